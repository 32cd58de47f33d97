/*
 * Robolectric tests that drive the landlord's listing form end to end: publishing, editing,
 * removing a stored photo, price assessment, adding a community, release gating, and draft
 * keeping. Each test seeds the in-process backend through AppRun.post or the helpers landlord,
 * community and listing, then clicks real views. System pickers and option screens are answered by
 * feeding results back through the activity shadow. Asynchronous work is awaited with
 * AppRun.until, and state is read back from AppRun.backend() rows and objects. AppRun.drain runs
 * after every test.
 */
package com.example.spiderrental.jobs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.spiderrental.AppRun;
import com.example.spiderrental.R;
import com.example.spiderrental.Ui.Lessor.LessorActivity;
import com.example.spiderrental.Ui.Lessor.mine.activity.MineHoseActivity;
import com.example.spiderrental.Ui.Lessor.release.ReleaseHouseActivity;
import com.example.spiderrental.Util.SPCommon;
import com.example.spiderrental.View.UpDataDialog;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.qmuiteam.qmui.widget.grouplist.QMUICommonListItemView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.InetAddress;
import java.net.URI;
import java.nio.file.Files;
import java.util.List;

import backend.StandInBackend;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ReleaseHouseTest.NumericAddresses.class)
public class ReleaseHouseTest {
    /**
     * Runs after each test, so one test's pending AppRun work does not carry into the next.
     */
    @After
    public void drain() { AppRun.drain(); }


    /** As on a device: only a literal address is numeric (Robolectric's own shadow resolves names too, which sends the OSS SDK down its IP path). */
    @Implements(className = "libcore.net.InetAddressUtils", isInAndroidSdk = false)
    public static class NumericAddresses {
        @Implementation
        protected static InetAddress parseNumericAddressNoThrow(String a) {
            try { return a.matches("\\d{1,3}(\\.\\d{1,3}){3}|.*:.*") ? InetAddress.getByName(a) : null; } catch (Exception e) { return null; }
        }
    }

    @Test
    public void verifiedVipLandlordPublishesAListingWithPhotosAndVideo() throws Exception {
        // landlord sets certified and vip both on the member and in SPCommon, which lets the add
        // tab open the form; test 198 shows what happens without them.
        StandInBackend.Member me = landlord("13911000001");
        community("历下区", "泉城花园11A");
        // The add tab is clicked inside the bottom navigation, and AppRun.follow takes the
        // activity that this click started.
        LessorActivity main = AppRun.launch(LessorActivity.class);
        main.findViewById(R.id.navigation).findViewById(R.id.add).performClick();
        ReleaseHouseActivity a = (ReleaseHouseActivity) AppRun.follow(main);
        fillForm(a, "泉城花园11A", "近地铁11A");
        a.findViewById(R.id.mainImg).performClick();
        answerPicker(a, file("main.png"));
        // Waits until the main image value no longer contains "images.example" before going on to
        // the other pickers.
        AppRun.until(() -> !a.getImageMain().contains("images.example"));
        // While the list holds no photos, cell 0 is the cell that opens the picker.
        clickCell((RecyclerView) a.findViewById(R.id.otherPhoto), 0);
        answerPicker(a, file("o1.png"), file("o2.png"));
        clickCell((RecyclerView) a.findViewById(R.id.provePhoto), 0);
        answerPicker(a, file("prove.png"));
        a.findViewById(R.id.video).performClick();
        answerPicker(a, file("clip.mp4"));
        a.findViewById(R.id.Release).performClick();
        // The latest dialog after Release must be the UpDataDialog progress dialog, and it is
        // still showing at this point.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof UpDataDialog && progress.isShowing());
        assertTrue(AppRun.until(a::isFinishing));
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        // The progress text is read after the activity finishes and must read "100%".
        assertEquals("100%", ((TextView) progress.findViewById(R.id.tvProgress)).getText().toString());
        StandInBackend.Row h = house(me.id, "近地铁11A");
        assertTrue(h.s("litpic").startsWith("/upload/"));
        // Two files, o1 and o2, were answered to the other-photo picker, so litpics holds two
        // comma-separated paths.
        assertEquals(2, h.s("litpics").split(",").length);
        assertTrue(h.s("house_contract").startsWith("/upload/"));
        // fillForm clicks only one highlight, so bright_spot holds a single value.
        assertEquals("1", h.s("bright_spot"));
        assertEquals("2500", h.s("money"));
        // The stored object is looked up by the path part of the saved video URI and must equal
        // the bytes that file() wrote for clip.mp4.
        assertArrayEquals("bytes of clip.mp4".getBytes(), AppRun.backend().objects.get(URI.create(h.s("video")).getPath()));
        Activity mine = AppRun.launch(MineHoseActivity.class, new Intent().putExtra("data", 0));
        // laidOut measures the screen so its list binds rows before AppRun.texts collects their
        // text.
        assertTrue(AppRun.until(() -> AppRun.texts(laidOut(mine)).contains("近地铁11A")));
    }

