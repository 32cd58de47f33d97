/*
 * Robolectric tests of getting into the app: splash and guide, logging in as tenant or landlord,
 * the agreement and privacy dialogs, registering with the SMS code, resetting a password, and a
 * tenant's real-name verification with a bank card. Accounts come from AppRun.register or
 * AppRun.signedIn, and SMS codes are read back with the backend's lastSms, so each flow types real
 * codes into the real screens. startApp() reproduces a cold start: the splash is launched,
 * AppRun.pass(1800) runs, and the screen it leads to is followed, passing through a guide page
 * that is already finishing. Results are checked in SPCommon keys such as login, id, type and
 * certified, in the backend's member records, and in the latest toast.
 */
package com.example.spiderrental.jobs;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.ViewPager;

import com.example.spiderrental.AppRun;
import com.example.spiderrental.R;
import com.example.spiderrental.Ui.Lessee.LesseeMainActivity;
import com.example.spiderrental.Ui.Lessor.LessorActivity;
import com.example.spiderrental.Ui.Lessor.mine.activity.MemberActivity;
import com.example.spiderrental.Ui.LogIn.LoginActivity;
import com.example.spiderrental.Ui.LogIn.activity.ForgetActivity;
import com.example.spiderrental.Ui.LogIn.activity.RegisterActivity;
import com.example.spiderrental.Ui.LogIn.activity.SplashActivity;
import com.example.spiderrental.Ui.LogIn.activity.StartPageActivity;
import com.example.spiderrental.Ui.LogIn.activity.VerifiedActivity;
import com.example.spiderrental.Util.SPCommon;
import com.google.android.material.tabs.TabLayout;

