/*
 * Robolectric tests for the tenant's nearby tab, the nearby map, the listing detail screen,
 * favourites and the viewing-booking form, run against an in-process backend through AppRun.
 * publish creates a community and a listing through the API and returns the live backend row,
 * which later steps read and sometimes change. tenant signs a member in and marks them verified
 * both in the backend and in SPCommon, which the app reads. UI helpers find the newest popup
 * window, click rows by their visible text, and pick dates in the date dialog, usually waiting
 * with AppRun.until or AppRun.settle before checking.
 */
package com.example.spiderrental.jobs;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.amap.api.maps.MapView;
import com.example.spiderrental.AppRun;
import com.example.spiderrental.R;
import com.example.spiderrental.Ui.Lessee.LesseeHome.activity.ReservationHouseActivity;
import com.example.spiderrental.Ui.Lessee.LesseeMainActivity;
import com.example.spiderrental.Ui.Lessee.LesseeNearby.Activity.HouseDetailsActivity;
import com.example.spiderrental.Ui.Lessee.LesseeNearby.Activity.NearbyMapActivity;
import com.example.spiderrental.Ui.Lessee.LesseeNearby.LesseeNearbyFragment;
import com.example.spiderrental.Ui.Lessor.home.activity.ReservationSuccessActivity;
import com.example.spiderrental.Util.SPCommon;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.List;

