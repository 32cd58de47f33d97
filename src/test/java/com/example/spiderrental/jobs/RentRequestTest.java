/*
 * Robolectric tests of a tenant's rent request: posting one from the middle button of the tenant
 * main screen, keeping a draft when required fields are missing, the verification and VIP gates in
 * front of the form, editing an existing request, and adding a community the picker lacks. The
 * helpers act as a user would: tap() lays out a view tree, finds a text and clicks its nearest
 * clickable ancestor, and tapInDialog() does the same in the latest dialog. region() and back()
 * drive ReleaseHouseSelectActivity and hand its result to the screen that started it. Setup goes
 * through AppRun: tenant() signs a fresh number in and sets certified and vip on the backend
 * member and in SPCommon, and area() adds a community through the backend API. Results are checked
 * on screen, in toasts and in the rows the backend keeps.
 */
package com.example.spiderrental.jobs;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.example.spiderrental.AppRun;
import com.example.spiderrental.R;
import com.example.spiderrental.Ui.Lessee.LesseeMainActivity;
import com.example.spiderrental.Ui.Lessee.LesseeMy.Activity.MyRentMainActivity;
import com.example.spiderrental.Ui.Lessee.LesseeMy.Activity.VipOpenActivity;
import com.example.spiderrental.Ui.Lessee.Release.ReleaseActivity;
import com.example.spiderrental.Ui.Lessor.release.AddCommunityActivity;
import com.example.spiderrental.Ui.Lessor.release.ReleaseHouseSelectActivity;
import com.example.spiderrental.Ui.LogIn.activity.VerifiedActivity;
import com.example.spiderrental.Util.SPCommon;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.StandInBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RentRequestTest {
    @After
    public void drain() { AppRun.drain(); }

    /**
     * Static counter that phone() pre-increments, so successive calls return 13900100001,
     * 13900100002 and so on, each a fresh mobile.
     */
    private static long phone = 13900100000L;

    private static String phone() { return String.valueOf(++phone); }

    /** A tenant signed in, verified, VIP set by the test. */
    private static StandInBackend.Member tenant(int certified, int vip) {
        // The signed-in member for a new number with type 1.
        StandInBackend.Member t = AppRun.signedIn(phone(), 1);
        t.certified = certified;
        t.vip = vip;
        // SPCommon gets the same values because the gate reads them:
        // middleButtonGatesOpenVerificationAndVip changes only SPCommon's certified, and the next
        // press gets past verification.
        SPCommon.setInt("certified", certified);
        SPCommon.setInt("vip", vip);
        return t;
    }

    private static void layout(View v) {
        // Width is exactly 1080 px and height at most 6000 px, and the tree is then laid out at
        // least 1920 px tall; RecyclerView only creates its row views during layout, so without
        // this find() sees no rows.
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.AT_MOST));
        v.layout(0, 0, 1080, Math.max(v.getMeasuredHeight(), 1920));
    }

    private static View find(View v, String text) {
        // Depth-first search for the first TextView whose whole text equals the given text; hidden
        // views are not skipped, and null means no match.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), text);
            if (f != null) return f;
        }
        return null;
    }

    /** Clicks the row (or dialog item) that shows the text, as a finger on it would. */
    private static boolean tap(View root, String text) {
        layout(root);
        View v = find(root, text);
        // Climbs from the matched text to the first ancestor that has a click listener, or stops
        // at a QMUI dialog menu item view, which is clicked even without a listener of its own;
        // reaching the root with neither returns false.
        while (v != null && !v.hasOnClickListeners() && !(v instanceof com.qmuiteam.qmui.widget.dialog.QMUIDialogMenuItemView))
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        if (v == null) return false;
        v.performClick();
        return true;
    }

    private static boolean tapInDialog(String text) {
        Dialog d = ShadowDialog.getLatestDialog();
        // Only the most recently created dialog is searched, and only while it is showing, so a
        // dismissed dialog makes the condition given to AppRun.until false.
        return d != null && d.isShowing() && tap(d.getWindow().getDecorView(), text);
    }

    /** The host's part of a result: hands the finished screen's result back to the one that started it. */
    private static void back(Activity from, Activity done) {
        // The result screen must already be finishing; its result code and data are then passed to
        // from through receiveResult, matched by the intent that started it.
        assertTrue(done.isFinishing());
        shadowOf(from).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
    }

    /** Province, city and county in ReleaseHouseSelectActivity, started from the given screen. */
    private static void region(Activity from, String... names) {
        // The selector must be the screen that from started.
        Activity sel = AppRun.follow(from);
        assertTrue(sel instanceof ReleaseHouseSelectActivity);
        // Names are tapped in order, province, city, county, each inside AppRun.until, so a name
        // not yet shown fails only that attempt instead of the test.
        for (String n : names) assertTrue(n, AppRun.until(() -> tap(sel.getWindow().getDecorView(), n)));
        back(from, sel);
    }

    private static void type(Activity a, int id, String text) { ((EditText) a.findViewById(id)).setText(text); }

    private static String text(Activity a, int id) { return ((TextView) a.findViewById(id)).getText().toString(); }

    private static void options(ReleaseActivity r) {
        // The first option dialog is opened only after getPay() is non-empty.
        assertTrue(AppRun.until(() -> !r.getPay().isEmpty()));
        // Each pair is a field id, kept as a string so the table fits one String[][], and the
        // label to pick in the dialog that field opens.
        String[][] rows = {{"" + R.id.ReleaseType, "押一付三"}, {"" + R.id.ReleaseHouseType, "两室一厅"}, {"" + R.id.ReleaseHouseLeaseType, "整租"},
                {"" + R.id.ReleaseHouseDecorationType, "精装"}, {"" + R.id.ReleaseHouseFaceType, "朝南"}};
        for (String[] row : rows) {
            // One dialog at a time: the field's click opens it and tapInDialog picks the label in
            // that latest dialog before the next field is clicked.
            r.findViewById(Integer.parseInt(row[0])).performClick();
            assertTrue(row[1], tapInDialog(row[1]));
        }
    }

    private static void area(String name) {
        // Creates the community through the backend API before any screen opens, so the picker for
        // 历下区 can offer it.
        AppRun.post("house/add_house_area", "type", "整租", "province", "山东省", "city", "济南市", "county", "历下区", "address", "经十路1号", "name", name);
    }

    @Test
    public void verifiedVipTenantPostsARentRequestFromTheMiddleButton() {
        // certified 2 and vip 1 pass both gates of the middle button.
        StandInBackend.Member t = tenant(2, 1);
        area("泉景小区");
        LesseeMainActivity main = AppRun.launch(LesseeMainActivity.class);
        main.findViewById(R.id.add).performClick();
        ReleaseActivity r = (ReleaseActivity) AppRun.follow(main);
        options(r);
        r.findViewById(R.id.ReleaseAddress).performClick();
        region(r, "山东省", "济南市", "历下区");
        // Only the county is shown in the address field, and the same text is later stored as
        // region.
        assertEquals("历下区", text(r, R.id.EtReleaseAddress));
        r.findViewById(R.id.ReleaseCommunity).performClick();
        assertTrue(AppRun.until(() -> tapInDialog("泉景小区")));
        assertEquals("泉景小区", text(r, R.id.EtReleaseCommunity));
        type(r, R.id.EtReleaseName, "王先生");
        type(r, R.id.EtReleasePhone, t.mobile);
        type(r, R.id.EtReleaseBudget, "2500");
        type(r, R.id.ReleaseEtRemarks, "近地铁，两人住");
        r.findViewById(R.id.ReleaseRelease).performClick();
        // Publishing finishes the form; only then are the toast and the backend row checked.
        assertTrue(AppRun.until(r::isFinishing));
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        // The newest seeks row is this request; labels picked in options() arrive as codes, such
        // as 押一付三 stored as pay "2".
        StandInBackend.Row s = AppRun.backend().seeks.get(AppRun.backend().seeks.size() - 1);
        assertEquals(t.id, s.i("member_id"));
        assertEquals("历下区", s.s("region"));
        assertEquals("泉景小区", s.s("house_area"));
        assertEquals("2", s.s("pay"));
        assertEquals("2", s.s("apartment"));
        assertEquals("3", s.s("houes_ren"));
        MyRentMainActivity mine = AppRun.launch(MyRentMainActivity.class);
        // The decor view is laid out inside the condition so rows fetched after launch exist
        // before AppRun.texts reads them.
        assertTrue(AppRun.until(() -> { layout(mine.getWindow().getDecorView()); return AppRun.texts(mine).contains("近地铁，两人住"); }));
        // The search endpoint, given the same region and community, must also return the request's
        // remarks.
        assertTrue(AppRun.post("index/sousuo_rent_seeking", "region", "历下区", "house_area", "泉景小区").contains("近地铁，两人住"));
    }

    @Test
    public void emptyFieldsShowTheFormsOwnMessagesAndTheDraftIsKept() {
        tenant(2, 1);
        // Built through a controller rather than AppRun.launch so this screen can be destroyed
        // below before a fresh one starts.
        org.robolectric.android.controller.ActivityController<ReleaseActivity> c = org.robolectric.Robolectric.buildActivity(ReleaseActivity.class).setup();
        ReleaseActivity r = c.get();
        // With every field empty the first message is 请选择户型, so that check runs before the others.
        r.findViewById(R.id.ReleaseRelease).performClick();
        assertEquals("请选择户型", ShadowToast.getTextOfLatestToast());
        // Opening the community picker before a region is chosen is refused with its own message.
        r.findViewById(R.id.ReleaseCommunity).performClick();
        assertEquals("请输入租住区域", ShadowToast.getTextOfLatestToast());
        options(r);
        type(r, R.id.EtReleaseName, "李女士");
        r.findViewById(R.id.ReleaseRelease).performClick();
        assertEquals("请输入联系方式", ShadowToast.getTextOfLatestToast());
        // After destroy and relaunch the name and the pay choice are back: 押一付三 returns with pay
        // id 2, the code the first test finds in the backend row.
        c.pause().stop().destroy();
        ReleaseActivity again = AppRun.launch(ReleaseActivity.class);
        assertEquals("李女士", text(again, R.id.EtReleaseName));
        assertEquals("押一付三", text(again, R.id.EtReleaseType));
        assertEquals(2, again.getPay_id());
    }

    @Test
    public void middleButtonGatesOpenVerificationAndVip() {
        // certified 1 and vip 0 fail both gates.
        tenant(1, 0);
        LesseeMainActivity main = AppRun.launch(LesseeMainActivity.class);
        main.findViewById(R.id.add).performClick();
        // While gated, the middle button leaves the bottom bar on home.
        assertEquals(R.id.home, ((BottomNavigationView) main.findViewById(R.id.BottomNavigationView)).getSelectedItemId());
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("您还未进行实名认证，是否去认证", ((TextView) d.findViewById(R.id.tvMsg)).getText().toString());
        d.findViewById(R.id.tvYes).performClick();
        assertTrue(AppRun.follow(main) instanceof VerifiedActivity);
        // Only SPCommon changes here while the backend member keeps certified 1, yet the next
        // press reaches the VIP dialog.
        SPCommon.setInt("certified", 2);
        main.findViewById(R.id.add).performClick();
        d = ShadowDialog.getLatestDialog();
        assertEquals("您还未开通VIP，是否去开通", ((TextView) d.findViewById(R.id.tvMsg)).getText().toString());
        d.findViewById(R.id.tvYes).performClick();
        Activity vip = AppRun.follow(main);
        assertTrue(vip instanceof VipOpenActivity);
        // The extra Vip must be 0; the default -1 would show it was absent.
        assertEquals(0, vip.getIntent().getExtras().getInt("Vip", -1));
    }

    @Test
    public void tenantEditsARentRequestFromMyRentRequestsAndABadBudgetIsRefused() {
        StandInBackend.Member t = tenant(2, 1);
        // A request made through the backend with pay "1" and money 1800, which the edit form must
        // show as 押一付一 and 1800.
        AppRun.post("house/lessee", "member_id", "" + t.id, "username", "赵先生", "mobile", t.mobile, "region", "历下区", "house_area", "泉景花园",
                "apartment", "1", "pay", "1", "type", "1", "houes_ren", "2", "dir", "1", "money", "1800", "describe", "想住得近一点");
        int id = AppRun.backend().seeks.get(AppRun.backend().seeks.size() - 1).i("id");
        MyRentMainActivity mine = AppRun.launch(MyRentMainActivity.class);
        // Laid out inside the condition until the row with its edit button exists.
        assertTrue(AppRun.until(() -> { layout(mine.getWindow().getDecorView()); return mine.findViewById(R.id.mTvEdit) != null; }));
        mine.findViewById(R.id.mTvEdit).performClick();
        ReleaseActivity r = (ReleaseActivity) AppRun.follow(mine);
        // The form fills its fields after opening, so the budget is awaited before the other
        // fields are read.
        assertTrue(AppRun.until(() -> text(r, R.id.EtReleaseBudget).equals("1800")));
        assertEquals("赵先生", text(r, R.id.EtReleaseName));
        assertEquals("押一付一", text(r, R.id.EtReleaseType));
        assertEquals("泉景花园", text(r, R.id.EtReleaseCommunity));
        // A budget of 0 is refused with 请填写正确的预算 and the form stays open.
        type(r, R.id.EtReleaseBudget, "0");
        r.findViewById(R.id.ReleaseRelease).performClick();
        assertTrue(AppRun.until(() -> "请填写正确的预算".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(!r.isFinishing());
        type(r, R.id.EtReleaseBudget, "2200");
        // Only the facing changes; the stored row shows 朝西 as dir "3" while pay stays "1".
        r.findViewById(R.id.ReleaseHouseFaceType).performClick();
        assertTrue(AppRun.until(() -> tapInDialog("朝西")));
        r.findViewById(R.id.ReleaseRelease).performClick();
        assertTrue(AppRun.until(r::isFinishing));
        // The row with the original id carries the new budget and facing.
        StandInBackend.Row s = AppRun.backend().seeks.stream().filter(x -> x.i("id") == id).findFirst().get();
        assertEquals("2200", s.s("money"));
        assertEquals("3", s.s("dir"));
        assertEquals("1", s.s("pay"));
    }

    @Test
    public void tenantAddsAMissingCommunityWithAMapTipsAndItIsPicked() {
        tenant(2, 1);
        ReleaseActivity r = AppRun.launch(ReleaseActivity.class);
        r.findViewById(R.id.ReleaseAddress).performClick();
        region(r, "山东省", "济南市", "市中区");
        r.findViewById(R.id.ReleaseCommunity).performClick();
        // The community dialog's 添加小区 entry opens AddCommunityActivity.
        assertTrue(AppRun.until(() -> tapInDialog("添加小区")));
        AddCommunityActivity add = (AddCommunityActivity) AppRun.follow(r);
        // An empty form reports the missing type first.
        add.findViewById(R.id.ConfirmAdd).performClick();
        assertEquals("请选择类型", ShadowToast.getTextOfLatestToast());
        add.findViewById(R.id.RlSelectType).performClick();
        // 合租 is what the backend row below stores as type 2.
        assertTrue(AppRun.until(() -> tapInDialog("合租")));
        add.findViewById(R.id.RLSelectArea).performClick();
        region(add, "山东省", "济南市", "市中区");
        // The add screen shows the whole path joined, where ReleaseActivity shows only the county.
        assertEquals("山东省济南市市中区", text(add, R.id.EtSelectArea));
        type(add, R.id.EtCellName, "六里");
        // Typing part of a name fills ShearList with suggestions; tapping one fills both the name
        // and the address field and shows the confirm bar.
        assertTrue(AppRun.until(() -> tap(add.findViewById(R.id.ShearList), "六里山南苑")));
        assertEquals("六里山南苑", text(add, R.id.EtCellName));
        assertEquals("市中区六里山南路12号", text(add, R.id.EtReleaseName));
        assertEquals(android.view.View.VISIBLE, add.findViewById(R.id.BottomButton).getVisibility());
        add.findViewById(R.id.ConfirmAdd).performClick();
        assertTrue(AppRun.until(add::isFinishing));
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        // The added name reaches the release form through the relayed result.
        back(r, add);
        assertEquals("六里山南苑", text(r, R.id.EtReleaseCommunity));
        StandInBackend.Row a = AppRun.backend().areas.get(AppRun.backend().areas.size() - 1);
        assertEquals("六里山南苑", a.s("name"));
        assertEquals("市中区", a.s("county"));
        assertEquals(2, a.i("type"));
        // lat is kept as a string and compared as text.
        assertEquals("36.6405", a.s("lat"));
        r.findViewById(R.id.ReleaseCommunity).performClick();
        // Reopening the picker offers the new community.
        assertTrue(AppRun.until(() -> tapInDialog("六里山南苑")));
        assertNotNull(ShadowDialog.getLatestDialog());
    }
}
