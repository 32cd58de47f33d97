/*
 * Drives the tenant's "my" tab and the screens behind it under Robolectric, checking both what the
 * app shows and what the backend returned by AppRun.backend() records. Before each test signIn
 * registers a fresh tenant and marks them certified in that backend and in SPCommon. myTab opens
 * LesseeMainActivity, selects the tab and waits for the profile; backToMain reruns pause/resume
 * once a child screen has closed. Child screens are reached through AppRun.follow or followCtl on
 * the intent the previous screen started, or opened directly with AppRun.launch. Bank cards,
 * contracts and bills are set up through API calls (bindCard, lease) before any screen reads them,
 * and toast() polls the latest toast text.
 */
package com.example.spiderrental.jobs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.spiderrental.AppRun;
import com.example.spiderrental.R;
import com.example.spiderrental.Ui.Lessee.LesseeMainActivity;
import com.example.spiderrental.Ui.Lessee.LesseeMy.Activity.BankCardActivity;
import com.example.spiderrental.Ui.Lessee.LesseeMy.Activity.BankCardAddActivity;
import com.example.spiderrental.Ui.Lessee.LesseeMy.Activity.ChangePasswordActivity;
import com.example.spiderrental.Ui.Lessee.LesseeMy.Activity.MyBalanceActivity;
import com.example.spiderrental.Ui.Lessee.LesseeMy.Activity.MyInformationActivity;
import com.example.spiderrental.Ui.Lessee.LesseeMy.Activity.MyRechargeActivity;
import com.example.spiderrental.Ui.Lessee.LesseeMy.Activity.MySetActivity;
import com.example.spiderrental.Ui.Lessee.LesseeMy.Activity.RentPayActivity;
import com.example.spiderrental.Ui.Lessee.LesseeMy.LesseeMyFragment;
import com.example.spiderrental.Ui.Lessee.LesseeNearby.Activity.HouseDetailsActivity;
import com.example.spiderrental.Ui.LogIn.LoginActivity;
import com.example.spiderrental.Util.SPCommon;
import com.example.spiderrental.View.CheckInDialog;
import com.example.spiderrental.View.LogoutDialog;
import com.example.spiderrental.wxapi.WXPayEntryActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.tencent.mm.opensdk.modelpay.PayResp;

import backend.StandInBackend;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The tenant's "my" tab and the screens it leads to. */
@RunWith(RobolectricTestRunner.class)
public class LesseeMyTest {
    /**
     * JUnit runs this after every test, including failed ones, so AppRun.drain is called before
     * the next test's signIn.
     */
    @After
    public void drain() { AppRun.drain(); }

    /**
     * Toast text that every unsupported payment route shows here (Alipay, bank card, withdrawal);
     * the recharge, withdraw, VIP and rent tests all expect exactly this string.
     */
    private static final String UNPAID = "支付通道未开通，暂不支持该支付方式";
    private static int seq;
    /**
     * The tenant created in signIn; tests change its fields directly (balance, certified) and read
     * them back to check what the app's requests did on the backend.
     */
    private StandInBackend.Member me;
    /**
     * Set only by myTab; backToMain and any test that reads main.get() must call myTab first, or
     * they hit a null controller.
     */
    private ActivityController<LesseeMainActivity> main;

    @Before
    public void signIn() {
        // Calls AppRun.backend() before registering the member, so the backend is in place when
        // signedIn needs it.
        AppRun.backend();
        // Builds an 11-digit mobile from "1371" plus a 7-digit number mixing the test counter with
        // the clock; for example seq 1 and nanoTime % 1000 of 42 give 1 + 42000 = 42001, so
        // "13710042001". This keeps each test's tenant apart from the tenants of earlier tests.
        me = AppRun.signedIn(String.format("1371%07d", ++seq + (int) (System.nanoTime() % 1000) * 1000), 1);
        // Certification is set both on the backend member and in SPCommon, so the server data and
        // the app's stored flag agree; in these screens the value 2 counts as certified.
        me.certified = 2;
        SPCommon.setInt("certified", 2);
    }

