/*
 * Robolectric tests that drive the landlord's "mine" screens against the StandInBackend reached
 * through AppRun: header and sign-in, profile, password, settings, points, balance, bank cards,
 * listings, bookings, contracts, bills, reviews and life services. Helpers at the top create
 * members, houses, rent-seeking requests, bookings and contracts by posting to backend paths, then
 * read back the newest row of the matching backend list. Other helpers type, click, lay out
 * RecyclerViews and find rows by their text. Each test makes its own data with fresh phone numbers
 * and unique titles from one shared counter, launches screens through AppRun, and checks both what
 * the screen shows (toasts, texts, started intents) and the backend rows. AppRun.drain() runs
 * after every test.
 */
package com.example.spiderrental.jobs;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import backend.StandInBackend;
import com.example.spiderrental.AppRun;
import com.example.spiderrental.R;
import com.example.spiderrental.Ui.Lessor.LessorActivity;
import com.example.spiderrental.Ui.Lessor.mine.activity.*;
import com.example.spiderrental.Ui.LogIn.LoginActivity;
import com.example.spiderrental.Util.SPCommon;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogMenuItemView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs each test on Robolectric's in-JVM Android framework, so activities, dialogs and toasts can
 * be created and read without a device.
 */
@RunWith(RobolectricTestRunner.class)
public class LessorMineTest {
    /**
     * JUnit runs this after every test, whether it passed or failed.
     */
    @After
    public void drain() { AppRun.drain(); }

    /**
     * The counter is seeded from the clock so numbers differ from run to run. It is shared by all
     * tests, moved on by phone(), and appended to titles so rows can be told apart.
     */
    private static int seq = (int) (System.nanoTime() % 1000000);

    /**
     * Pre-increments before formatting, so each call gives a new eleven-character number; for
     * example, seq 41 becomes 42 and yields "13700000042".
     */
    private static String phone() { return String.format("137%08d", ++seq); }

    /**
     * Signs in a fresh number as a type -1 member and sets certified to 2 both on the backend row
     * and in SPCommon, so the app's stored flag matches the row. Tests that need another state
     * change it afterwards.
     */
    private static StandInBackend.Member landlord() {
        StandInBackend.Member m = AppRun.signedIn(phone(), -1);
        m.certified = 2;
        SPCommon.setInt("certified", 2);
        return m;
    }

    /**
     * Registers a fresh number as a type 1 member, which the tests use as the tenant.
     */
    private static StandInBackend.Member tenant() { return AppRun.register(phone(), 1); }

    /**
     * Posts a full lease form for the landlord and returns the id of the last row in houses, which
     * is the one this post added. The rent of 2000 is what later checks expect as "2000元" and as
     * the contract price.
     */
    private static int house(StandInBackend.Member l, String title) {
        AppRun.post("house/lease", "member_id", "" + l.id, "houes_type", "1", "region", "370102", "apartment", "1", "house_area", "泉城花园",
                "title", title, "money", "2000", "deposit", "2000", "floor", "3", "title_floor", "6", "area", "80", "dir", "1", "pay", "1", "bright_spot", "近地铁,精装");
        List<StandInBackend.Row> h = AppRun.backend().houses;
        return h.get(h.size() - 1).i("id");
    }

    /**
     * Posts a rent-seeking request for the tenant and returns the id of the newest seeks row.
     */
    private static int seek(StandInBackend.Member t) {
        AppRun.post("house/lessee", "member_id", "" + t.id, "username", "张三", "mobile", t.mobile, "region", "历下区", "money", "3000", "describe", "求整租一室");
        List<StandInBackend.Row> s = AppRun.backend().seeks;
        return s.get(s.size() - 1).i("id");
    }

    /**
     * LocalDate.toString gives the ISO yyyy-MM-dd form used in the time fields.
     */
    private static String tomorrow() { return LocalDate.now().plusDays(1).toString(); }

    /**
     * Throws IndexOutOfBoundsException on an empty list, so callers only use it right after a post
     * that adds a row.
     */
    private static StandInBackend.Row last(List<StandInBackend.Row> l) { return l.get(l.size() - 1); }

    /**
     * Books the house for tomorrow as the tenant and returns the backend reserves row. Tests then
     * read its status field: 2 after agreeing, -1 after refusing, 0 after cancelling.
     */
    private static StandInBackend.Row bookHouse(StandInBackend.Member t, int house) {
        AppRun.post("appointment/appointment_house", "member_id", "" + t.id, "id", "" + house, "username", "张三", "mobile", t.mobile, "time", tomorrow());
        return last(AppRun.backend().reserves);
    }

    /**
     * Casts to EditText, so the id must name an editable field; any other view throws
     * ClassCastException.
     */
    private static void type(View root, int id, String s) { ((EditText) root.findViewById(id)).setText(s); }

    /**
     * Searches from the decor view so that ids anywhere in the activity's window are found.
     */
    private static void type(Activity a, int id, String s) { type(a.getWindow().getDecorView(), id, s); }

    private static void click(Activity a, int id) { a.findViewById(id).performClick(); }

    /**
     * Text of the most recent toast shown, or null if none.
     */
    private static String toast() { return ShadowToast.getTextOfLatestToast(); }

    /**
     * Waits for the expected text first, then asserts, so a wait that times out fails with the
     * last toast actually shown.
     */
    private static void assertToast(String s) {
        AppRun.until(() -> s.equals(toast()));
        assertEquals(s, toast());
    }

