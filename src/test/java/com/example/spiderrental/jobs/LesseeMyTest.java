package com.example.spiderrental.jobs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.spiderrental.AppRun;
import com.example.spiderrental.R;
import com.example.spiderrental.Ui.Lessee.LesseeMainActivity;
import com.example.spiderrental.Ui.Lessee.LesseeMy.Activity.ChangePasswordActivity;
import com.example.spiderrental.Ui.Lessee.LesseeMy.Activity.MyInformationActivity;
import com.example.spiderrental.Ui.Lessee.LesseeMy.LesseeMyFragment;
import com.example.spiderrental.Util.SPCommon;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import backend.StandInBackend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Jobs F1–F17: the tenant's "my" tab and the screens it leads to. */
@RunWith(RobolectricTestRunner.class)
public class LesseeMyTest {
    private static int seq;
    private StandInBackend.Member me;
    private ActivityController<LesseeMainActivity> main;

    @Before
    public void signIn() {
        AppRun.backend();
        me = AppRun.signedIn(String.format("1371%07d", ++seq + (int) (System.nanoTime() % 1000) * 1000), 1);
        me.certified = 2;
        SPCommon.setInt("certified", 2);
    }

    /** Opens the main screen and taps the "my" tab; returns its header once the profile has arrived. */
    private View myTab() {
        main = Robolectric.buildActivity(LesseeMainActivity.class).setup();
        ((BottomNavigationView) main.get().findViewById(R.id.BottomNavigationView)).setSelectedItemId(R.id.my);
        LesseeMyFragment f = (LesseeMyFragment) main.get().getTabfragment().get(3);
        assertTrue(AppRun.until(() -> f.getRecyclerHeadview() != null && text(f.getRecyclerHeadview(), R.id.FragmentMyUserName).equals(me.name)));
        return f.getRecyclerHeadview();
    }

    /** Back on the main screen after a screen opened from it closed. */
    private void backToMain() {
        main.pause().resume();
        AppRun.settle(300);
    }

    private static String text(View root, int id) { return ((TextView) root.findViewById(id)).getText().toString(); }

    private static String text(Activity a, int id) { return text(a.getWindow().getDecorView(), id); }

    private static void type(Activity a, int id, String s) { ((EditText) a.findViewById(id)).setText(s); }

    private static void click(Activity a, int id) { assertTrue(a.findViewById(id).performClick()); }

    private static boolean toast(String s) { return AppRun.until(() -> s.equals(ShadowToast.getTextOfLatestToast())); }

    @Test
    public void profileEditedWithAvatarShowsTheNewNicknameInTheHeader() throws Exception {
        View head = myTab();
        assertEquals("100", text(head, R.id.FragmentMyUserTvCredit));
        assertTrue(head.findViewById(R.id.FragmentMyUserName).performClick());
        MyInformationActivity info = (MyInformationActivity) AppRun.follow(main.get());
        AppRun.settle(500);
        click(info, R.id.ActivityMyInformationRlHeadPs);
        Intent pick = shadowOf(info).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        File png = File.createTempFile("avatar", ".png");
        Files.write(png.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        assertTrue(AppRun.until(() -> info.getHeadPsUrl().startsWith("/upload/")));
        type(info, R.id.ActivityMyInformationUserName, "小蜘蛛");
        type(info, R.id.ActivityMyInformationPhone, "13800000000");
        type(info, R.id.ActivityMyInformationEmail, "a@b.cn");
        type(info, R.id.ActivityMyInformationCardId, "370102199001011234");
        click(info, R.id.tvRight);
        assertTrue(toast("保存成功"));
        assertTrue(info.isFinishing());
        assertEquals("小蜘蛛", me.name);
        assertEquals(info.getHeadPsUrl(), me.litpic);
        backToMain();
        assertTrue(AppRun.until(() -> text(head, R.id.FragmentMyUserName).equals("小蜘蛛")));
    }

    @Test
    public void profileWithoutAvatarOrNicknameIsRefusedWithTheCodesMessages() {
        MyInformationActivity info = AppRun.launch(MyInformationActivity.class);
        AppRun.settle(500);
        click(info, R.id.tvRight);
        assertTrue(toast("请选择头像"));
        info.setHeadPsUrl("/upload/x.png");
        type(info, R.id.ActivityMyInformationUserName, "");
        click(info, R.id.tvRight);
        assertTrue(toast("请输入昵称"));
        assertFalse(info.isFinishing());
    }

    @Test
    public void passwordChangedWithTheSmsCode() {
        MyInformationActivity info = AppRun.launch(MyInformationActivity.class);
        click(info, R.id.ActivityMyInformationRlPassword);
        ChangePasswordActivity cp = (ChangePasswordActivity) AppRun.follow(info);
        click(cp, R.id.ActivityChangePasswordTvChange);
        assertTrue(toast("请输入手机号"));
        type(cp, R.id.ActivityChangePasswordEtPhone, me.mobile);
        click(cp, R.id.ActivityChangePasswordTvCode);
        AppRun.post("reg/sms", "mobile", me.mobile, "type", "1");
        type(cp, R.id.ActivityChangePasswordEtCode, AppRun.backend().lastSms(me.mobile));
        type(cp, R.id.ActivityChangePasswordEtFirst, "654321");
        type(cp, R.id.ActivityChangePasswordEtAgain, "654321");
        click(cp, R.id.ActivityChangePasswordTvChange);
        assertTrue(AppRun.until(() -> AppRun.post("login/login", "mobile", me.mobile, "type", "1", "password", "654321").contains("\"code\":1")));
    }
}