    /** Opens the main screen and taps the "my" tab; returns its header once the profile has arrived. */
    private View myTab() {
        // setup() takes the activity through create, start and resume, so the tab bar exists
        // before it is used.
        main = Robolectric.buildActivity(LesseeMainActivity.class).setup();
        ((BottomNavigationView) main.get().findViewById(R.id.BottomNavigationView)).setSelectedItemId(R.id.my);
        // The "my" fragment is the fourth entry in the main activity's tab list; the cast fails if
        // that order changes.
        LesseeMyFragment f = (LesseeMyFragment) main.get().getTabfragment().get(3);
        // The header exists before the profile arrives, so the wait also requires the shown user
        // name to equal the member's name, which proves the profile request has finished.
        assertTrue(AppRun.until(() -> f.getRecyclerHeadview() != null && text(f.getRecyclerHeadview(), R.id.FragmentMyUserName).equals(me.name)));
        return f.getRecyclerHeadview();
    }

    /** Back on the main screen after a screen opened from it closed. */
    private void backToMain() {
        // Pausing and resuming the main screen replays the lifecycle that the fragment uses to
        // reload the profile; the 300 ms settle lets that reload land before the header is read.
        main.pause().resume();
        AppRun.settle(300);
    }

    private static String text(View root, int id) { return ((TextView) root.findViewById(id)).getText().toString(); }

    private static String text(Activity a, int id) { return text(a.getWindow().getDecorView(), id); }

    private static void type(Activity a, int id, String s) { ((EditText) a.findViewById(id)).setText(s); }

    private static void click(Activity a, int id) { assertTrue(a.findViewById(id).performClick()); }

    /**
     * Returns the HTML most recently loaded with loadDataWithBaseURL, or null before any load, so
     * callers poll until it is non-null.
     */
    private static String page(Activity a) {
        ShadowWebView.LoadDataWithBaseURL l = shadowOf((WebView) a.findViewById(R.id.webView)).getLastLoadDataWithBaseURL();
        return l == null ? null : l.data;
    }

    /**
     * getShownDialogs also keeps dialogs that were dismissed, so only one of the class that is
     * still showing counts; returns null if none.
     */
    private static Dialog dialog(Class<? extends Dialog> c) {
        for (Dialog d : ShadowDialog.getShownDialogs()) if (c.isInstance(d) && d.isShowing()) return d;
        return null;
    }

    @SuppressWarnings("unchecked")
    private static ActivityController<?> followCtl(Activity from) throws ClassNotFoundException {
        Intent next = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity((Class<Activity>) Class.forName(next.getComponent().getClassName()), next).setup();
    }