    @Test
    public void landlordEditsAListingFromMyListingsAddingAPhotoAndANewPrice() throws Exception {
        StandInBackend.Member me = landlord("13911000002");
        community("历下区", "泉城花园11B");
        // The seeded listing has one photo in litpics, so adding one more should give 2 after
        // saving.
        listing(me, "泉城花园11B", "朝南两居11B", "2500");
        Activity mine = AppRun.launch(MineHoseActivity.class, new Intent().putExtra("data", 0));
        assertTrue(AppRun.until(() -> AppRun.texts(laidOut(mine)).contains("朝南两居11B")));
        mine.findViewById(R.id.edit).performClick();
        ReleaseHouseActivity a = (ReleaseHouseActivity) AppRun.follow(mine);
        // The edit form loads asynchronously, so the test waits for the stored rent before it
        // changes anything.
        assertTrue(AppRun.until(() -> ((EditText) a.findViewById(R.id.Rent)).getText().toString().equals("2500")));
        RecyclerView other = a.findViewById(R.id.otherPhoto);
        // Once stored photos are shown, the picker cell is the last adapter item.
        clickCell(other, other.getAdapter().getItemCount() - 1);
        answerPicker(a, file("new.png"));
        type(a, R.id.Rent, "2300");
        a.findViewById(R.id.Release).performClick();
        assertTrue(AppRun.until(a::isFinishing));
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        StandInBackend.Row h = house(me.id, "朝南两居11B");
        assertEquals("2300", h.s("money"));
        assertEquals(2, h.s("litpics").split(",").length);
        Activity again = AppRun.launch(MineHoseActivity.class, new Intent().putExtra("data", 0));
        // The list shows the new price with the per-month suffix, read from a fresh
        // MineHoseActivity.
        assertTrue(AppRun.until(() -> AppRun.texts(laidOut(again)).contains("2300元/月")));
    }

    @Test
    public void storedPhotoRemovedWhileEditingIsGoneAfterSaving() {
        StandInBackend.Member me = landlord("13911000007");
        community("历下区", "泉城花园11G");
        listing(me, "泉城花园11G", "朝南两居11G", "2500");
        // Opening the form with an "id" extra puts it in edit mode for that row, without going
        // through My Listings.
        ReleaseHouseActivity a = AppRun.launch(ReleaseHouseActivity.class, new Intent().putExtra("id", house(me.id, "朝南两居11G").i("id")));
        assertTrue(AppRun.until(() -> ((EditText) a.findViewById(R.id.Rent)).getText().toString().equals("2500")));
        RecyclerView other = a.findViewById(R.id.otherPhoto);
        // measure(0, 0) uses an UNSPECIFIED spec, and the layout that follows creates child views,
        // so getChildAt(0) is the stored photo.
        other.measure(0, 0);
        other.layout(0, 0, 1080, 4000);
        other.getChildAt(0).findViewById(R.id.remove).performClick();
        a.findViewById(R.id.Release).performClick();
        assertTrue(AppRun.until(a::isFinishing));
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // Removing the only litpics entry saves an empty string, while the contract photo seeded
        // by listing stays unchanged.
        assertEquals("", house(me.id, "朝南两居11G").s("litpics"));
        assertEquals("/upload/c.png", house(me.id, "朝南两居11G").s("house_contract"));
    }