import backend.StandInBackend;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Start, guide, sign-up, sign-in, password reset, verification. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    @After
    public void drain() { AppRun.drain(); }

    /**
     * AppRun.backend() runs before each test and its result is discarded; only its effect on
     * AppRun is wanted, even in tests that never read the backend.
     */
    @Before
    public void backend() { AppRun.backend(); }

    /**
     * TextView covers the EditText fields as well, since setText is declared there.
     */
    private static void type(Activity a, int id, String text) { ((TextView) a.findViewById(id)).setText(text); }

    private static void click(Activity a, int id) { a.findViewById(id).performClick(); }

    private static String toast() { return ShadowToast.getTextOfLatestToast(); }

    /** Ticks the agreement box as the user does: the agreement dialog opens; its "同意" is pressed. */
    private static void tickAgreement(Activity a) {
        // The box is not set directly: clicking it opens the 用户协议 dialog, and only that dialog's
        // 同意 button leaves it checked.
        click(a, R.id.agreementCheck);
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("用户协议", ((TextView) d.findViewById(R.id.tvTitle)).getText().toString());
        d.findViewById(R.id.tvAgree).performClick();
        assertTrue(((CompoundButton) a.findViewById(R.id.agreementCheck)).isChecked());
    }

    /** The screen the activity started, not opened (so the main screen it leads to is not set up). */
    private static String opened(Activity a) { return shadowOf(a).peekNextStartedActivity().getComponent().getClassName(); }

    private static SplashActivity splash() {
        // AppRun.pass(1800) must carry the splash past its delay; by then it has started the next
        // screen and is finishing.
        SplashActivity splash = AppRun.launch(SplashActivity.class);
        AppRun.pass(1800);
        assertTrue(splash.isFinishing());
        return splash;
    }

    private static Activity startApp() {
        Activity next = AppRun.follow(splash());
        // A StartPageActivity that is already finishing has passed straight on, so the screen it
        // started is the answer; a guide still open is returned as it is, as on a new user's first
        // start.
        return next instanceof StartPageActivity && next.isFinishing() ? AppRun.follow(next) : next;
    }

    private static LoginActivity logIn(LoginActivity login, String mobile, String pwd) {
        type(login, R.id.login_phone, mobile);
        type(login, R.id.login_pwd, pwd);
        tickAgreement(login);
        click(login, R.id.login);
        // Login finishes once the backend accepts; callers then follow or inspect the screen it
        // started.
        assertTrue(AppRun.until(login::isFinishing));
        return login;
    }

    @Test
    public void tenantLogsInLandsOnTenantMainAndStaysLoggedIn() {
        // Registered as a tenant with type 1; with first set to false, startApp ends on login
        // rather than on the guide.
        StandInBackend.Member m = AppRun.register("13800060001", 1);
        SPCommon.setBoolean("first", false);
        Activity login = startApp();
        assertTrue(login instanceof LoginActivity);
        Activity main = AppRun.follow(logIn((LoginActivity) login, "13800060001", "123456"));
        assertTrue(main instanceof LesseeMainActivity);
        // After login SPCommon holds the logged-in flag, the member id, the type (1 for a tenant)
        // and the name.
        assertTrue(SPCommon.getBoolean("login", false));
        assertEquals(m.id, SPCommon.getInt("id", -1));
        assertEquals(1, SPCommon.getInt("type", 0));
        assertEquals(m.name, SPCommon.getString("name", ""));
        // the next start goes straight to the tenant's main screen
        assertTrue(startApp() instanceof LesseeMainActivity);
    }

    @Test
    public void landlordTabLogsInAsLandlordAndStaysLoggedIn() {
        // Type -1 registers a landlord, the counterpart of tenant type 1.
        StandInBackend.Member m = AppRun.register("13800060002", -1);
        LoginActivity login = AppRun.launch(LoginActivity.class);
        // The agreement text is loaded from the backend and follows the tab: 承租方 on tab 0, 出租方 on
        // tab 1.
        assertTrue(AppRun.until(() -> login.getProtocolMsg().startsWith("承租方用户协议")));
        ((TabLayout) login.findViewById(R.id.tab)).getTabAt(1).select();
        assertTrue(AppRun.until(() -> login.getProtocolMsg().startsWith("出租方用户协议")));
        // opened() peeks at the started LessorActivity without creating it, and SPCommon then
        // holds type -1.
        assertEquals(LessorActivity.class.getName(), opened(logIn(login, "13800060002", "123456")));
        assertEquals(-1, SPCommon.getInt("type", 0));
        assertEquals(m.id, SPCommon.getInt("id", -1));
        // A later splash goes straight to LessorActivity.
        assertEquals(LessorActivity.class.getName(), opened(splash()));
    }

    @Test
    public void loginShowsItsMessagesForEmptyFieldsUntickedBoxAndWrongPassword() {
        AppRun.register("13800060003", 1);
        LoginActivity login = AppRun.launch(LoginActivity.class);
        // The checks run in a fixed order: empty phone, empty password, unticked box, and only
        // then the backend's answer to the wrong password 654321.
        click(login, R.id.login);
        assertEquals("手机号不能为空", toast());
        type(login, R.id.login_phone, "13800060003");
        click(login, R.id.login);
        assertEquals("密码不能为空", toast());
        type(login, R.id.login_pwd, "654321");
        click(login, R.id.login);
        assertEquals("请同意用户协议和隐私政策", toast());
        tickAgreement(login);
        click(login, R.id.login);
        assertTrue(AppRun.until(() -> "账号或密码错误".equals(toast())));
        // The settle gives a late success time to appear before the test asserts that login stayed
        // open and nothing was stored.
        AppRun.settle(300);
        assertFalse(login.isFinishing());
        assertFalse(SPCommon.getBoolean("login", false));
        // the landlord tab does not log a tenant in
        ((TabLayout) login.findViewById(R.id.tab)).getTabAt(1).select();
        type(login, R.id.login_phone, "13800060003");
        type(login, R.id.login_pwd, "123456");
        // Clears the earlier identical toast, which would otherwise satisfy AppRun.until at once.
        ShadowToast.reset();
        click(login, R.id.login);
        assertTrue(AppRun.until(() -> "账号或密码错误".equals(toast())));
        // The failed attempts stored no login, so even with the guide skipped the start ends on
        // login.
        SPCommon.setBoolean("first", false);
        assertTrue(startApp() instanceof LoginActivity);
    }

    @Test
    public void agreementAndPrivacyDialogsShowTheBackendTextsAndSetTheBox() {
        LoginActivity login = AppRun.launch(LoginActivity.class);
        CompoundButton box = login.findViewById(R.id.agreementCheck);
        // Both texts come from the backend; the dialogs are opened only after they arrive, so the
        // content checks compare the loaded text.
        assertTrue(AppRun.until(() -> !login.getProtocolMsg().isEmpty() && !login.getProtocolMsg2().isEmpty()));
        // agreement2 opens the privacy dialog, and agreeing there ticks the same box as the user
        // agreement does.
        click(login, R.id.agreement2);
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("隐私政策", ((TextView) d.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals(login.getProtocolMsg2(), ((TextView) d.findViewById(R.id.tvContent)).getText().toString());
        d.findViewById(R.id.tvAgree).performClick();
        assertTrue(box.isChecked());
        click(login, R.id.agreement);
        d = ShadowDialog.getLatestDialog();
        assertEquals(login.getProtocolMsg(), ((TextView) d.findViewById(R.id.tvContent)).getText().toString());
        // Cancel both unticks the box and dismisses the dialog.
        d.findViewById(R.id.tvCancel).performClick();
        assertFalse(box.isChecked());
        assertFalse(d.isShowing());

        // RegisterActivity has its own agreement dialog, wired to its own box.
        RegisterActivity reg = AppRun.launch(RegisterActivity.class);
        assertTrue(AppRun.until(() -> !reg.getProtocolMsg().isEmpty()));
        click(reg, R.id.agreement);
        d = ShadowDialog.getLatestDialog();
        assertEquals(reg.getProtocolMsg(), ((TextView) d.findViewById(R.id.tvContent)).getText().toString());
        d.findViewById(R.id.tvAgree).performClick();
        assertTrue(((CompoundButton) reg.findViewById(R.id.agreementCheck)).isChecked());
    }

    private static RegisterActivity fillRegister(RegisterActivity reg, String mobile) {
        type(reg, R.id.Phone, mobile);
        click(reg, R.id.GetCode);
        // Once the code is sent, the button text turns into a countdown ending in s后重新获取.
        assertTrue(AppRun.until(() -> ((TextView) reg.findViewById(R.id.GetCode)).getText().toString().endsWith("s后重新获取")));
        assertEquals("验证码获取成功", toast());
        // lastSms returns the code the backend sent to this number, so the real code is typed.
        type(reg, R.id.Code, AppRun.backend().lastSms(mobile));
        type(reg, R.id.NewPassword, "abc123");
        type(reg, R.id.ConfirmPassword, "abc123");
        tickAgreement(reg);
        return reg;
    }

    @Test
    public void newUserSeesTheGuideRegistersAsTenantWithTheSmsCodeAndLogsIn() {
        // A start with nothing stored shows the guide.
        Activity guide = startApp();
        assertTrue(guide instanceof StartPageActivity);
        ((ViewPager) guide.findViewById(R.id.pager)).setCurrentItem(1);
        // toLogin must be visible once the pager is moved to its second page.
        assertEquals(View.VISIBLE, guide.findViewById(R.id.toLogin).getVisibility());
        click(guide, R.id.toLogin);
        LoginActivity login = (LoginActivity) AppRun.follow(guide);
        click(login, R.id.register);
        RegisterActivity reg = fillRegister((RegisterActivity) AppRun.follow(login), "13800060004");
        click(reg, R.id.register);
        assertTrue(AppRun.until(reg::isFinishing));
        assertTrue(AppRun.follow(reg) instanceof LesseeMainActivity);
        // The backend now holds a tenant member for this number; registering also signed the app
        // in with its id and certified 1, the unverified value.
        StandInBackend.Member m = AppRun.backend().member("13800060004", 1);
        assertEquals(m.id, SPCommon.getInt("id", -1));
        assertEquals(1, SPCommon.getInt("certified", 0));
        assertTrue(SPCommon.getBoolean("login", false));
        // registering logs in; the next start lands on the tenant's main screen
        assertTrue(startApp() instanceof LesseeMainActivity);
        // the guide is shown once; a tenant who logs out and starts again goes to login
        SPCommon.setBoolean("login", false);
        // With login cleared the start ends on login, not on the guide again.
        assertTrue(startApp() instanceof LoginActivity);
        // and the account logs in with the password chosen
        assertTrue(AppRun.post("login/login", "mobile", "13800060004", "password", "abc123", "type", "1").contains("\"code\":1"));
    }

    @Test
    public void landlordRegistersAsIndividual() {
        RegisterActivity reg = AppRun.launch(RegisterActivity.class);
        ((TabLayout) reg.findViewById(R.id.tab)).getTabAt(1).select();
        // The radio group is visible on the landlord tab; picking its second child makes the
        // member personal, is_personal 1 in the backend and in SPCommon.
        RadioGroup group = reg.findViewById(R.id.group);
        assertEquals(View.VISIBLE, group.getVisibility());
        group.getChildAt(1).performClick();
        fillRegister(reg, "13800060005");
        click(reg, R.id.register);
        assertTrue(AppRun.until(reg::isFinishing));
        // Registering a landlord also starts LessorActivity, read with opened() so it is not set
        // up.
        assertEquals(LessorActivity.class.getName(), opened(reg));
        StandInBackend.Member m = AppRun.backend().member("13800060005", -1);
        assertEquals(1, m.isPersonal);
        assertEquals(1, SPCommon.getInt("is_personal", -1));
        assertEquals(LessorActivity.class.getName(), opened(splash()));
    }

    @Test
    public void registerShowsItsMessagesAndTheBackendsForAWrongCode() {
        RegisterActivity reg = AppRun.launch(RegisterActivity.class);
        // A 7-digit number is refused before any code is requested.
        type(reg, R.id.Phone, "1380006");
        click(reg, R.id.GetCode);
        assertEquals("请输入正确手机号", toast());
        // Registering without a code reports the code first.
        click(reg, R.id.register);
        assertEquals("请输入验证码", toast());
        fillRegister(reg, "13800060006");
        // Picks a code that differs from the one sent: 111111 when the sent code is 000000,
        // otherwise 000000.
        type(reg, R.id.Code, "000000".equals(AppRun.backend().lastSms("13800060006")) ? "111111" : "000000");
        click(reg, R.id.register);
        assertTrue(AppRun.until(() -> "验证码错误".equals(toast())));
        // The wrong code keeps the form open and stores no login.
        assertFalse(reg.isFinishing());
        assertFalse(SPCommon.getBoolean("login", false));
    }

    @Test
    public void forgottenPasswordIsResetWithTheSmsCode() {
        AppRun.register("13800060007", -1);
        LoginActivity login = AppRun.launch(LoginActivity.class);
        ((TabLayout) login.findViewById(R.id.tab)).getTabAt(1).select();
        // The forget link is reached from the landlord tab, matching this landlord account.
        click(login, R.id.forget);
        ForgetActivity forget = (ForgetActivity) AppRun.follow(login);
        // Requesting a code with no phone is refused with 请输入手机号.
        click(forget, R.id.code);
        assertEquals("请输入手机号", toast());
        type(forget, R.id.phone, "13800060007");
        click(forget, R.id.code);
        assertTrue(AppRun.until(() -> ((TextView) forget.findViewById(R.id.code)).getText().toString().endsWith("s后重新获取")));
        type(forget, R.id.editcode, AppRun.backend().lastSms("13800060007"));
        type(forget, R.id.Password, "newpw1");
        type(forget, R.id.PasswordOk, "newpw1");
        click(forget, R.id.reset);
        // The reset is proved through the backend API: login with the new password and type -1 is
        // retried until it returns code 1.
        assertTrue(AppRun.until(() -> AppRun.post("login/login", "mobile", "13800060007", "password", "newpw1", "type", "-1").contains("\"code\":1")));
    }

    /** A signed-in tenant's verification form, filled and submitted as L-My opens it; returns it with the code dialog up. */
    private static VerifiedActivity verifyUpToTheCardCode(String mobile, String phone) {
        // The card's phone differs from the signed-in mobile, so the SMS code is read for the card
        // phone.
        AppRun.signedIn(mobile, 1);
        Bundle b = new Bundle();
        b.putBoolean("lesson", false);
        b.putBoolean("company", false);
        b.putInt("home", 1);
        VerifiedActivity v = AppRun.launch(VerifiedActivity.class, new Intent().putExtras(b));
        // An empty form reports the name first.
        click(v, R.id.submit);
        assertEquals("请输入姓名", toast());
        type(v, R.id.realName, "张三");
        type(v, R.id.idCard, "370102199001011234");
        type(v, R.id.bankCard, "6222020200112233445");
        type(v, R.id.phone, phone);
        click(v, R.id.GetCode);
        assertTrue(AppRun.until(() -> ((TextView) v.findViewById(R.id.GetCode)).getText().toString().endsWith("s后重新获取")));
        type(v, R.id.code_et, AppRun.backend().lastSms(phone));
        click(v, R.id.submit);
        // Submitting with the SMS code opens the card-code dialog, a DialogFragment tagged Pay.
        assertTrue(AppRun.until(() -> v.getSupportFragmentManager().findFragmentByTag("Pay") != null));
        AppRun.settle(100);
        return v;
    }

    private static void typeCardCode(VerifiedActivity v, String code) {
        // Keys go to payPwdView inside the Pay dialog, one key-down per character.
        View pwd = ((DialogFragment) v.getSupportFragmentManager().findFragmentByTag("Pay")).getDialog().findViewById(R.id.payPwdView);
        for (char c : code.toCharArray()) {
            // Digits map onto consecutive key codes: '7' - '0' is 7, so KEYCODE_0 + 7 is
            // KEYCODE_7; only digit strings give valid keys.
            int key = KeyEvent.KEYCODE_0 + (c - '0');
            pwd.onKeyDown(key, new KeyEvent(KeyEvent.ACTION_DOWN, key));
        }
    }

    @Test
    public void tenantVerifiesWithABankCardAndTheSmsCode() {
        // Different numbers for the account and for the card's phone.
        VerifiedActivity v = verifyUpToTheCardCode("13800060008", "13900060008");
        typeCardCode(v, AppRun.backend().lastSms("13900060008"));
        assertTrue(AppRun.until(v::isFinishing));
        // Success sets certified 2 on the backend member and in SPCommon, and the screen starts
        // MemberActivity.
        assertEquals(2, AppRun.backend().member("13800060008", 1).certified);
        assertEquals(2, SPCommon.getInt("certified", 0));
        assertEquals(MemberActivity.class.getName(), opened(v));
    }

    @Test
    public void aWrongCardCodeLeavesTheTenantUnverified() {
        VerifiedActivity v = verifyUpToTheCardCode("13800060009", "13900060009");
        // Same differing-code choice as in the register test.
        typeCardCode(v, "000000".equals(AppRun.backend().lastSms("13900060009")) ? "111111" : "000000");
        assertTrue(AppRun.until(() -> "验证码错误".equals(toast())));
        // The settle gives a late success time to show before the test asserts the screen stayed
        // and certified is still 1 in both places.
        AppRun.settle(300);
        assertFalse(v.isFinishing());
        assertEquals(1, AppRun.backend().member("13800060009", 1).certified);
        assertEquals(1, SPCommon.getInt("certified", 0));
    }
}