    /** The row's view, once the list has laid it out. */
    private static View row(RecyclerView rv, int pos) {
        // Robolectric lays out no list rows by itself, so each poll measures the list at 1080 wide
        // and up to 1920 high and lays it out, until the row at pos is bound; rows that would fall
        // below 1920 px may never bind and the wait fails.
        assertTrue(AppRun.until(() -> {
            rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
            rv.layout(0, 0, 1080, rv.getMeasuredHeight());
            return rv.findViewHolderForAdapterPosition(pos) != null;
        }));
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    private static void clickRow(RecyclerView rv, int pos) { assertTrue(row(rv, pos).performClick()); }

    /** A card bound through the stand-in's API with its SMS code. */
    private void bindCard(String no) {
        // Binding takes two calls: the first creates the card record and sends an SMS, the second
        // confirms it with that code. The new card is taken as the last one in the backend's list,
        // so nothing else may add a card between the two calls.
        AppRun.post("tonglian/tonglian_bind_bank_card", "member_id", "" + me.id, "phone", me.mobile, "name", "张三", "identityNo", "370102199001011234", "cardNo", no);
        String id = AppRun.backend().cards.get(AppRun.backend().cards.size() - 1).s("id");
        AppRun.post("tonglian/tonglian_bindBankCard", "member_id", "" + me.id, "bank_id", id, "code", AppRun.backend().lastSms(me.mobile));
    }

    /** Picks the card at the row in the picker the screen opened, and hands its answer back. */
    private static void pickCard(Activity from, int row) {
        // Tapping the card row makes the screen start the picker for a result; the picker is
        // launched with that same intent so it behaves as a picker.
        click(from, R.id.mCtlBlank);
        Intent pick = shadowOf(from).getNextStartedActivityForResult().intent;
        Activity picker = AppRun.launch(BankCardActivity.class, pick);
        clickRow(picker.findViewById(R.id.recyclerMy), row);
        // A row tap in the picker sets its result and finishes; receiveResult then delivers that
        // result to the waiting screen, which shows the chosen card.
        assertTrue(picker.isFinishing());
        shadowOf(from).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** A landlord's house, booked by me, agreed, launched and signed by both through the stand-in's API; its first bill. */
    private StandInBackend.Row lease(int price) {
        StandInBackend b = AppRun.backend();
        // The landlord's mobile is "1372" plus the tenant's id padded to 7 digits, for example id
        // 15 gives "13720000015"; role -1 registers a landlord, 1 a tenant.
        StandInBackend.Member lord = AppRun.register(String.format("1372%07d", me.id), -1);
        String today = java.time.LocalDate.now().toString();
        AppRun.post("house/lease", "member_id", "" + lord.id, "region", "370102", "houes_type", "1", "apartment", "1", "house_area", "阳光小区", "title", "阳光小区两室", "money", "" + price);
        String house = b.houses.get(b.houses.size() - 1).s("id");
        // The booking, the landlord's agreement and the contract launch each need the id created
        // by the call before, read as the newest row of the matching backend list.
        AppRun.post("appointment/appointment_house", "member_id", "" + me.id, "id", house, "username", "租客", "mobile", me.mobile, "time", today);
        String reserve = b.reserves.get(b.reserves.size() - 1).s("id");
        AppRun.post("member/agree_appointment", "member_id", "" + lord.id, "id", reserve);
        // A three-month contract at the given monthly price starting today; its start date later
        // shows up in the bill's label and due date.
        AppRun.post("contract/launch", "member_id", "" + lord.id, "reserve_id", reserve, "start_time", today,
                "end_time", java.time.LocalDate.now().plusMonths(3).toString(), "price", "" + price, "pay_time", "1");
        String contract = b.contracts.get(b.contracts.size() - 1).s("id");
        // The landlord signs first and the tenant second; after both, the first bill tied to this
        // contract is returned, and get() throws if signing created none.
        sign("contract/sign", lord.id, contract);
        sign("contract/tenant_sign", me.id, contract);
        return b.bills.stream().filter(x -> x.s("contract_id").equals(contract)).findFirst().get();
    }

    private static void sign(String path, int member, String contract) {
        // Signing needs a multipart form with a file part, so this builds the request itself with
        // a three-byte file named sign.png instead of going through AppRun.post.
        okhttp3.RequestBody body = new okhttp3.MultipartBody.Builder().setType(okhttp3.MultipartBody.FORM)
                .addFormDataPart("member_id", "" + member).addFormDataPart("id", contract)
                .addFormDataPart("file", "sign.png", okhttp3.RequestBody.create(okhttp3.MediaType.parse("image/png"), new byte[]{1, 2, 3})).build();
        okhttp3.Request req = new okhttp3.Request.Builder().url("http://127.0.0.1:" + AppRun.backend().port + "/index/" + path).post(body).build();
        // The reply must contain "code":1; an IOException is rethrown as AssertionError so the
        // test fails without declaring the exception.
        try (okhttp3.Response r = new okhttp3.OkHttpClient().newCall(req).execute()) { assertTrue(r.body().string().contains("\"code\":1")); }
        catch (java.io.IOException e) { throw new AssertionError(e); }
    }

    /**
     * Only the latest toast is compared, so an earlier toast with the same text counts until a
     * newer one replaces it or ShadowToast.reset() clears it.
     */
    private static boolean toast(String s) { return AppRun.until(() -> s.equals(ShadowToast.getTextOfLatestToast())); }

    @Test
    public void profileEditedWithAvatarShowsTheNewNicknameInTheHeader() throws Exception {
        View head = myTab();
        // A new member starts with a credit score of 100.
        assertEquals("100", text(head, R.id.FragmentMyUserTvCredit));
        assertTrue(head.findViewById(R.id.FragmentMyUserName).performClick());
        MyInformationActivity info = (MyInformationActivity) AppRun.follow(main.get());
        AppRun.settle(500);
        // Tapping the avatar row asks for content; the test answers with a temporary file holding
        // only a PNG header, and the app uploads it.
        click(info, R.id.ActivityMyInformationRlHeadPs);
        Intent pick = shadowOf(info).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        File png = File.createTempFile("avatar", ".png");
        Files.write(png.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        // The upload is done once the stored avatar path begins with /upload/; saving before that
        // would fail the "choose avatar" check.
        assertTrue(AppRun.until(() -> info.getHeadPsUrl().startsWith("/upload/")));
        type(info, R.id.ActivityMyInformationUserName, "小蜘蛛");
        type(info, R.id.ActivityMyInformationPhone, "13800000000");
        type(info, R.id.ActivityMyInformationEmail, "a@b.cn");
        type(info, R.id.ActivityMyInformationCardId, "370102199001011234");
        // Saving must write both the nickname and the uploaded path to the backend member, then
        // close the screen.
        click(info, R.id.tvRight);
        assertTrue(toast("保存成功"));
        assertTrue(info.isFinishing());
        assertEquals("小蜘蛛", me.name);
        assertEquals(info.getHeadPsUrl(), me.litpic);
        // The header only picks up the new nickname after the main screen has been resumed.
        backToMain();
        assertTrue(AppRun.until(() -> text(head, R.id.FragmentMyUserName).equals("小蜘蛛")));
    }

    @Test
    public void profileWithoutAvatarOrNicknameIsRefusedWithTheCodesMessages() {
        // Launched directly, with no main tab, because only the form's checks are exercised.
        MyInformationActivity info = AppRun.launch(MyInformationActivity.class);
        AppRun.settle(500);
        click(info, R.id.tvRight);
        assertTrue(toast("请选择头像"));
        // An avatar path is set by hand so the avatar check passes and the nickname check, which
        // comes after it, is reached.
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
        // No code exists before the button is tapped, which proves the code below comes from this
        // screen's request.
        assertNull(AppRun.backend().lastSms(me.mobile));
        click(cp, R.id.ActivityChangePasswordTvCode);
        assertTrue(AppRun.until(() -> AppRun.backend().lastSms(me.mobile) != null));
        // A wrong code with matching passwords must be refused before the right one is accepted.
        type(cp, R.id.ActivityChangePasswordEtCode, "x");
        type(cp, R.id.ActivityChangePasswordEtFirst, "654321");
        type(cp, R.id.ActivityChangePasswordEtAgain, "654321");
        click(cp, R.id.ActivityChangePasswordTvChange);
        assertTrue(toast("验证码错误"));
        type(cp, R.id.ActivityChangePasswordEtCode, AppRun.backend().lastSms(me.mobile));
        click(cp, R.id.ActivityChangePasswordTvChange);
        assertTrue(toast("修改成功"));
        // The new password is proven by logging in through the API with it.
        assertTrue(AppRun.post("login/login", "mobile", me.mobile, "type", "1", "password", "654321").contains("\"code\":1"));
    }

    @Test
    public void settingsShowAboutAgreementPrivacyAndTheUpdateCheck() {
        View head = myTab();
        assertTrue(head.findViewById(R.id.FragmentMyUserSet).performClick());
        MySetActivity set = (MySetActivity) AppRun.follow(main.get());
        // The settings screen shows the version as "版本" followed by 1.0.1.
        assertEquals("版本1.0.1", text(set, R.id.ActivityMySetTvUpdate));
        click(set, R.id.ActivityMySetRlAbout);
        Activity about = AppRun.follow(set);
        assertTrue(AppRun.until(() -> page(about) != null && page(about).contains("关于我们")));
        // The view with id "about" opens the user agreement page, while ActivityMySetRlAbout opens
        // the about page.
        click(set, R.id.about);
        Activity agreement = AppRun.follow(set);
        assertTrue(AppRun.until(() -> page(agreement) != null && page(agreement).contains("用户协议")));
        click(set, R.id.zhengce);
        Activity privacy = AppRun.follow(set);
        assertTrue(AppRun.until(() -> page(privacy) != null && page(privacy).contains("隐私")));
        // After tapping the update row and waiting 800 ms, no LogoutDialog may be showing.
        click(set, R.id.ActivityMySetRlUpdate);
        AppRun.settle(800);
        assertNull(dialog(LogoutDialog.class));
    }

    @Test
    public void logoutClearsTheLoginAndOpensTheLoginScreen() {
        MySetActivity set = AppRun.launch(MySetActivity.class);
        click(set, R.id.ActivityMySetTvOut);
        // Tapping logout opens a confirm dialog; only its "yes" clears the stored login flag and
        // id, opens the login screen and closes settings.
        Dialog d = dialog(LogoutDialog.class);
        assertEquals("是否要退出", ((TextView) d.findViewById(R.id.tvMsg)).getText().toString());
        assertTrue(d.findViewById(R.id.tvYes).performClick());
        assertFalse(SPCommon.getBoolean("login", false));
        assertEquals(-1, SPCommon.getInt("id", -1));
        assertTrue(AppRun.follow(set) instanceof LoginActivity);
        assertTrue(set.isFinishing());
    }

    @Test
    public void dailySignInAddsPointsOnceAndTheLabelTurnsOff() {
        View head = myTab();
        TextView checkIn = head.findViewById(R.id.FragmentMyUserCheckIn);
        assertEquals("签到", checkIn.getText().toString());
        // One tap shows a dialog with +5 points, puts 5 in the header, relabels the button as done
        // and makes it unclickable.
        assertTrue(checkIn.performClick());
        assertTrue(AppRun.until(() -> dialog(CheckInDialog.class) != null));
        assertEquals("+5积分", ((TextView) dialog(CheckInDialog.class).findViewById(R.id.TvIntegral)).getText().toString());
        assertTrue(AppRun.until(() -> text(head, R.id.FragmentMyUserTvIntegral).equals("5")));
        assertEquals("已签到", checkIn.getText().toString());
        assertFalse(checkIn.isClickable());
        // The main screen is destroyed and rebuilt, so the done label must come from the server,
        // not from the old view.
        main.pause().stop().destroy();
        assertEquals("已签到", text(myTab(), R.id.FragmentMyUserCheckIn));
        assertEquals(5, me.integral);
    }

    @Test
    public void signInAlreadyMadeElsewhereShowsTheServersAnswer() {
        View head = myTab();
        // Signing in through the API first means the app's own tap hits a day already signed, and
        // the toast repeats the server's refusal.
        AppRun.post("member/sign_in", "member_id", "" + me.id);
        assertTrue(head.findViewById(R.id.FragmentMyUserCheckIn).performClick());
        assertTrue(toast("今天已经签到过了"));
    }

    @Test
    public void headerShortcutsAreNamedAfterTheScreensTheyOpen() {
        View head = myTab();
        // Each pair is a shortcut's label and the simple class name of the screen it must open,
        // used as the code names them.
        String[][] want = {{"我的预约", "MyWaterFeeActivity"}, {"预约我的", "ReservationMyActivity"}, {"我的收藏", "MyCollectionActivity"},
                {"我的合同", "MyContractActivity"}, {"生活服务", "LifeServicesActivity"}};
        for (String[] w : want) {
            AppRun.labelled(head, w[0]).performClick();
            // replaceAll strips everything up to the last dot of the short class name, leaving
            // only the simple name; the label is the failure message, naming the wrong shortcut.
            assertEquals(w[0], w[1], shadowOf(main.get()).getNextStartedActivity().getComponent().getShortClassName().replaceAll(".*\\.", ""));
        }
    }

    @Test
    public void pointsAndCreditHistoriesListTheirChanges() {
        // Signed in before the tab opens, so the points history already holds the +5 daily entry.
        AppRun.post("member/sign_in", "member_id", "" + me.id);
        View head = myTab();
        assertTrue(head.findViewById(R.id.FragmentMyUserLlIntegral).performClick());
        Activity points = AppRun.follow(main.get());
        assertTrue(AppRun.until(() -> AppRun.texts(points).containsAll(Arrays.asList("我的积分", "积分", "5", "每日签到", "+5"))));
        assertTrue(head.findViewById(R.id.FragmentMyUserLlCredit).performClick());
        Activity credit = AppRun.follow(main.get());
        assertTrue(AppRun.until(() -> AppRun.texts(credit).containsAll(Arrays.asList("信用分", "100", "初始信用分", "+100"))));
    }

    @Test
    public void bankCardAddedWithTheSmsCodeIsListedAndUnbound() throws Exception {
        View head = myTab();
        RecyclerView rows = main.get().findViewById(R.id.recyclerMy);
        // Row 1 of the "my" list opens the bank card screen; followCtl keeps its controller so the
        // list can be reloaded later.
        clickRow(rows, 1);
        ActivityController<?> cards = followCtl(main.get());
        click(cards.get(), R.id.TvBankAdd);
        BankCardAddActivity add = (BankCardAddActivity) AppRun.follow(cards.get());
        // Asking for a code with every field empty names the cardholder field first.
        click(add, R.id.mTvVerification);
        assertTrue(toast("请输入持卡人姓名"));
        type(add, R.id.mTvReason, "张三");
        type(add, R.id.mTvMoney, "6222020200112233445");
        type(add, R.id.idCard_et, "370102199001011234");
        type(add, R.id.mTvType, "13900001111");
        click(add, R.id.mTvVerification);
        assertTrue(toast("验证码发送成功"));
        // The code is read for the phone typed into the form, not the member's own mobile.
        type(add, R.id.mEtVerification, AppRun.backend().lastSms("13900001111"));
        click(add, R.id.mTvBinding);
        assertTrue(toast("绑定成功"));
        assertTrue(add.isFinishing());
        // Pausing and resuming the card screen reloads its list so the new card appears.
        cards.pause().resume();
        RecyclerView list = cards.get().findViewById(R.id.recyclerMy);
        assertTrue(AppRun.until(() -> AppRun.texts(list).contains("6222020200112233445")));
        // Tapping the card opens its detail screen, where unbinding removes every card of this
        // member from the backend.
        clickRow(list, 0);
        Activity del = AppRun.follow(cards.get());
        assertTrue(AppRun.until(() -> text(del, R.id.ItemBankNumber).equals("6222020200112233445")));
        click(del, R.id.mTvBindingDelete);
        assertTrue(toast("解绑成功"));
        assertTrue(del.isFinishing());
        assertTrue(AppRun.backend().cards.stream().noneMatch(c -> c.i("member_id") == me.id));
    }

    @Test
    public void balanceAndTransactionsShowWhatTheMemberHas() {
        // Buying VIP through the API with type 1 pays from the balance: 100 − 99 leaves 1, shown
        // in the header as "1.0".
        me.balance = 100;
        AppRun.post("vip/vip", "member_id", "" + me.id, "type", "1");
        View head = myTab();
        assertEquals("1.0", text(head, R.id.FragmentMyUserTvBalance));
        assertTrue(head.findViewById(R.id.FragmentMyUserLlBalance).performClick());
        Activity balance = AppRun.follow(main.get());
        assertTrue(AppRun.until(() -> text(balance, R.id.ActivityMyBalanceIvIncome).equals("￥1.00")));
        // The 99 paid for VIP counts as this month's spending.
        assertEquals("本月支出   ￥99.00", text(balance, R.id.ActivityMyBalanceTvExpenditure));
        click(balance, R.id.tvRight);
        Activity details = AppRun.follow(balance);
        assertTrue(AppRun.until(() -> AppRun.texts(details).containsAll(Arrays.asList("余额明细", "开通会员", "-99.00"))));
    }

    @Test
    public void rechargeByAlipayOrCardEndsUnpaid() {
        // A card is bound first so the picker has a row 0 to choose.
        bindCard("6222020200112233446");
        MyBalanceActivity balance = AppRun.launch(MyBalanceActivity.class);
        assertTrue(AppRun.until(() -> text(balance, R.id.ActivityMyBalanceIvIncome).equals("￥0.00")));
        click(balance, R.id.ActivityMyBalanceTvRecharge);
        MyRechargeActivity r = (MyRechargeActivity) AppRun.follow(balance);
        assertEquals("账户余额0.00元", text(r, R.id.mTvMoney));
        click(r, R.id.mTvRecharge);
        assertTrue(toast("请输入金额"));
        type(r, R.id.mEtMoney, "100");
        click(r, R.id.mTvRecharge);
        assertTrue(toast(UNPAID));
        // The earlier UNPAID toast is cleared, otherwise the next check would pass at once without
        // the card route ever running.
        ShadowToast.reset();
        pickCard(r, 0);
        // After picking, the card number appears on the recharge screen.
        assertEquals("6222020200112233446", text(r, R.id.mIvBlankType));
        click(r, R.id.mTvRecharge);
        assertTrue(toast(UNPAID));
        assertFalse(r.isFinishing());
        // Neither failed route changes the balance.
        assertEquals(0, me.balance, 0);
    }

    @Test
    public void withdrawNeedsAmountAndCardAndEndsUnpaid() {
        me.balance = 50;
        bindCard("6222020200112233447");
        MyBalanceActivity balance = AppRun.launch(MyBalanceActivity.class);
        assertTrue(AppRun.until(() -> text(balance, R.id.ActivityMyBalanceIvIncome).equals("￥50.00")));
        click(balance, R.id.ActivityMyBalanceTvWithdraw);
        Activity w = AppRun.follow(balance);
        assertEquals("账户余额50.00元", text(w, R.id.mTvMoney));
        click(w, R.id.mTvRecharge);
        // Withdrawal checks the amount first, then that a card is chosen, and only then fails on
        // the payment route.
        assertTrue(toast("请输入提现金额"));
        type(w, R.id.mEtMoney, "20");
        click(w, R.id.mTvRecharge);
        assertTrue(toast("请选择银行卡"));
        pickCard(w, 0);
        click(w, R.id.mTvRecharge);
        assertTrue(toast(UNPAID));
        assertFalse(w.isFinishing());
        assertEquals(50, me.balance, 0);
    }

    @Test
    public void vipByAlipayEndsUnpaidAndByBalanceNeedsEnoughMoney() {
        View head = myTab();
        assertEquals("开通", text(head, R.id.FragmentMyUserTvOpen));
        assertTrue(head.findViewById(R.id.FragmentMyUserTvOpen).performClick());
        Activity open = AppRun.follow(main.get());
        assertTrue(AppRun.until(() -> text(open, R.id.OpenVipMoney).equals("￥99.00")));
        click(open, R.id.OpenVipOpen);
        Activity pay = AppRun.follow(open);
        // The pay screen starts on the balance route; with 0.00 the first tap is refused for lack
        // of money.
        assertEquals("确认支付 ￥99.00", text(pay, R.id.surePay));
        assertTrue(AppRun.until(() -> text(pay, R.id.accountBalanceNumber).equals("余额:  0.00")));
        click(pay, R.id.surePay);
        assertTrue(toast("余额不足，请先充值"));
        // Tapping the Alipay option once selects it; tapping it again deselects it, leaving no
        // method, which gives the "choose a method" toast.
        click(pay, R.id.ali);
        click(pay, R.id.surePay);
        assertTrue(toast(UNPAID));
        click(pay, R.id.ali);
        click(pay, R.id.surePay);
        assertTrue(toast("请选择支付方式"));
        assertFalse(pay.isFinishing());
        assertEquals(0, me.vip);
    }

    @Test
    public void vipPaidFromTheBalanceOpensTheResultPageAndTheBadge() {
        // 120 − 99 for VIP leaves 21 on the backend member.
        me.balance = 120;
        View head = myTab();
        assertTrue(head.findViewById(R.id.FragmentMyUserTvOpen).performClick());
        Activity open = AppRun.follow(main.get());
        assertTrue(AppRun.until(() -> text(open, R.id.OpenVipMoney).equals("￥99.00")));
        click(open, R.id.OpenVipOpen);
        Activity pay = AppRun.follow(open);
        assertTrue(AppRun.until(() -> text(pay, R.id.accountBalanceNumber).equals("余额:  120.00")));
        click(pay, R.id.surePay);
        assertTrue(AppRun.until(pay::isFinishing));
        Activity ok = AppRun.follow(pay);
        assertTrue(AppRun.texts(ok).containsAll(Arrays.asList("支付成功", "恭喜您，您已经成功开通VIP会员！")));
        assertEquals(1, SPCommon.getInt("vip", 0));
        assertEquals(1, me.vip);
        assertEquals(21, me.balance, 1e-9);
        click(ok, R.id.mTvRechargeOk);
        assertTrue(ok.isFinishing());
        // The result page's button only closes it; no new screen is started.
        assertNull(AppRun.follow(ok));
        backToMain();
        assertTrue(AppRun.until(() -> text(head, R.id.FragmentMyUserTvOpen).equals("已开通")));
        assertEquals(View.VISIBLE, head.findViewById(R.id.Vip).getVisibility());
    }

    @Test
    public void weChatPaidResultsOpenTheResultPageThatLeadsBackToTheBalance() {
        // The WeChat pay result is fed straight into onResp; with errCode 0 the page follows from
        // extData, here a recharge whose shown amount is the 100 after the underscore.
        WXPayEntryActivity wx = AppRun.launch(WXPayEntryActivity.class);
        PayResp paid = new PayResp();
        paid.errCode = 0;
        paid.extData = "4_100";
        wx.onResp(paid);
        assertTrue(wx.isFinishing());
        Activity ok = AppRun.follow(wx);
        assertTrue(AppRun.texts(ok).containsAll(Arrays.asList("充值", "充值完成", "您已充值完成", "100")));
        click(ok, R.id.mTvRechargeOk);
        assertTrue(AppRun.follow(ok) instanceof MyBalanceActivity);
        WXPayEntryActivity vip = AppRun.launch(WXPayEntryActivity.class);
        // The same response object is reused; extData "LesseeVIP" leads to the VIP result page and
        // stores vip 1.
        paid.extData = "LesseeVIP";
        vip.onResp(paid);
        assertTrue(AppRun.texts(AppRun.follow(vip)).contains("恭喜您，您已经成功开通VIP会员！"));
        assertEquals(1, SPCommon.getInt("vip", 0));
        WXPayEntryActivity cancelled = AppRun.launch(WXPayEntryActivity.class);
        // errCode −2 gives the cancel toast and starts no screen.
        paid.errCode = -2;
        cancelled.onResp(paid);
        assertTrue(toast("支付取消"));
        assertNull(AppRun.follow(cancelled));
    }

    @Test
    public void rentBillsOfTheSignedContractShowTheMonthsAndTheHouse() {
        // A signed contract at 1500 a month yields the first bill; its start_time appears in the
        // bill label and as the last pay date.
        StandInBackend.Row bill = lease(1500);
        View head = myTab();
        assertTrue(head.findViewById(R.id.FragmentMyUserTvBill).performClick());
        Activity bills = AppRun.follow(main.get());
        RecyclerView list = bills.findViewById(R.id.recyclerMy);
        assertTrue(AppRun.until(() -> AppRun.texts(list).contains("阳光小区两室")));
        assertTrue(AppRun.texts(list).containsAll(Arrays.asList(bill.s("start_time") + "账单", "我的租房明细", "1500元/月", "进行中")));
        // Row 1 of the bill list is the house entry and opens its details with the house id as the
        // "id" extra.
        clickRow(list, 1);
        Intent house = shadowOf(bills).getNextStartedActivity();
        assertEquals(HouseDetailsActivity.class.getName(), house.getComponent().getClassName());
        assertEquals(bill.i("house_id"), house.getIntExtra("id", 0));
        RecyclerView months = bills.findViewById(R.id.RecyclerViewMonth);
        View month = row(months, 0);
        assertTrue(AppRun.texts(month).containsAll(Arrays.asList("本期应支付金额(元)", "1500", "待支付", "最后支付日期" + bill.s("start_time"))));
        // The month's pay button passes the bill id and the amount, as a string, to
        // RentPayActivity.
        assertTrue(month.findViewById(R.id.ItemHandleMoneyGo).performClick());
        Intent pay = shadowOf(bills).getNextStartedActivity();
        assertEquals(RentPayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(bill.i("id"), pay.getIntExtra("bill_id", 0));
        assertEquals("1500", pay.getStringExtra("money"));
    }

    @Test
    public void rentPaidFromTheBalanceClearsTheBillAndByAlipayEndsUnpaid() {
        StandInBackend.Row bill = lease(800);
        bindCard("6222020200112233448");
        me.balance = 1000;
        // The pay screen needs only the bill id and the amount as extras.
        Intent i = new Intent().putExtra("bill_id", bill.i("id")).putExtra("money", "800");
        RentPayActivity pay = AppRun.launch(RentPayActivity.class, i);
        assertEquals("确认支付 ￥800", text(pay, R.id.surePay));
        click(pay, R.id.ali);
        click(pay, R.id.surePay);
        assertTrue(toast(UNPAID));
        ShadowToast.reset();
        pickCard(pay, 0);
        click(pay, R.id.surePay);
        assertTrue(toast(UNPAID));
        // The "account" option pays from the balance: 1000 − 800 leaves 200 and the bill's status
        // becomes 1.
        click(pay, R.id.account);
        click(pay, R.id.surePay);
        assertTrue(AppRun.until(pay::isFinishing));
        assertTrue(AppRun.texts(AppRun.follow(pay)).containsAll(Arrays.asList("支付成功", "本期账单已还清")));
        assertEquals(1, bill.i("status"));
        assertEquals(200, me.balance, 1e-9);
    }
}