    @Test
    public void priceAssessmentListsComparableListingsOfTheCommunity() {
        StandInBackend.Member other = landlord("13911000003");
        community("历下区", "泉城花园11C");
        listing(other, "泉城花园11C", "参考房源11C", "2100");
        ReleaseHouseActivity a = AppRun.launch(ReleaseHouseActivity.class);
        a.findViewById(R.id.assess).performClick();
        // Assessment checks the community first: with nothing chosen it only shows a toast.
        assertEquals("请先选择小区", ShadowToast.getTextOfLatestToast());
        pick(a, R.id.area, "山东省", "济南市", "历下区");
        a.findViewById(R.id.communityName).performClick();
        assertTrue(AppRun.until(() -> dialogHas("泉城花园11C")));
        pickInDialog("泉城花园11C");
        a.findViewById(R.id.assess).performClick();
        // After a community is chosen, a missing house type is the next check.
        assertEquals("请选择户型", ShadowToast.getTextOfLatestToast());
        pick(a, R.id.houseType, "两室一厅");
        a.findViewById(R.id.assess).performClick();
        assertTrue(AppRun.until(() -> dialogHas("参考房源11C")));
        Dialog d = ShadowDialog.getLatestDialog();
        // The comparable listing seeded at 2100 appears with the per-month suffix inside the
        // assessment dialog.
        assertNotNull(find(d.getWindow().getDecorView(), "2100元/月"));
        d.findViewById(R.id.close).performClick();
        assertFalse(d.isShowing());
    }