import backend.StandInBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NearbyHouseTest {
    @After
    public void drain() { AppRun.drain(); }

    /**
     * Static, so numbers stay distinct across every test in one run.
     */
    private static int phones;

    /**
     * Formats the counter as four zero-padded digits after the prefix; the first call gives
     * 15708080001.
     */
    private static String phone() { return String.format("1570808%04d", ++phones); }

    /** A landlord publishes a listing through the stand-in's API, as ReleaseHouseActivity sends it; the community lies
     *  in 市中区 at the stand-in location's fix, so it is the nearest listing. */
    private static StandInBackend.Row publish(StandInBackend.Member lord, String title, String area) {
        // Defaults the community to the county used by the other overload's callers when no county
        // is given.
        return publish(lord, title, area, "市中区", "370103");
    }

    private static StandInBackend.Row publish(StandInBackend.Member lord, String title, String area, String county, String countyId) {
        // The community is created first, with fixed coordinates, so that the listing posted next
        // can name it in house_area.
        AppRun.post("house/add_house_area", "type", "整租", "province", "山东省", "city", "济南市", "county", county,
                "address", "经七路1号", "name", area, "lng", "117.001885", "lat", "36.662596");
        AppRun.post("house/lease", "member_id", "" + lord.id, "houes_type", "1", "name", "王先生", "mobile", lord.mobile,
                "region", countyId, "house_area", area, "floor_no", "3-2-301", "apartment", "2", "floor", "3", "title_floor", "6",
                "area", "89", "money", "2500", "is_money", "1", "deposit", "2500", "pay", "2", "dir", "2", "houes_ren", "3",
                "see_time", "周末全天", "bright_spot", "1,2", "title", title, "litpic", "/static/a.png", "video", "",
                "litpics", "/static/a.png,/static/b.png", "houes_mat", "1,3", "describe", "爱护房屋", "house_contract", "/static/c.png");
        List<StandInBackend.Row> all = AppRun.backend().houses;
        StandInBackend.Row h = all.get(all.size() - 1);
        // Checks that the newest row really is this listing, so a failed post stops the test here
        // instead of in a later step.
        assertEquals(title, h.s("title"));
        return h;
    }

    /**
     * Registers a fresh landlord on every call, so listings made this way belong to different
     * owners.
     */
    private static StandInBackend.Row publish(String title, String area) { return publish(AppRun.register(phone(), -1), title, area); }

    /** A signed-in tenant who has passed verification. */
    private static StandInBackend.Member tenant() {
        StandInBackend.Member m = AppRun.signedIn(phone(), 1);
        // The verification level is set on the backend member and in the stored preferences, so
        // the app's local check and the backend agree.
        m.certified = 2;
        SPCommon.setInt("certified", 2);
        return m;
    }

    /** The tenant's main screen, on the nearby tab once the location fix is stored. */
    private static LesseeNearbyFragment nearbyTab() {
        LesseeMainActivity main = AppRun.launch(LesseeMainActivity.class);
        // Waits until a latitude is stored, i.e. a location fix exists, before switching tabs; the
        // nearby list depends on it.
        assertTrue(AppRun.until(() -> !SPCommon.getString("lat", "").isEmpty()));
        main.findViewById(R.id.Nearby).performClick();
        // The nearby fragment is taken as index 1 of the main screen's tab fragments.
        return (LesseeNearbyFragment) main.getTabfragment().get(1);
    }

    private static List<String> rows(RecyclerView list) { return AppRun.texts(list); }

    /** The titles of all rows of the nearby list, scrolled or not. */
    private static List<String> titles(LesseeNearbyFragment near) { return titles((RecyclerView) near.requireView().findViewById(R.id.recycler)); }

    /**
     * Reads the adapter's data rather than its views, so rows scrolled out of sight still count;
     * the cast assumes the list uses HomeSearchAdapter.
     */
    private static List<String> titles(RecyclerView list) {
        return ((com.example.spiderrental.Ui.Lessee.LesseeHome.adapter.HomeSearchAdapter) list.getAdapter()).getData().stream()
                .map(b -> b.getTitle()).collect(java.util.stream.Collectors.toList());
    }

    /**
     * Only scans attached child views, so the row must be laid out on screen; otherwise the
     * failure message lists the visible row texts.
     */
    private static void clickRow(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++)
            if (AppRun.texts(list.getChildAt(i)).contains(text)) { list.getChildAt(i).performClick(); return; }
        throw new AssertionError("no row " + text + " in " + rows(list));
    }

    private static HouseDetailsActivity details(StandInBackend.Row h) {
        HouseDetailsActivity d = AppRun.launch(HouseDetailsActivity.class,
                new android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(), HouseDetailsActivity.class).putExtra("id", h.i("id")));
        // Waits until the title is shown, which means the detail data has loaded.
        assertTrue(AppRun.until(() -> h.s("title").equals(text(d, R.id.mTvHouseTlt))));
        return d;
    }

    private static String text(Activity a, int id) { return ((TextView) a.findViewById(id)).getText().toString(); }

    private static String collectLabel(Activity d) {
        return ((com.example.spiderrental.Ui.Lessor.view.BottomTextView) d.findViewById(R.id.Collection)).getTextView().getText().toString();
    }

    private static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Returns null when no dialog has been shown or the latest one is closed; otherwise it
        // reads the tvMsg text.
        return d != null && d.isShowing() ? ((TextView) d.findViewById(R.id.tvMsg)).getText().toString() : null;
    }

    @Test
    public void nearbyListsPublishedListingsPageByPageAndARowOpensItsDetail() {
        // Eleven listings in one community. The newest must be visible at once, and the
        // first-published one must reach the adapter only after scrolling, through a later page.
        StandInBackend.Member lord = AppRun.register(phone(), -1);
        StandInBackend.Row first = publish(lord, "近邻一号", "近邻花园");
        for (int i = 2; i <= 10; i++) publish(lord, "近邻" + i + "号", "近邻花园");
        StandInBackend.Row last = publish(lord, "近邻十一号", "近邻花园");
        tenant();
        LesseeNearbyFragment near = nearbyTab();
        RecyclerView list = near.requireView().findViewById(R.id.recycler);
        assertTrue(AppRun.until(() -> rows(list).contains("近邻十一号")));
        // From publish's values: area 89, apartment 2, dir 2 and floor 3 of 6 give the first text;
        // bright_spot 1,2 gives the two tags; money 2500 gives the price.
        assertTrue(rows(list).containsAll(List.of("89㎡/两室一厅/朝南/共6层第3层", "近地铁", "拎包入住", "2500元/月")));
        list.scrollToPosition(9);
        assertTrue(AppRun.until(() -> near.getAdapter().getData().stream().anyMatch(b -> b.getId() == first.i("id"))));
        // Scrolls back and settles so the newest row is attached again, since clickRow only sees
        // attached children.
        list.scrollToPosition(0);
        AppRun.settle(100);
        clickRow(list, "近邻十一号");
        Activity next = AppRun.follow(near.requireActivity());
        assertTrue(next instanceof HouseDetailsActivity);
        assertEquals(last.i("id"), next.getIntent().getIntExtra("id", -1));
    }

    @Test
    public void nearbyFiltersByTypeAndByCommunityKeyword() {
        publish("筛选用整租", "筛选小区");
        publish("别处的房", "别处小区");
        tenant();
        LesseeNearbyFragment near = nearbyTab();
        View root = near.requireView();
        // Waits for the type options to load as well as the list, so the popup has options to
        // choose from.
        assertTrue(AppRun.until(() -> titles(near).contains("筛选用整租") && near.getPopup_typeAdapter().getItemCount() > 0));
        root.findViewById(R.id.type).performClick();
        // Picking the other type must drop this whole-rent listing; picking "不限" must bring it
        // back.
        choose(popup(), "合租", R.id.mTvSubmitType);
        assertTrue(AppRun.until(() -> !titles(near).contains("筛选用整租")));
        root.findViewById(R.id.type).performClick();
        choose(popup(), "不限", R.id.mTvSubmitType);
        assertTrue(AppRun.until(() -> titles(near).contains("筛选用整租")));
        ((EditText) root.findViewById(R.id.PlotName)).setText("筛选小区");
        root.findViewById(R.id.PlotSearch).performClick();
        // The community keyword must narrow the list to exactly the one listing in that community.
        assertTrue(AppRun.until(() -> titles(near).equals(List.of("筛选用整租"))));
    }

    /** The content of the popup window shown last. */
    private static View popup() {
        // Settles first so the popup's window is added, then takes the last root registered with
        // WindowManagerGlobal, assuming the newest window is the popup.
        AppRun.settle(50);
        android.view.WindowManagerGlobal wm = android.view.WindowManagerGlobal.getInstance();
        String[] names = wm.getViewRootNames();
        return wm.getRootView(names[names.length - 1]);
    }

    /** Taps the option in the popup, then its submit button. */
    private static void choose(View popup, String option, int submit) {
        clickText(popup, option);
        popup.findViewById(submit).performClick();
    }

    private static void clickText(View v, String text) {
        // Depth-first search by exact text. On a match it climbs to the nearest ancestor with a
        // click listener, or to the top view, and clicks it.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            View row = v;
            while (!row.hasOnClickListeners() && row.getParent() instanceof View) row = (View) row.getParent();
            row.performClick();
            return;
        }
        // The loop keeps scanning after a match, so every view in the tree with this text gets
        // clicked, not just the first.
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) clickText(((android.view.ViewGroup) v).getChildAt(i), text);
    }

    @Test
    public void mapShowsCommunityMarkersAndATapListsThatCommunitysListings() {
        publish("地图上的房", "地图小区");
        tenant();
        LesseeNearbyFragment near = nearbyTab();
        near.requireView().findViewById(R.id.map).performClick();
        Activity map = AppRun.follow(near.requireActivity());
        assertTrue(map instanceof NearbyMapActivity);
        MapView mapView = map.findViewById(R.id.map);
        // Community markers appear as text children of the map view, prefixed with "● ".
        assertTrue(AppRun.until(() -> AppRun.texts(mapView).contains("● 地图小区")));
        for (int i = 0; i < mapView.getChildCount(); i++)
            if ("● 地图小区".equals(((TextView) mapView.getChildAt(i)).getText().toString())) mapView.getChildAt(i).performClick();
        RecyclerView list = map.findViewById(R.id.recycler);
        // Tapping the marker must list exactly one listing, the one in that community.
        assertTrue(AppRun.until(() -> rows(list).contains("地图上的房") && list.getAdapter().getItemCount() == 1));
        clickRow(list, "地图上的房");
        assertTrue(AppRun.follow(map) instanceof HouseDetailsActivity);
    }

    @Test
    public void mapSearchesTheCountyPickedProvinceByProvince() {
        StandInBackend.Member lord = AppRun.register(phone(), -1);
        publish(lord, "市中区的房", "区内小区");
        publish(lord, "历下区的房", "历下小区", "历下区", "370102");
        tenant();
        NearbyMapActivity map = AppRun.launch(NearbyMapActivity.class);
        RecyclerView list = map.findViewById(R.id.recycler);
        // The map first searches the stored location's county, so only the listing in that
        // county's community shows.
        assertTrue(AppRun.until(() -> titles(list).contains("市中区的房") && !titles(list).contains("历下区的房")));
        assertTrue(AppRun.until(() -> AppRun.texts(map.findViewById(R.id.map)).contains("● 区内小区")));
        map.findViewById(R.id.location).performClick();
        // Province, city and county are tapped in turn; each wait makes sure the popup has loaded
        // that level before it is tapped.
        for (String place : new String[]{"山东省", "济南市", "历下区"}) {
            assertTrue(AppRun.until(() -> AppRun.texts(popup()).contains(place)));
            clickText(popup(), place);
        }
        popup().findViewById(R.id.mTvSubmitCity).performClick();
        // Submitting must put the picked county on the location label and reload both the list and
        // the markers for it.
        assertEquals("历下区", ((com.example.spiderrental.Ui.Lessor.view.RightTextView) map.findViewById(R.id.location)).getTextView().getText().toString());
        assertTrue(AppRun.until(() -> titles(list).contains("历下区的房") && !titles(list).contains("市中区的房")));
        assertTrue(AppRun.until(() -> AppRun.texts(map.findViewById(R.id.map)).contains("● 历下小区")));
        assertFalse(AppRun.texts(map.findViewById(R.id.map)).contains("● 区内小区"));
    }

    @Test
    public void detailShowsTheListingsFactsFacilitiesAndPlace() {
        StandInBackend.Row h = publish("详情两居", "详情小区");
        // Adding a video gives the banner three pages: the video first, then the two photos from
        // litpics.
        AppRun.post("member/house_edit", "member_id", h.s("member_id"), "id", h.s("id"), "video", "/upload/tour.mp4");
        tenant();
        HouseDetailsActivity d = details(h);
        ViewPager photos = (ViewPager) ((ViewGroup) d.findViewById(R.id.banner)).getChildAt(0);
        assertEquals(3, photos.getAdapter().getCount());
        assertEquals(View.VISIBLE, photos.getChildAt(0).findViewById(R.id.videoplayer).getVisibility());
        // Moving to index 2, the third page, must show the counter as 3/3.
        photos.setCurrentItem(2);
        assertEquals("图片3/3", text(d, R.id.mTvPsNum));
        List<String> seen = AppRun.texts(d);
        assertTrue(seen.toString(), seen.containsAll(List.of("2500元/月", "房租(押一付三)", "两室一厅", "89㎡", "整租", "朝南", "精装",
                "共6层第3层", "2500元", "周末全天", "详情小区", "爱护房屋", "近地铁", "拎包入住", "个人", "收藏")));
        // houes_mat 1,3 must leave exactly these two facilities selected, in this order.
        assertEquals(List.of("床", "空调"), d.getConfigurationArray().stream().filter(c -> c.isSelect()).map(c -> c.getText())
                .collect(java.util.stream.Collectors.toList()));
        // Opening the detail once must raise the row's browse count to 1.
        assertEquals(1, h.i("browse"));
        MapView map = d.findViewById(R.id.map);
        // The detail map must be centred on the community's latitude posted by publish, within
        // 1e-6.
        assertEquals(36.662596, map.getMap().getCameraPosition().target.latitude, 1e-6);
    }

    @Test
    public void favouriteThenUnfavouriteAListing() {
        StandInBackend.Row h = publish("收藏的房", "收藏小区");
        StandInBackend.Member me = tenant();
        HouseDetailsActivity d = details(h);
        d.findViewById(R.id.Collection).performClick();
        assertTrue(AppRun.until(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("已收藏", collectLabel(d));
        assertTrue(AppRun.backend().collects.stream().anyMatch(c -> c.i("member_id") == me.id && c.i("house_id") == h.i("id")));
        // A second detail screen must show the favourite state from the backend, not just the
        // first screen's local toggle.
        HouseDetailsActivity again = details(h);
        assertEquals("已收藏", collectLabel(again));
        again.findViewById(R.id.Collection).performClick();
        assertTrue(AppRun.until(() -> "取消成功".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("收藏", collectLabel(again));
        assertFalse(AppRun.backend().collects.stream().anyMatch(c -> c.i("member_id") == me.id && c.i("house_id") == h.i("id")));
    }

    @Test
    public void bookingAsksForVerificationThenVipAndARentedListingCannotBeBooked() {
        StandInBackend.Row h = publish("门槛的房", "门槛小区");
        StandInBackend.Member me = AppRun.signedIn(phone(), 1);
        HouseDetailsActivity d = details(h);
        d.findViewById(R.id.mTvLookHouse).performClick();
        assertEquals("您还未进行实名认证，是否去认证", dialogText());
        ShadowDialog.getLatestDialog().findViewById(R.id.tvNo).performClick();
        me.certified = 2;
        SPCommon.setInt("certified", 2);
        d.findViewById(R.id.mTvLookHouse).performClick();
        assertEquals("您还未开通VIP，是否去开通", dialogText());
        assertNull(shadowOf(d).getNextStartedActivity());
        // publish returns the live row, so setting status 2 here changes what the next detail
        // screen loads; a rented listing only shows a toast.
        h.put("status", 2);
        HouseDetailsActivity rented = details(h);
        rented.findViewById(R.id.mTvLookHouse).performClick();
        assertEquals("该房源已租出", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void vipTenantBooksAViewingAndTheLandlordIsTold() {
        StandInBackend.Row h = publish("预约的房", "预约小区");
        StandInBackend.Member me = tenant();
        // VIP is set in both places, like the verification level in tenant(), so the booking
        // reaches the form.
        me.vip = 1;
        SPCommon.setInt("vip", 1);
        HouseDetailsActivity d = details(h);
        d.findViewById(R.id.mTvLookHouse).performClick();
        ReservationHouseActivity form = (ReservationHouseActivity) AppRun.follow(d);
        assertTrue(AppRun.until(() -> "预约的房".equals(text(form, R.id.ItemCollectionHouseAddress))));
        // The form must be prefilled with the signed-in member's name and mobile.
        assertEquals(me.name, text(form, R.id.mEtName));
        assertEquals(me.mobile, text(form, R.id.mEtPhone));
        LocalDate day = LocalDate.now().plusDays(2);
        pickDate(form, day);
        assertEquals(day.toString(), text(form, R.id.mEtTime));
        form.findViewById(R.id.ReleaseSubmit).performClick();
        assertTrue(AppRun.until(() -> form.isFinishing()));
        Activity done = AppRun.follow(form);
        assertTrue(done instanceof ReservationSuccessActivity);
        assertTrue(AppRun.texts(done).contains("预约成功，请等待房东确认"));
        // Reads the landlord's booking list through the API to confirm the booking stored the
        // name, the picked day and the title.
        String landlords = AppRun.post("member/appointmen_tmy_house", "member_id", "" + h.i("member_id"), "status", "1", "page", "1");
        assertTrue(landlords, landlords.contains(me.name) && landlords.contains(day.toString()) && landlords.contains("预约的房"));
    }

    @Test
    public void bookingFormNamesTheMissingFieldAndShowsTheBackendsRefusal() {
        StandInBackend.Row h = publish("表单的房", "表单小区");
        StandInBackend.Member me = tenant();
        me.vip = 1;
        SPCommon.setInt("vip", 1);
        ReservationHouseActivity form = AppRun.launch(ReservationHouseActivity.class, new android.content.Intent(
                org.robolectric.RuntimeEnvironment.getApplication(), ReservationHouseActivity.class).putExtra("id", h.i("id")).putExtra("user_id", h.i("member_id")));
        form.findViewById(R.id.ReleaseSubmit).performClick();
        assertEquals("请输入时间", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.mEtName)).setText("");
        form.findViewById(R.id.ReleaseSubmit).performClick();
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.mEtName)).setText("李四");
        // A past date passes the form's own checks; the backend refuses it, its message is shown
        // as a toast, and the form stays open.
        pickDate(form, LocalDate.now().minusDays(1));
        form.findViewById(R.id.ReleaseSubmit).performClick();
        assertTrue(AppRun.until(() -> "看房日期不能早于今天".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(form.isFinishing());
    }

    /** Taps the date field and picks the day in the date picker that opens. */
    private static void pickDate(Activity form, LocalDate day) {
        form.findViewById(R.id.mEtTime).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months start at 0 while LocalDate months start at 1, so March, month 3, is
        // passed as 2.
        picker.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.settle(50);
    }
}