    /**
     * Measures at an exact width of 1080 and up to 20000 tall, then lays out, so the RecyclerView
     * binds view holders for all the short test lists. Without this,
     * findViewHolderForAdapterPosition would find nothing.
     */
    private static RecyclerView lay(RecyclerView rv) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 1080, rv.getMeasuredHeight());
        return rv;
    }

    /**
     * Returns null when the position has no bound holder even after layout.
     */
    private static View row(RecyclerView rv, int pos) {
        RecyclerView.ViewHolder h = lay(rv).findViewHolderForAdapterPosition(pos);
        return h == null ? null : h.itemView;
    }

    /**
     * Lays the list out again for each row it reads. It throws an AssertionError naming the text
     * when no row contains it, so callers need no null check.
     */
    private static View rowWith(RecyclerView rv, String text) {
        for (int i = 0; i < count(rv); i++) if (AppRun.texts(row(rv, i)).contains(text)) return row(rv, i);
        throw new AssertionError(text);
    }

    /**
     * Gives 0 before an adapter is attached, so polling a list that is still loading does not
     * throw.
     */
    private static int count(RecyclerView rv) { return rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount(); }

    /**
     * Takes a supplier so each poll finds the RecyclerView again, since a page's view may only
     * exist after loading. It waits for at least n rows, then asserts exactly n, so extra rows
     * still fail.
     */
    private static void assertRows(java.util.function.Supplier<RecyclerView> rv, int n) {
        AppRun.until(() -> count(rv.get()) >= n);
        assertEquals(n, count(rv.get()));
    }

    private static RecyclerView list(Activity a) { return a.findViewById(R.id.recycler); }

    /**
     * Keeps only fragments that have a view, in fragment-manager order, and indexes by page. A
     * page counts only once its view exists, which is why tests call tab(a, 1) before list(a, 1).
     */
    private static RecyclerView list(FragmentActivity a, int page) {
        List<Fragment> f = new ArrayList<>();
        for (Fragment x : a.getSupportFragmentManager().getFragments()) if (x.getView() != null) f.add(x);
        return f.get(page).getView().findViewById(R.id.recycler);
    }

    /**
     * The most recently shown dialog; each helper below acts on it, so it must be called right
     * after the dialog opens.
     */
    private static Dialog dialog() { return ShadowDialog.getLatestDialog(); }

    /**
     * Taps the confirm button of the app's yes/no dialog.
     */
    private static void yes() { dialog().findViewById(R.id.tvYes).performClick(); }

    /**
     * Collects every view of type c in depth-first pre-order, the parent before its children,
     * appending to out and returning it.
     */
    private static <T extends View> List<T> all(View v, Class<T> c, List<T> out) {
        if (c.isInstance(v)) out.add(c.cast(v));
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) all(((ViewGroup) v).getChildAt(i), c, out);
        return out;
    }

    /** Picks the i-th item of the QMUI choice dialog just opened. */
    private static void choose(int i) {
        // Menu items are numbered in depth-first view order, so index 0 is the first option drawn.
        all(dialog().getWindow().getDecorView(), QMUIDialogMenuItemView.class, new ArrayList<>()).get(i).performClick();
    }

    /**
     * DatePickerDialog takes a zero-based month while LocalDate's runs from 1 to 12, hence the
     * minus one; March (3) is passed as 2. Pressing the positive button delivers the date to the
     * screen's listener.
     */
    private static void pickDate(LocalDate d) {
        DatePickerDialog p = (DatePickerDialog) dialog();
        p.updateDate(d.getYear(), d.getMonthValue() - 1, d.getDayOfMonth());
        p.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.settle(100);
    }

    /** Taps the i-th tab of the screen's tab strip. */
    private static void tab(Activity a, int i) {
        ((ViewGroup) ((ViewGroup) a.findViewById(R.id.sliding)).getChildAt(0)).getChildAt(i).performClick();
        // Settles after the tap so the chosen page can come up before its list is read.
        AppRun.settle(200);
    }

    /** The phone's gallery, where MediaStore.insertImage writes: files in the test output folder. */
    public static class Gallery extends android.content.ContentProvider {
        /**
         * Static and never cleared, so it grows across tests in the run; tests read only its last
         * entry.
         */
        static final List<File> saved = new ArrayList<>();
        @Override public boolean onCreate() { return true; }
        /**
         * Numbers the new row one past the files saved so far; for example, the first insert
         * returns .../1, and openFile then writes gallery-1.jpg.
         */
        @Override public Uri insert(Uri uri, android.content.ContentValues v) { return android.content.ContentUris.withAppendedId(uri, saved.size() + 1); }
        @Override public android.os.ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
            // Writes into the root of the test classpath output, naming the file after the id that
            // insert returned.
            File f = new File(AppRun.class.getResource("/").getPath(), "gallery-" + uri.getLastPathSegment() + ".jpg");
            saved.add(f);
            // MODE_CREATE lets the writer create the file, and READ_WRITE lets it write the image
            // bytes.
            return android.os.ParcelFileDescriptor.open(f, android.os.ParcelFileDescriptor.MODE_CREATE | android.os.ParcelFileDescriptor.MODE_READ_WRITE);
        }
        /**
         * Reports one updated row for any update.
         */
        @Override public int update(Uri uri, android.content.ContentValues v, String w, String[] a) { return 1; }
        @Override public int delete(Uri uri, String w, String[] a) { return 0; }
        /**
         * No rows are ever returned from a query.
         */
        @Override public android.database.Cursor query(Uri uri, String[] p, String w, String[] a, String o) { return null; }
        @Override public String getType(Uri uri) { return "image/jpeg"; }
    }

    /**
     * Writes a 20x20 ARGB bitmap as PNG to the classpath root under the given name and overwrites
     * any earlier file with that name; it is used as the picked image and as the signature upload.
     */
    private static File png(String name) throws Exception {
        File f = new File(AppRun.class.getResource("/").getPath(), name);
        android.graphics.Bitmap b = android.graphics.Bitmap.createBitmap(20, 20, android.graphics.Bitmap.Config.ARGB_8888);
        try (FileOutputStream o = new FileOutputStream(f)) { b.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, o); }
        return f;
    }

    /**
     * Opens the landlord home, switches to the "my" tab, and waits until the header shows this
     * member's name, so the profile has loaded before the test reads the header.
     */
    private static MineFragmentView mine(StandInBackend.Member m) {
        LessorActivity a = AppRun.launch(LessorActivity.class);
        a.findViewById(R.id.my).performClick();
        AppRun.until(() -> a.findViewById(R.id.userName) != null && m.name.equals(((TextView) a.findViewById(R.id.userName)).getText().toString()));
        return new MineFragmentView(a);
    }

    /**
     * Holds the landlord home activity so tests can tap header controls and get back whatever
     * AppRun.follow reports. Tests treat null as "no screen opened", as when a dialog is shown
     * instead.
     */
    private static final class MineFragmentView {
        final LessorActivity a;
        MineFragmentView(LessorActivity a) { this.a = a; }
        Activity tap(int id) { a.findViewById(id).performClick(); return AppRun.follow(a); }
    }

    // ---------------------------------------------------------------- header, K4 sign-in

    @Test
    public void mineHeaderShowsProfileAndDailySignInAddsPointsOnce() {
        // Checks the header and the daily sign-in: one tap changes the label, shows a dialog,
        // raises points and shows the new total, then makes the button unclickable so a second
        // sign-in cannot be tapped.
        StandInBackend.Member m = landlord();
        MineFragmentView v = mine(m);
        assertEquals(m.name, ((TextView) v.a.findViewById(R.id.userName)).getText().toString());
        assertEquals("签到", ((TextView) v.a.findViewById(R.id.checkIn)).getText().toString());
        // Only an increase is asserted, not a fixed number of points.
        int before = m.integral;
        v.a.findViewById(R.id.checkIn).performClick();
        assertTrue(AppRun.until(() -> "已签到".equals(((TextView) v.a.findViewById(R.id.checkIn)).getText().toString())));
        assertTrue(dialog().isShowing());
        assertTrue(m.integral > before);
        assertEquals("" + m.integral, ((TextView) v.a.findViewById(R.id.integral)).getText().toString());
        assertFalse(v.a.findViewById(R.id.checkIn).isClickable());
    }

    @Test
    public void myListingsGateAsksForVerificationThenVipThenOpensListings() {
        // Walks the gate for "my listings" in order: unverified opens the verification prompt,
        // verified without VIP opens the VIP prompt, and VIP opens the listings.
        StandInBackend.Member m = landlord();
        // Only the backend row is lowered; SPCommon keeps the 2 stored by landlord().
        m.certified = 1;
        MineFragmentView v = mine(m);
        assertNull(v.tap(R.id.mineCollect));
        assertEquals("您还未进行实名认证，是否去认证", ((TextView) dialog().findViewById(R.id.tvMsg)).getText().toString());
        yes();
        assertTrue(AppRun.follow(v.a) instanceof com.example.spiderrental.Ui.LogIn.activity.VerifiedActivity);
        // Both the row and the stored flag are raised before the VIP step.
        m.certified = 2;
        SPCommon.setInt("certified", 2);
        assertNull(v.tap(R.id.mineCollect));
        assertEquals("您还未开通VIP，是否去开通", ((TextView) dialog().findViewById(R.id.tvMsg)).getText().toString());
        yes();
        assertTrue(AppRun.follow(v.a) instanceof MemberActivity);
        // VIP is likewise set on the row and in SPCommon before the final tap.
        m.vip = 1;
        SPCommon.setInt("vip", 1);
        v.a.findViewById(R.id.mineCollect).performClick();
        assertTrue(AppRun.follow(v.a) instanceof MineHoseActivity);
    }

    @Test
    public void headerShortcutsAreNamedAfterTheScreensTheyOpen() {
        // VIP is set first so the "my listings" shortcut is not blocked by the VIP gate.
        StandInBackend.Member m = landlord();
        m.vip = 1;
        MineFragmentView v = mine(m);
        // The header shortcuts share the grandparent of the life-services button, so labels are
        // looked up only inside that block.
        View head = (View) v.a.findViewById(R.id.mineLicai).getParent().getParent();
        String[][] want = {{"我的房源", "MineHoseActivity"}, {"我的收藏", "CollectionActivity"}, {"银行卡", "BankListActivity"}, {"生活服务", "LifeServicesActivity"}};
        for (String[] w : want) {
            AppRun.labelled(head, w[0]).performClick();
            // getNextStartedActivity consumes each intent, so every pass sees the one its own tap
            // started. The greedy regex drops everything up to the last dot; for example,
            // ".Ui.Lessor.mine.activity.MineHoseActivity" becomes "MineHoseActivity". The label is
            // the failure message.
            assertEquals(w[0], w[1], shadowOf(v.a).getNextStartedActivity().getComponent().getShortClassName().replaceAll(".*\\.", ""));
        }
    }

    // ---------------------------------------------------------------- K1 profile, K2 password, K3 settings

    @Test
    public void profileEditUploadsAvatarAndSavesName() throws Exception {
        // Picks an avatar through the result flow, rejects an empty name, then saves and checks
        // the backend got the new name and avatar URL.
        StandInBackend.Member m = landlord();
        DataActivity d = (DataActivity) mine(m).tap(R.id.data);
        assertTrue(AppRun.until(() -> m.name.equals(((EditText) d.findViewById(R.id.UserName)).getText().toString())));
        // Landlord() leaves the personal flag as it is, and for this member the attorney block
        // stays hidden; the company test shows it.
        assertEquals(View.GONE, d.findViewById(R.id.attorney).getVisibility());
        click(d, R.id.head);
        // Captures the picker intent the screen started so the result can be handed back to that
        // same request.
        Intent pick = shadowOf(d).getNextStartedActivityForResult().intent;
        shadowOf(d).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png("avatar.png"))));
        // The avatar counts as uploaded once its URL starts with "/upload".
        assertTrue(AppRun.until(() -> d.getAvatarURL().startsWith("/upload")));
        type(d, R.id.UserName, "");
        click(d, R.id.save);
        assertToast("请填写姓名");
        type(d, R.id.UserName, "王房东");
        click(d, R.id.save);
        assertToast("修改成功");
        // A successful save closes the screen.
        assertTrue(d.isFinishing());
        assertEquals("王房东", m.name);
        assertEquals(d.getAvatarURL(), m.litpic);
    }

    @Test
    public void companyProfileSavesTheAttorneyTemplateAndUploadsTheLicence() throws Exception {
        // A company member (isPersonal 0) sees the attorney block. The test saves the attorney
        // template to the gallery and uploads a licence photo.
        StandInBackend.Member m = landlord();
        m.isPersonal = 0;
        // The splash screen is launched only so it stores the "entrust" template URL in SPCommon,
        // which the attorney save needs.
        AppRun.launch(com.example.spiderrental.Ui.LogIn.activity.SplashActivity.class);
        assertTrue(AppRun.until(() -> SPCommon.getString("entrust", "").startsWith("http")));
        // Registers Gallery under MediaStore's authority, so images the screen saves become files
        // in Gallery.saved.
        org.robolectric.Robolectric.setupContentProvider(Gallery.class, android.provider.MediaStore.AUTHORITY);
        DataActivity d = AppRun.launch(DataActivity.class);
        assertTrue(AppRun.until(() -> d.findViewById(R.id.attorney).getVisibility() == View.VISIBLE));
        click(d, R.id.powerOfAttorney);
        assertToast("已保存到相册");
        // The saved template must have been written with some bytes, not just inserted.
        assertTrue(Gallery.saved.get(Gallery.saved.size() - 1).length() > 0);
        click(d, R.id.licensePhoto);
        shadowOf(d).receiveResult(shadowOf(d).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png("licence.png"))));
        assertTrue(AppRun.until(() -> d.getLicenseURL().startsWith("/upload")));
        click(d, R.id.save);
        assertToast("修改成功");
        assertEquals(d.getLicenseURL(), m.businessLicense);
    }

    @Test
    public void changePasswordChecksFieldsThenSetsTheLandlordsNewPassword() {
        // Checks each missing field in turn, then resets the password with the SMS code.
        StandInBackend.Member m = landlord();
        // Gives the same number a tenant account too, so the last lines can show only the
        // landlord's password changed.
        AppRun.register(m.mobile, 1);
        ChangePassActivity c = AppRun.launch(ChangePassActivity.class);
        click(c, R.id.commit);
        // The validation toast is read right after the click, without waiting.
        assertEquals("请输入手机号", toast());
        type(c, R.id.phone, m.mobile);
        click(c, R.id.sendCode);
        // The code is sent by the backend, so the test waits until an SMS for this number is
        // recorded.
        assertTrue(AppRun.until(() -> AppRun.backend().lastSms(m.mobile) != null));
        click(c, R.id.commit);
        assertEquals("请输入验证码", toast());
        type(c, R.id.code, AppRun.backend().lastSms(m.mobile));
        type(c, R.id.pass, "654321");
        type(c, R.id.surePass, "654321");
        click(c, R.id.commit);
        assertToast("修改成功");
        // The landlord login (type -1) accepts the new password, while the tenant account on the
        // same number still logs in with 123456.
        assertTrue(AppRun.post("login/login", "mobile", m.mobile, "type", "-1", "password", "654321").contains("\"code\":1"));
        assertTrue(AppRun.post("login/login", "mobile", m.mobile, "type", "1", "password", "123456").contains("\"code\":1"));
    }

    @Test
    public void settingsOpenAboutAndLogOutToLogin() {
        landlord();
        SettingActivity s = AppRun.launch(SettingActivity.class);
        click(s, R.id.about);
        assertNotNull(AppRun.follow(s));
        click(s, R.id.logout);
        yes();
        assertTrue(AppRun.follow(s) instanceof LoginActivity);
        assertTrue(s.isFinishing());
        // -1 is the default passed to getInt, so the stored id key was removed or reset to -1.
        assertEquals(-1, SPCommon.getInt("id", -1));
    }

    // ---------------------------------------------------------------- K5 points, K6 credit, K7 balance, K8/K9/K11 unpaid

    @Test
    public void pointsAndCreditListTheirHistory() {
        // Each history list is expected to have two rows, with the entry under test at position 1.
        StandInBackend.Member m = landlord();
        // The sign-in is posted straight to the backend, so points history gains a sign-in row
        // without going through the header.
        AppRun.post("member/sign_in", "member_id", "" + m.id);
        IntegralActivity i = AppRun.launch(IntegralActivity.class);
        assertRows(() -> list(i), 2);
        assertTrue(AppRun.texts(row(list(i), 1)).contains("每日签到"));
        CreditActivity c = AppRun.launch(CreditActivity.class);
        assertRows(() -> list(c), 2);
        assertTrue(AppRun.texts(row(list(c), 1)).contains("初始信用分"));
        assertEquals("" + m.credit, ((TextView) c.findViewById(R.id.number)).getText().toString());
    }

    @Test
    public void balanceShowsFiguresAndRechargeEndsUnpaid() {
        StandInBackend.Member m = landlord();
        // 88.5 is expected to show with a currency sign and two decimals, as "￥88.50".
        m.balance = 88.5;
        BalanceActivity b = AppRun.launch(BalanceActivity.class);
        assertTrue(AppRun.until(() -> "￥88.50".equals(((TextView) b.findViewById(R.id.balance)).getText().toString())));
        click(b, R.id.detail);
        assertTrue(AppRun.follow(b) instanceof BalanceDetailActivity);
        click(b, R.id.reChange);
        BalanceRechangeActivity r = (BalanceRechangeActivity) AppRun.follow(b);
        // An empty amount is rejected before any payment channel is chosen.
        click(r, R.id.reChange);
        assertEquals("请输入金额", toast());
        type(r, R.id.reChangeMoney, "100");
        click(r, R.id.ali);
        click(r, R.id.reChange);
        assertToast("支付通道未开通，暂不支持该支付方式");
        // Failed payment leaves the balance exactly as set.
        assertEquals(88.5, m.balance, 0.001);
    }

    @Test
    public void withdrawAsksForACardThenEndsUnpaidAndVipPurchaseEndsUnpaid() {
        // Withdrawal needs a bound card; the card is bound through the backend, picked from the
        // card list, and the withdrawal then fails at the payment channel, as does buying VIP.
        StandInBackend.Member m = landlord();
        BalanceActivity b = AppRun.launch(BalanceActivity.class);
        click(b, R.id.withDraw);
        Activity w = AppRun.follow(b);
        type(w, R.id.money, "10");
        click(w, R.id.withdraw);
        assertEquals("请选择银行卡", toast());
        // Binding takes two posts: the first returns JSON with a bank_id, and the second confirms
        // with the SMS code sent for the number.
        String bank = AppRun.post("tonglian/tonglian_bind_bank_card", "member_id", "" + m.id, "name", "王", "identityNo", "370102199001011234", "cardNo", "6222020200112233445", "phone", m.mobile);
        // The greedy regex replaces the whole reply with the digits in "bank_id":"…"; for example,
        // {"data":{"bank_id":"7"}} gives 7.
        AppRun.post("tonglian/tonglian_bindBankCard", "member_id", "" + m.id, "bank_id", bank.replaceAll(".*\"bank_id\":\"(\\d+)\".*", "$1"), "code", AppRun.backend().lastSms(m.mobile));
        click(w, R.id.bankContainer);
        Activity cards = AppRun.follow(w);
        assertRows(() -> list(cards), 1);
        row(list(cards), 0).performClick();
        // Hands the card list's result code and intent back to the withdraw screen for the request
        // it started.
        shadowOf(w).receiveResult(shadowOf(w).getNextStartedActivityForResult().intent, shadowOf(cards).getResultCode(), shadowOf(cards).getResultIntent());
        click(w, R.id.withdraw);
        assertToast("支付通道未开通，暂不支持该支付方式");
        // Opens the VIP screen with the Vip extra 0; the purchase must leave vip at 0.
        MemberActivity v = AppRun.launch(MemberActivity.class, new Intent().putExtra("Vip", 0));
        AppRun.settle(500);
        click(v, R.id.open);
        Activity pay = AppRun.follow(v);
        assertTrue(pay instanceof MemberPayActivity);
        AppRun.settle(500);
        click(pay, R.id.ali);
        click(pay, R.id.surePay);
        assertToast("支付通道未开通，暂不支持该支付方式");
        assertEquals(0, m.vip);
    }

    // ---------------------------------------------------------------- K10 bank cards

    @Test
    public void bankCardAddWithCodeThenUnbind() {
        StandInBackend.Member m = landlord();
        // Starts the card list with tag false, the same extra used again at 410.
        BankListActivity l = AppRun.launch(BankListActivity.class, new Intent().putExtra("tag", false));
        click(l, R.id.add);
        BankAddActivity a = (BankAddActivity) AppRun.follow(l);
        // Asking for a code with an empty form reports the missing cardholder name first.
        click(a, R.id.getCode);
        assertEquals("请输入持卡人姓名", toast());
        type(a, R.id.name, "王房东");
        type(a, R.id.number, "6222020200112233445");
        type(a, R.id.idCard_et, "370102199001011234");
        // The phone number goes into the field with id mTvType, and the bank is chosen from the
        // field with id mTvTime.
        type(a, R.id.mTvType, m.mobile);
        AppRun.settle(300);
        click(a, R.id.mTvTime);
        choose(1);
        // The chosen label must equal the name of the second entry in the screen's own bank list.
        assertEquals(a.getBankBeans().get(1).getName(), ((TextView) a.findViewById(R.id.mTvTime)).getText().toString());
        click(a, R.id.getCode);
        assertToast("验证码发送成功");
        type(a, R.id.mEtVerification, AppRun.backend().lastSms(m.mobile));
        click(a, R.id.binding);
        assertToast("绑定成功");
        // A fresh list activity is built and fully set up, so it loads cards after the binding.
        ActivityController<BankListActivity> cards = Robolectric.buildActivity(BankListActivity.class, new Intent().putExtra("tag", false)).setup();
        BankListActivity list = cards.get();
        assertRows(() -> list(list), 1);
        row(list(list), 0).performClick();
        BankDeleteActivity d = (BankDeleteActivity) AppRun.follow(list);
        assertTrue(AppRun.until(() -> ((TextView) d.findViewById(R.id.bankNum)).getText().length() > 0));
        click(d, R.id.delete);
        assertToast("解绑成功");
        // No card row is left for this member in the backend.
        assertTrue(AppRun.backend().cards.stream().noneMatch(c -> c.i("member_id") == m.id));
        // Pausing and resuming must reload the list; the message reports a stale row if it does
        // not.
        cards.pause().resume();
        assertTrue("the unbound card is still listed", AppRun.until(() -> count(list(list)) == 0));
    }

    // ---------------------------------------------------------------- K12, K13 listings

    @Test
    public void myListingsShowMatchesOpenDetailAndDelete() {
        // The landlord's own house and one tenant's rent-seeking request give two outer rows. The
        // first row nests a list of the landlord's houses.
        StandInBackend.Member m = landlord();
        m.vip = 1;
        // Seq is appended so this title matches only this test's house.
        String title = "历下一室" + seq;
        int h = house(m, title);
        seek(tenant());
        MineHoseActivity a = AppRun.launch(MineHoseActivity.class, new Intent().putExtra("data", 0));
        assertRows(() -> list(a), 2);
        View first = row(list(a), 0);
        RecyclerView mine = first.findViewById(R.id.recycler);
        // On failure, the message prints every text in the first outer row.
        assertTrue(AppRun.texts(first).toString(), AppRun.texts(row(mine, 0)).contains(title));
        assertFalse(AppRun.texts(row(mine, 0)).contains("标签") || AppRun.texts(row(list(a), 1)).contains("装修中"));
        row(mine, 0).performClick();
        Activity d = AppRun.follow(a);
        assertTrue(d instanceof MineHoseDetailsActivity);
        assertTrue(AppRun.until(() -> AppRun.texts(d).contains(title)));
        // The rent of 2000 posted in house() shows as "2000元".
        assertEquals("2000元", ((TextView) d.findViewById(R.id.mTvCheckInMsg)).getText().toString());
        row(mine, 0).findViewById(R.id.delete).performClick();
        yes();
        assertToast("删除成功");
        // Deletion keeps the house row and sets its status to 3.
        assertEquals(3, AppRun.backend().houses.stream().filter(x -> x.i("id") == h).findFirst().get().i("status"));
    }

    @Test
    public void rentedListingCannotBeDeletedOrEditedAndAFreeOneOpensEdit() throws Exception {
        // A rented house blocks delete and edit, while a free house opens the edit screen with its
        // id.
        StandInBackend.Member m = landlord();
        signedContract(m, tenant(), "已租房" + seq);
        int free = house(m, "空房" + seq);
        MineHoseActivity a = AppRun.launch(MineHoseActivity.class, new Intent().putExtra("data", 0));
        // No rent-seeking request exists here, so there is just one outer row holding both houses.
        assertRows(() -> list(a), 1);
        RecyclerView mine = row(list(a), 0).findViewById(R.id.recycler);
        assertEquals(2, count(mine));
        // Rows are found by title, so the order of the two houses does not matter.
        View rented = rowWith(mine, "已租房" + seq), freeRow = rowWith(mine, "空房" + seq);
        rented.findViewById(R.id.delete).performClick();
        assertEquals("该房源已出租，不可操作", toast());
        rented.findViewById(R.id.edit).performClick();
        // The edit tap on a rented house starts no screen.
        assertNull(shadowOf(a).getNextStartedActivity());
        freeRow.findViewById(R.id.edit).performClick();
        Intent edit = shadowOf(a).getNextStartedActivity();
        assertEquals("ReleaseHouseActivity", edit.getComponent().getShortClassName().replaceAll(".*\\.", ""));
        assertEquals(free, edit.getIntExtra("id", 0));
    }

    // ---------------------------------------------------------------- K14 favourites, K15 my bookings

    @Test
    public void favouriteRentSeekerIsRemoved() {
        // The collection is made through the backend; cancelling it in the list needs confirmation
        // and removes the backend row.
        StandInBackend.Member m = landlord();
        int s = seek(tenant());
        AppRun.post("appointment/collection_rent_seeking", "member_id", "" + m.id, "rent_seeking_id", "" + s);
        CollectionActivity c = AppRun.launch(CollectionActivity.class);
        assertRows(() -> list(c), 1);
        assertTrue(AppRun.texts(row(list(c), 0)).contains("取消收藏"));
        row(list(c), 0).findViewById(R.id.btUnclick).performClick();
        yes();
        assertToast("取消成功");
        assertTrue(AppRun.backend().collects.stream().noneMatch(x -> x.i("member_id") == m.id));
    }

    @Test
    public void myBookingOfARentSeekerIsCancelled() {
        // The landlord books the tenant's rent-seeking request, then cancels from the first page
        // of bookings.
        StandInBackend.Member m = landlord();
        StandInBackend.Member t = tenant();
        int s = seek(t);
        AppRun.post("appointment/appointment_rent_seeking", "member_id", "" + m.id, "rent_seeking_id", "" + s, "username", "王", "mobile", m.mobile, "time", tomorrow());
        StandInBackend.Row r = last(AppRun.backend().reserves);
        MineReservationActivity a = AppRun.launch(MineReservationActivity.class);
        assertRows(() -> list(a, 0), 1);
        row(list(a, 0), 0).findViewById(R.id.tv_cancel).performClick();
        // This dialog confirms with tvDialogOk rather than tvYes.
        dialog().findViewById(R.id.tvDialogOk).performClick();
        assertTrue(AppRun.until(() -> r.i("status") == 0));
    }

    @Test
    public void agreedBookingOfARentSeekerLeadsToDrawingUpAContract() {
        // The tenant agrees here (member_id is the tenant's), unlike house bookings, where the
        // landlord agrees.
        StandInBackend.Member m = landlord();
        StandInBackend.Member t = tenant();
        int s = seek(t);
        AppRun.post("appointment/appointment_rent_seeking", "member_id", "" + m.id, "rent_seeking_id", "" + s, "username", "王", "mobile", m.mobile, "time", tomorrow());
        StandInBackend.Row r = last(AppRun.backend().reserves);
        AppRun.post("member/agree_appointment", "member_id", "" + t.id, "id", r.s("id"));
        MineReservationActivity a = AppRun.launch(MineReservationActivity.class);
        assertRows(() -> list(a, 0), 1);
        View row = row(list(a, 0), 0);
        assertEquals("已同意", ((TextView) row.findViewById(R.id.tv_cancel)).getText().toString());
        row.findViewById(R.id.toSign).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(InitiateAContractActivity.class.getName(), next.getComponent().getClassName());
        // A booking of a rent-seeking request is passed on as reserve_type 2, together with the
        // booking's id.
        assertEquals(2, next.getIntExtra("reserve_type", 0));
        assertEquals(r.i("id"), next.getIntExtra("id", 0));
    }

    // ---------------------------------------------------------------- K16, K17, K18: agree, draw up, sign

    @Test
    public void agreeToATenantsBookingDrawUpAndSignTheContract() throws Exception {
        // Full flow: agree to the booking, fill and check the contract form, then sign on the
        // signature pad. The contract must reach the backend with the landlord's signature and
        // show in the tenant's list.
        StandInBackend.Member m = landlord();
        StandInBackend.Member t = tenant();
        String title = "合同房" + seq;
        int h = house(m, title);
        StandInBackend.Row r = bookHouse(t, h);
        ReservationMeActivity a = AppRun.launch(ReservationMeActivity.class);
        assertRows(() -> list(a, 0), 1);
        row(list(a, 0), 0).findViewById(R.id.agree).performClick();
        assertToast("同意预约成功");
        // Agreeing sets the booking status to 2.
        assertEquals(2, r.i("status"));
        // After agreeing, the list reloads and its single row shows the sign button.
        assertTrue(AppRun.until(() -> count(list(a, 0)) == 1 && row(list(a, 0), 0).findViewById(R.id.sign).getVisibility() == View.VISIBLE));
        row(list(a, 0), 0).findViewById(R.id.sign).performClick();
        InitiateAContractActivity c = (InitiateAContractActivity) AppRun.follow(a);
        AppRun.settle(500);
        // The form rejects submission before a house is picked.
        click(c, R.id.InitiateAContract);
        assertEquals("请选择房源", toast());
        click(c, R.id.RLPropertyName);
        Activity pick = AppRun.follow(c);
        assertRows(() -> list(pick), 1);
        row(list(pick), 0).performClick();
        // Rebuilds the request intent for MylistingActivity so receiveResult pairs the picker's
        // result with the request the screen started.
        shadowOf(c).receiveResult(new Intent(c, MylistingActivity.class), shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
        assertEquals(title, ((TextView) c.findViewById(R.id.PropertyName)).getText().toString());
        type(c, R.id.NumberOfBedrooms, "1");
        type(c, R.id.Office, "1");
        type(c, R.id.Defend, "1");
        click(c, R.id.RLStartingTime);
        // Start and end are set to the same day on purpose, to trigger the date-order check at
        // submission.
        pickDate(LocalDate.now().plusDays(2));
        click(c, R.id.RLEndTime);
        pickDate(LocalDate.now().plusDays(2));
        type(c, R.id.TotalAmount, "24000");
        // Typing 24000 fills the capital field with its Chinese upper-case numerals.
        assertEquals("贰万肆仟元整", ((TextView) c.findViewById(R.id.Capital)).getText().toString());
        assertEquals("总金额大写", ((TextView) c.findViewById(R.id.Capital)).getHint().toString());
        assertTrue(((TextView) c.findViewById(R.id.NumberOfMonths)).getHint().toString().startsWith("结算月份"));
        click(c, R.id.RLPaymentMethod);
        // Takes the first payment method offered; the lease form below also takes the first
        // choice.
        choose(0);
        type(c, R.id.NumberOfMonths, "1");
        type(c, R.id.WaterFee, "5元/吨");
        type(c, R.id.ElectricityFee, "0.5元/度");
        type(c, R.id.GasCosts, "3元/方");
        click(c, R.id.RLLeaseForm);
        choose(0);
        type(c, R.id.SubletArea, "0");
        type(c, R.id.NumberOfResidents, "1");
        type(c, R.id.MaximumNumberOfResidents, "2");
        type(c, R.id.PartyASupplementaryTerms, "无");
        type(c, R.id.supplementaryTermsOfPartyB, "无");
        click(c, R.id.InitiateAContract);
        assertToast("到期日期须晚于起租日期");
        click(c, R.id.RLEndTime);
        // Moving the end one year past the start clears the date check.
        pickDate(LocalDate.now().plusDays(2).plusYears(1));
        click(c, R.id.InitiateAContract);
        // On failure, the message shows the last toast.
        assertTrue(toast(), AppRun.until(() -> c.isFinishing()));
        StandInBackend.Row k = last(AppRun.backend().contracts);
        assertEquals(h, k.i("house_id"));
        assertEquals(t.id, k.i("user_id"));
        // The stored price is the house's monthly rent of 2000, not the 24000 total typed into the
        // form.
        assertEquals("2000", k.s("price"));
        SignActivity s = (SignActivity) AppRun.follow(c);
        // Sign-off is refused before a signature exists, and opening the pad needs the agreement
        // box checked.
        s.findViewById(R.id.detail).performClick();
        assertEquals("请先签字", toast());
        click(s, R.id.lessorTv);
        assertEquals("请阅读并同意《蜘蛛app服务协议》", toast());
        ((android.widget.CheckBox) s.findViewById(R.id.box)).setChecked(true);
        click(s, R.id.lessorTv);
        Activity pad = AppRun.follow(s);
        View sv = pad.findViewById(R.id.SignatureView);
        // One stroke from (10,10) to (60,40): down, move and up, so the pad has something drawn
        // before Confirm.
        sv.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        sv.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 60, 40, 0));
        sv.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 60, 40, 0));
        // Storage permission is granted before Confirm.
        shadowOf(pad.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(pad, R.id.Confirm);
        assertEquals(Activity.RESULT_OK, shadowOf(pad).getResultCode());
        // Passes the pad's OK result back to the sign screen for its pending request.
        shadowOf(s).receiveResult(shadowOf(s).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        s.findViewById(R.id.detail).performClick();
        assertToast("签订成功");
        assertFalse(k.s("lessor_sign").isEmpty());
        // The tenant's contract list (type 1, status 0) now contains this house title.
        assertTrue(AppRun.post("contract/contract", "member_id", "" + t.id, "type", "1", "status", "0").contains(title));
    }

    @Test
    public void refusingATenantsBookingMovesItToRefused() {
        StandInBackend.Member m = landlord();
        StandInBackend.Row r = bookHouse(tenant(), house(m, "拒绝房" + seq));
        ReservationMeActivity a = AppRun.launch(ReservationMeActivity.class);
        assertRows(() -> list(a, 0), 1);
        row(list(a, 0), 0).findViewById(R.id.reject).performClick();
        assertToast("拒绝预约成功");
        // Refusing sets the booking status to -1.
        assertEquals(-1, r.i("status"));
    }

    // ---------------------------------------------------------------- K19 contracts, K20 bills, K21 reviews

    private static StandInBackend.Row signedContract(StandInBackend.Member m, StandInBackend.Member t, String title) throws Exception {
        // Both parties sign.
        return contract(m, t, title, true);
    }

    /** A contract drawn up and signed by the landlord through the stand-in's API, and by the tenant too when both. */
    private static StandInBackend.Row contract(StandInBackend.Member m, StandInBackend.Member t, String title, boolean both) throws Exception {
        StandInBackend.Row r = bookHouse(t, house(m, title));
        // For a house booking the landlord is the one who agrees.
        AppRun.post("member/agree_appointment", "member_id", "" + m.id, "id", r.s("id"));
        // The term is three months from today, which gives the three monthly bills checked in the
        // bills test.
        AppRun.post("contract/launch", "member_id", "" + m.id, "reserve_id", r.s("id"), "start_time", LocalDate.now().toString(),
                "end_time", LocalDate.now().plusMonths(3).toString(), "price", "2000", "pay_time", "1");
        StandInBackend.Row k = last(AppRun.backend().contracts);
        sign("contract/sign", m, k);
        if (both) sign("contract/tenant_sign", t, k);
        return k;
    }

    /**
     * Posts a multipart form with the member id, contract id and a PNG signature straight to the
     * backend's /index/ path on its local port. The reply must contain "code":1, otherwise the
     * assertion fails.
     */
    private static void sign(String path, StandInBackend.Member who, StandInBackend.Row k) throws Exception {
        okhttp3.MultipartBody body = new okhttp3.MultipartBody.Builder().setType(okhttp3.MultipartBody.FORM)
                .addFormDataPart("member_id", "" + who.id).addFormDataPart("id", k.s("id"))
                .addFormDataPart("file", "s.png", okhttp3.RequestBody.create(okhttp3.MediaType.parse("image/png"), java.nio.file.Files.readAllBytes(png("s.png").toPath()))).build();
        okhttp3.Request q = new okhttp3.Request.Builder().url("http://127.0.0.1:" + AppRun.backend().port + "/index/" + path).post(body).build();
        try (okhttp3.Response x = new okhttp3.OkHttpClient().newCall(q).execute()) { assertTrue(x.body().string().contains("\"code\":1")); }
    }

    @Test
    public void contractsRemindToSignAndAgreeToARefund() throws Exception {
        // Builds three contracts: a signed one with a refund request for 500, one signed only by
        // the landlord, and a signed one with a refund request for 300.
        StandInBackend.Member m = landlord();
        StandInBackend.Member t = tenant();
        String n = "" + seq;
        StandInBackend.Row k = signedContract(m, t, "退租房" + n);
        AppRun.post("contract/refund", "member_id", "" + t.id, "id", k.s("id"), "refund", "1", "money", "500");
        contract(m, tenant(), "待签房" + n, false);
        StandInBackend.Member t3 = tenant();
        StandInBackend.Row k3 = signedContract(m, t3, "拒退房" + n);
        AppRun.post("contract/refund", "member_id", "" + t3.id, "id", k3.s("id"), "refund", "1", "money", "300");
        MineContractActivity a = AppRun.launch(MineContractActivity.class);
        AppRun.settle(200);
        // The first page lists only the contract still waiting for the tenant's signature. Its
        // evaluation button sends a reminder, seen as a new backend message.
        assertRows(() -> list(a, 0), 1);
        int msgs = AppRun.backend().msgs.size();
        row(list(a, 0), 0).findViewById(R.id.evaluation).performClick();
        yes();
        assertTrue(AppRun.until(() -> AppRun.backend().msgs.size() > msgs));
        tab(a, 1);
        // The second page lists the two fully signed contracts.
        assertRows(() -> list(a, 1), 2);
        rowWith(list(a, 1), "拒退房" + n).findViewById(R.id.refuse).performClick();
        yes();
        assertToast("您拒绝退款成功");
        // The 300 refund was posted last, so the last refund row is the refused one.
        assertEquals(-1, last(AppRun.backend().refunds).i("status"));
        View r = rowWith(list(a, 1), "退租房" + n);
        // The other row's evaluation button is labelled as a review button.
        assertEquals("我要评价", ((TextView) r.findViewById(R.id.evaluation)).getText().toString());
        r.findViewById(R.id.agree).performClick();
        yes();
        assertToast("您已同意退款成功");
        // Agreeing to the refund sets the contract status to 2.
        assertEquals(2, k.i("status"));
    }

    @Test
    public void billsListAndRemindTheTenantToPay() throws Exception {
        StandInBackend.Member m = landlord();
        StandInBackend.Member t = tenant();
        signedContract(m, t, "账单房" + seq);
        MineBillActivity b = AppRun.launch(MineBillActivity.class);
        // Expects two outer rows: the first nests the monthly bills, three for the three-month
        // term, and the second carries the house title.
        assertRows(() -> list(b), 2);
        RecyclerView months = row(list(b), 0).findViewById(R.id.recycler);
        assertTrue(AppRun.until(() -> count(months) == 3));
        int msgs = AppRun.backend().msgs.size();
        row(months, 0).findViewById(R.id.ItemHandleMoneyGo).performClick();
        assertTrue(AppRun.until(() -> AppRun.backend().msgs.size() > msgs));
        // The reminder message tells the tenant to pay.
        assertTrue(last(AppRun.backend().msgs).toString().contains("房东提醒您缴纳"));
        assertTrue(AppRun.texts(row(list(b), 1)).contains("账单房" + seq));
        // The tenant gets enough balance to pay one bill, and the first bill is paid through the
        // backend.
        t.balance = 2000;
        StandInBackend.Row bill = AppRun.backend().bills.stream().filter(x -> x.i("user_id") == t.id).findFirst().get();
        AppRun.post("contract/rent", "member_id", "" + t.id, "id", bill.s("id"), "type", "1");
        MineBillActivity again = AppRun.launch(MineBillActivity.class);
        assertRows(() -> list(again), 2);
        RecyclerView paid = row(list(again), 0).findViewById(R.id.recycler);
        assertTrue(AppRun.until(() -> count(paid) == 3));
        // After reloading, the first bill shows as paid and its reminder button is no longer
        // visible.
        assertEquals("已支付", ((TextView) row(paid, 0).findViewById(R.id.ItemHandleMoneyType)).getText().toString());
        assertNotEquals(View.VISIBLE, row(paid, 0).findViewById(R.id.ItemHandleMoneyGo).getVisibility());
        BalanceDetailActivity d = AppRun.launch(BalanceDetailActivity.class);
        assertRows(() -> list(d), 1);
        // The landlord's balance detail shows the income of +2000.00.
        assertTrue(AppRun.texts(row(list(d), 0)).contains("+2000.00"));
    }

    @Test
    public void signedContractIsDownloadedAndEvaluated() throws Exception {
        StandInBackend.Member m = landlord();
        StandInBackend.Member t = tenant();
        StandInBackend.Row k = signedContract(m, t, "评价房" + seq);
        // Gallery is registered so the contract download has a provider to write to.
        org.robolectric.Robolectric.setupContentProvider(Gallery.class, android.provider.MediaStore.AUTHORITY);
        MineContractActivity a = AppRun.launch(MineContractActivity.class);
        tab(a, 1);
        assertRows(() -> list(a, 1), 1);
        // A contract without a refund request shows no refuse link.
        assertFalse("no refund: no refund links", AppRun.texts(row(list(a, 1), 0)).contains("拒绝"));
        row(list(a, 1), 0).findViewById(R.id.Download).performClick();
        assertToast("已保存到相册");
        row(list(a, 1), 0).findViewById(R.id.evaluation).performClick();
        Activity e = AppRun.follow(a);
        // An empty review is rejected.
        click(e, R.id.ReleaseRelease);
        assertEquals("请输入评价", toast());
        type(e, R.id.mEtScoreMsg, "租客爱干净");
        ((com.willy.ratingbar.BaseRatingBar) e.findViewById(R.id.SimpleRatingBarScore)).setRating(5);
        click(e, R.id.ReleaseRelease);
        // A successful review shows CommentDialog, and closing it finishes the screen.
        assertTrue(AppRun.until(() -> dialog() instanceof com.example.spiderrental.View.CommentDialog));
        dialog().findViewById(R.id.IKnow).performClick();
        assertTrue(e.isFinishing());
        MineReviewActivity v = AppRun.launch(MineReviewActivity.class);
        assertRows(() -> list(v, 0), 1);
        assertTrue(AppRun.texts(row(list(v, 0), 0)).contains("租客爱干净"));
        // The review is stored against the tenant as user_id.
        assertEquals(t.id, last(AppRun.backend().reviews).i("user_id"));
    }

    @Test
    public void receivedReviewIsRepliedTo() throws Exception {
        StandInBackend.Member m = landlord();
        StandInBackend.Member t = tenant();
        StandInBackend.Row k = signedContract(m, t, "点评房" + seq);
        // The tenant posts a review of the landlord through the backend, which the landlord then
        // replies to from the received-reviews page.
        AppRun.post("comment/comment", "member_id", "" + t.id, "id", k.s("id"), "user_id", "" + m.id, "score", "5", "comment", "房东很好", "niming", "0");
        MineReviewActivity a = AppRun.launch(MineReviewActivity.class);
        tab(a, 1);
        assertRows(() -> list(a, 1), 1);
        View r = row(list(a, 1), 0);
        assertTrue(AppRun.texts(r).contains("房东很好"));
        r.findViewById(R.id.mTvReply).performClick();
        Activity reply = AppRun.follow(a);
        type(reply, R.id.ReviewMsg, "谢谢");
        click(reply, R.id.mTvReplyReview);
        assertToast("回复成功");
        assertTrue(last(AppRun.backend().reviews).toString().contains("谢谢"));
    }

    // ---------------------------------------------------------------- K22 FAQ/feedback, K23 life services

    @Test
    public void listRowsOpenReviewsFaqAndFeedbackAndLifeServices() {
        StandInBackend.Member m = landlord();
        MineFragmentView v = mine(m);
        RecyclerView rv = v.a.findViewById(R.id.recycler);
        String[] want = {"MineReviewActivity", "ProblemSolvingActivity", "MyFeedbackActivity"};
        for (int i = 1; i <= 3; i++) {
            RecyclerView mineList = null;
            // Searches the whole window again on each pass and uses the last RecyclerView with
            // exactly four rows, taken as the menu list.
            for (RecyclerView x : all(v.a.getWindow().getDecorView(), RecyclerView.class, new ArrayList<>())) if (count(x) == 4) mineList = x;
            row(mineList, i).performClick();
            // Rows 1 to 3 map in order to the three expected screens.
            assertEquals(want[i - 1], shadowOf(v.a).getNextStartedActivity().getComponent().getShortClassName().replaceAll(".*\\.", ""));
        }
        Activity life = v.tap(R.id.mineLicai);
        // The life-services list is expected to have three services.
        assertRows(() -> life.findViewById(R.id.ServiceList), 3);
        row(life.findViewById(R.id.ServiceList), 0).performClick();
        Intent web = shadowOf(life).getNextStartedActivity();
        assertEquals("ExternalLinkActivity", web.getComponent().getShortClassName().replaceAll(".*\\.", ""));
        // The first service opens the in-app browser screen with this URL.
        assertEquals("https://www.95598.cn", web.getStringExtra("url"));
    }
}