    @Test
    public void landlordAddsACommunityFromTheCommunityDialog() {
        landlord("13911000004");
        ReleaseHouseActivity a = AppRun.launch(ReleaseHouseActivity.class);
        a.findViewById(R.id.communityName).performClick();
        // The community dialog needs an area first; without one only a toast is shown.
        assertEquals("请选择所在区域", ShadowToast.getTextOfLatestToast());
        pick(a, R.id.area, "山东省", "济南市", "市中区");
        a.findViewById(R.id.communityName).performClick();
        assertTrue(AppRun.until(() -> dialogHas("添加小区")));
        pickInDialog("添加小区");
        // The dialog's add entry starts AddCommunityActivity for a result; the test launches it
        // with that same intent.
        ShadowActivity.IntentForResult req = shadowOf(a).getNextStartedActivityForResult();
        Activity add = AppRun.launch(com.example.spiderrental.Ui.Lessor.release.AddCommunityActivity.class, req.intent);
        add.findViewById(R.id.RlSelectType).performClick();
        assertTrue(AppRun.until(() -> dialogHas("合租")));
        pickInDialog("合租");
        pick(add, R.id.RLSelectArea, "山东省", "济南市", "市中区");
        type(add, R.id.EtCellName, "舜耕");
        // Typing in EtCellName fills ShearList with matching communities, which arrive
        // asynchronously.
        assertTrue(AppRun.until(() -> row(add.findViewById(R.id.ShearList), "舜耕山庄小区") != null));
        row(add.findViewById(R.id.ShearList), "舜耕山庄小区").performClick();
        assertEquals(View.VISIBLE, add.findViewById(R.id.BottomButton).getVisibility());
        // Choosing a match fills the address field and shows the bottom button, while the hint
        // stays set.
        assertEquals("市中区舜耕路28号", ((EditText) add.findViewById(R.id.EtReleaseName)).getText().toString());
        assertEquals("请输入小区具体位置", ((EditText) add.findViewById(R.id.EtReleaseName)).getHint().toString());
        add.findViewById(R.id.ConfirmAdd).performClick();
        assertTrue(AppRun.until(add::isFinishing));
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        // The newest areas row carries the latitude of the chosen match.
        assertEquals("36.6311", AppRun.backend().areas.get(AppRun.backend().areas.size() - 1).s("lat"));
        // Hands the add screen's result back to the form, as the system would on return.
        shadowOf(a).receiveResult(req.intent, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        assertEquals("舜耕山庄小区", ((QMUICommonListItemView) a.findViewById(R.id.communityName)).getDetailText().toString());
        a.findViewById(R.id.communityName).performClick();
        // The new community is now offered in the area's community dialog as well.
        assertTrue(AppRun.until(() -> dialogHas("舜耕山庄小区")));
    }

    @Test
    public void releaseButtonIsGatedByVerificationAndVip() {
        // Signed in but neither certified nor VIP, so the add tab must not open the form.
        StandInBackend.Member m = AppRun.signedIn("13911000005", -1);
        LessorActivity main = AppRun.launch(LessorActivity.class);
        main.findViewById(R.id.navigation).findViewById(R.id.add).performClick();
        // The navigation stays on home instead of moving to the add item.
        assertEquals(R.id.home, ((BottomNavigationView) main.findViewById(R.id.navigation)).getSelectedItemId());
        assertTrue(AppRun.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("您还未进行实名认证，是否去认证"));
        // Setting only certified moves the gate on to the VIP prompt.
        SPCommon.setInt("certified", 2);
        main.findViewById(R.id.navigation).findViewById(R.id.add).performClick();
        assertTrue(AppRun.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("您还未开通VIP，是否去开通"));
        // Neither prompt starts any activity by itself.
        assertEquals(null, shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void missingFieldsShowTheFirstMissingOneAndTheDraftIsKept() {
        landlord("13911000006");
        // buildActivity with setup gives a controller, so the test can later pause, stop and
        // destroy this instance explicitly.
        org.robolectric.android.controller.ActivityController<ReleaseHouseActivity> c = org.robolectric.Robolectric.buildActivity(ReleaseHouseActivity.class).setup();
        ReleaseHouseActivity a = c.get();
        a.findViewById(R.id.Release).performClick();
        // Validation reports one field at a time: type first, then name, then contact.
        assertEquals("请选择类型", ShadowToast.getTextOfLatestToast());
        pick(a, R.id.type, "整租");
        a.findViewById(R.id.Release).performClick();
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
        type(a, R.id.name, "草稿房东");
        // Destroying the form keeps what was typed; the next new form restores the name.
        c.pause().stop().destroy();
        ReleaseHouseActivity b = AppRun.launch(ReleaseHouseActivity.class);
        assertEquals("草稿房东", ((EditText) b.findViewById(R.id.name)).getText().toString());
        b.findViewById(R.id.Release).performClick();
        // The restored draft passes the name check, so the next missing field is reported.
        assertEquals("请输入联系方式", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void editingAListingLeavesTheNewListingDraftAlone() {
        StandInBackend.Member me = landlord("13911000009");
        community("历下区", "泉城花园11E");
        listing(me, "泉城花园11E", "朝南两居11E", "2500");
        org.robolectric.android.controller.ActivityController<ReleaseHouseActivity> c = org.robolectric.Robolectric.buildActivity(ReleaseHouseActivity.class,
                new Intent().putExtra("id", house(me.id, "朝南两居11E").i("id"))).setup();
        // Waits for the edit form to load the stored rent before it is destroyed.
        assertTrue(AppRun.until(() -> ((EditText) c.get().findViewById(R.id.Rent)).getText().toString().equals("2500")));
        c.pause().stop().destroy();
        ReleaseHouseActivity b = AppRun.launch(ReleaseHouseActivity.class);
        // A later new form starts with an empty rent, so the edit session did not overwrite the
        // new-listing draft.
        assertEquals("", ((EditText) b.findViewById(R.id.Rent)).getText().toString());
    }

    // ---------------------------------------------------------------- helpers

    private static void listing(StandInBackend.Member m, String community, String title, String money) {
        // Seeds a listing directly through the backend endpoint with fixed fields; money is also
        // used as deposit, litpics holds one photo and house_contract is "/upload/c.png", which
        // tests 101 and 125 rely on.
        AppRun.post("house/lease", "member_id", "" + m.id, "houes_type", "1", "name", "王", "mobile", m.mobile, "region", "370102",
                "house_area", community, "floor_no", "1-1", "apartment", "2", "floor", "3", "title_floor", "6", "area", "88", "money", money,
                "is_money", "1", "deposit", money, "pay", "2", "dir", "2", "houes_ren", "3", "see_time", "周末", "bright_spot", "1,2",
                "title", title, "litpic", "/upload/a.png", "video", "", "litpics", "/upload/b.png", "houes_mat", "1,2", "describe", "好",
                "house_contract", "/upload/c.png");
    }

    /**
     * No dialog may have been shown yet, so null is checked before the dialog is laid out and
     * searched.
     */
    private static boolean dialogHas(String text) {
        return ShadowDialog.getLatestDialog() != null && find(laidOut(ShadowDialog.getLatestDialog()), text) != null;
    }

    /**
     * An exact 1080x4000 measure and layout makes RecyclerViews inside the dialog create their
     * rows, so find can see their text.
     */
    private static View laidOut(Dialog d) {
        View root = d.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 4000);
        return root;
    }

    /**
     * Writes certified=2 and vip=1 to both the member record and SPCommon, since the release gate
     * reads SPCommon (see test 198).
     */
    private static StandInBackend.Member landlord(String mobile) {
        StandInBackend.Member m = AppRun.signedIn(mobile, -1);
        m.certified = 2;
        SPCommon.setInt("certified", 2);
        m.vip = 1;
        SPCommon.setInt("vip", 1);
        return m;
    }

    /**
     * Adds a community in Jinan under the given county, with member_id "0".
     */
    private static void community(String county, String name) {
        AppRun.post("house/add_house_area", "member_id", "0", "name", name, "county", county, "province", "山东省", "city", "济南市", "type", "整租", "address", "路1号");
    }

    /**
     * Linear scan for the first row with this member id and exact title; it throws AssertionError
     * instead of returning null, so tests fail with the title named.
     */
    private static StandInBackend.Row house(int member, String title) {
        for (StandInBackend.Row h : AppRun.backend().houses) if (h.i("member_id") == member && h.s("title").equals(title)) return h;
        throw new AssertionError("no listing " + title);
    }

    /**
     * The content is "bytes of " plus the name, which test 1 compares against, and the name suffix
     * keeps the extension.
     */
    private static File file(String name) throws Exception {
        File f = File.createTempFile("pick", "_" + name);
        Files.write(f.toPath(), ("bytes of " + name).getBytes());
        f.deleteOnExit();
        return f;
    }

    /** Answers the picker the screen started last with the given files, as the system picker would. */
    private static void answerPicker(Activity a, File... files) {
        // Takes the last picker request started for a result; at least one file must be given.
        ShadowActivity.IntentForResult req = shadowOf(a).getNextStartedActivityForResult();
        Intent data = new Intent();
        // One file is returned as the intent data; several go into a ClipData whose first item is
        // the first file, e.g. o1 and o2 give a two-item clip.
        if (files.length == 1) data.setData(Uri.fromFile(files[0]));
        else {
            android.content.ClipData clip = android.content.ClipData.newRawUri("", Uri.fromFile(files[0]));
            for (int i = 1; i < files.length; i++) clip.addItem(new android.content.ClipData.Item(Uri.fromFile(files[i])));
            data.setClipData(clip);
        }
        shadowOf(a).receiveResult(req.intent, Activity.RESULT_OK, data);
    }

    /** Opens the option screen from a row and picks the entries named, one per level. */
    private static void pick(Activity a, int row, String... names) {
        // Each row click starts ReleaseHouseSelectActivity for a result, which the test launches
        // with the request intent.
        a.findViewById(row).performClick();
        ShadowActivity.IntentForResult req = shadowOf(a).getNextStartedActivityForResult();
        Activity sel = AppRun.launch(com.example.spiderrental.Ui.Lessor.release.ReleaseHouseSelectActivity.class, req.intent);
        RecyclerView list = sel.findViewById(R.id.TypeRecyclerView);
        // One name per level, e.g. province, city and district for the area row; each level's rows
        // load asynchronously.
        for (String n : names) {
            assertTrue(n, AppRun.until(() -> row(list, n) != null));
            row(list, n).performClick();
        }
        // Choosing the last level must close the option screen before its result is fed back to
        // the form.
        assertTrue(sel.isFinishing());
        shadowOf(a).receiveResult(req.intent, shadowOf(sel).getResultCode(), shadowOf(sel).getResultIntent());
    }

    /**
     * Only children created by this layout are searched, so a row outside the 4000 px height is
     * not found and null is returned.
     */
    private static View row(RecyclerView list, String text) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        for (int i = 0; i < list.getChildCount(); i++) if (AppRun.texts(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
        return null;
    }

    /**
     * The index counts laid-out child views, not adapter positions.
     */
    private static void clickCell(RecyclerView list, int i) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        list.getChildAt(i).performClick();
    }

    /**
     * The matching text view may not be clickable itself, so the loop climbs to the nearest
     * clickable ancestor and clicks it.
     */
    private static void pickInDialog(String text) {
        Dialog d = ShadowDialog.getLatestDialog();
        View v = find(d.getWindow().getDecorView(), text);
        assertNotNull(text, v);
        while (!v.isClickable()) v = (View) v.getParent();
        v.performClick();
    }

    /**
     * Depth-first search returning the first view, in child order, whose text equals the given
     * text exactly.
     */
    private static View find(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) return v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), text);
            if (f != null) return f;
        }
        return null;
    }

    /**
     * Same 1080x4000 layout as the dialog version, returning the activity so callers can pass it
     * to AppRun.texts.
     */
    private static Activity laidOut(Activity a) {
        View root = a.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 4000);
        return a;
    }

    /**
     * Sets the text directly, without key events.
     */
    private static void type(Activity a, int id, String s) { ((EditText) a.findViewById(id)).setText(s); }

    /**
     * Waits for the highlight and configuration options to load, then fills every field, choosing
     * the area before the community because the community dialog needs an area.
     */
    private static void fillForm(ReleaseHouseActivity a, String community, String title) {
        assertTrue(AppRun.until(() -> find(a.findViewById(R.id.FlexboxLayoutHighlights), "近地铁") != null));
        find(a.findViewById(R.id.FlexboxLayoutHighlights), "近地铁").performClick();
        RecyclerView deploy = a.findViewById(R.id.mRecyclerViewConfiguration);
        assertTrue(AppRun.until(() -> row(deploy, "床") != null));
        row(deploy, "床").performClick();
        pick(a, R.id.type, "整租");
        type(a, R.id.name, "王房东");
        type(a, R.id.phone, "13911000001");
        pick(a, R.id.area, "山东省", "济南市", "历下区");
        a.findViewById(R.id.communityName).performClick();
        assertTrue(AppRun.until(() -> dialogHas(community)));
        pickInDialog(community);
        assertEquals(community, ((QMUICommonListItemView) a.findViewById(R.id.communityName)).getDetailText().toString());
        type(a, R.id.number, "3-2-301");
        pick(a, R.id.houseType, "两室一厅");
        type(a, R.id.WhereaboutsLevel, "3");
        type(a, R.id.AllLevel, "6");
        type(a, R.id.ConstructionArea, "88");
        type(a, R.id.Rent, "2500");
        ((android.widget.RadioButton) a.findViewById(R.id.RadioButtonOk)).performClick();
        type(a, R.id.deposit, "2500");
        pick(a, R.id.paymentMethods, "押一付三");
        pick(a, R.id.face, "朝南");
        pick(a, R.id.decoration, "精装");
        type(a, R.id.viewingTime, "周末全天");
        type(a, R.id.textTlt, title);
        type(a, R.id.descTxt, "采光好");
    }
}
