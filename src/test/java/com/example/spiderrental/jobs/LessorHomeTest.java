/*
 * Drives the landlord side under Robolectric: the home tab's tenant requests, banner and
 * headlines, the search with its price and area filters and paging, a request's detail with
 * favourites and booking, the non-VIP reminder, the nearby tab and the map. Each test signs in a
 * landlord through landlord(), which sets certification and VIP in both the backend and SPCommon,
 * then posts tenant requests with seek() before or while a screen is open. Screens are read by
 * forcing a measure and layout with laidOut, since lists bind rows only after layout, and results
 * are polled with AppRun.until or waited on with AppRun.settle. Each test's descriptions carry
 * their own suffix (14A, 14B, …), so seek finds the right request by text.
 */
package com.example.spiderrental.jobs;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.spiderrental.AppRun;
import com.example.spiderrental.R;
import com.example.spiderrental.Ui.Lessor.LessorActivity;
import com.example.spiderrental.Ui.Lessor.home.activity.LookHouseActivity;
import com.example.spiderrental.Ui.Lessor.home.activity.RentDetailActivity;
import com.example.spiderrental.Ui.Lessor.home.activity.ReservationSuccessActivity;
import com.example.spiderrental.Ui.Lessor.home.activity.SearchRentActivity;
import com.example.spiderrental.Ui.Lessor.home.dialog.NotifyDialog;
import com.example.spiderrental.Ui.Lessor.mine.activity.MemberActivity;
import com.example.spiderrental.Ui.Lessor.nearby.activity.MapActivity;
import com.example.spiderrental.Util.SPCommon;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

import backend.StandInBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LessorHomeTest {
    /**
     * JUnit runs this after every test, including failed ones, so AppRun.drain is called before
     * the next test.
     */
    @After
    public void drain() { AppRun.drain(); }


    @Test
    public void homeTabShowsTenantRequestsBannerAndHeadlines() {
        landlord("13914000001", 1);
        // Posted before the home screen opens, so the first load already includes it.
        int id = seek("13914000101", "市中区", "英雄山14A", "3000", "想租英雄山附近14A");
        LessorActivity main = AppRun.launch(LessorActivity.class);
        assertTrue(AppRun.until(() -> AppRun.texts(laidOut(main)).contains("想租英雄山附近14A")));
        // Neither label may appear anywhere on the home screen.
        assertFalse(AppRun.texts(main).contains("装修中") || AppRun.texts(main).contains("取消收藏"));
        assertTrue(AppRun.until(() -> AppRun.texts(main).containsAll(java.util.List.of("看房时别忘了检查这几处", "租房签约前要核对哪些证件"))));
        ViewGroup banner = main.findViewById(R.id.banner);
        // The banner's first child is its ViewPager, which must hold two pages.
        assertEquals(2, ((androidx.viewpager.widget.ViewPager) banner.getChildAt(0)).getAdapter().getCount());
        click(laidOut(main), "想租英雄山附近14A");
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(RentDetailActivity.class.getName(), next.getComponent().getClassName());
        // The detail screen receives the request's id in the "ID" extra.
        assertEquals(id, next.getIntExtra("ID", -1));
    }

    @Test
    public void categoryShortcutOpensTheSearchForThatType() {
        landlord("13914000002", 1);
        seek("13914000102", "市中区", "经十路14B", "2000", "整租经十路14B");
        LessorActivity main = AppRun.launch(LessorActivity.class);
        assertTrue(AppRun.until(() -> AppRun.texts(laidOut(main).findViewById(R.id.classify)).contains("整租")));
        AppRun.labelled(main.findViewById(R.id.classify), "整租").performClick();
        Activity search = AppRun.follow(main);
        assertTrue(search instanceof SearchRentActivity);
        // The 整租 shortcut starts the search with type id 1.
        assertEquals(1, search.getIntent().getIntExtra("houes_type_id", -1));
        assertTrue(AppRun.until(() -> AppRun.texts(laidOut(search)).contains("整租经十路14B")));
    }

    @Test
    public void searchFindsRequestsByKeywordAndPrice() {
        landlord("13914000003", 1);
        seek("13914000103", "市中区", "四里山14C", "1500", "四里山便宜14C");
        seek("13914000104", "市中区", "四里山14C", "4500", "四里山宽敞14C");
        // The extras preset the search filters: all types, the city and the 市中区 district.
        SearchRentActivity s = AppRun.launch(SearchRentActivity.class, new Intent().putExtra("houes_type_id", 0)
                .putExtra("city", "济南").putExtra("area", "市中区").putExtra("type", 0));
        ((EditText) s.findViewById(R.id.PlotName)).setText("四里山14C");
        s.findViewById(R.id.PlotSearch).performClick();
        AppRun.settle(1500);
        assertTrue(AppRun.texts(laidOut(s)).containsAll(java.util.List.of("四里山便宜14C", "四里山宽敞14C")));
        // The wait lets the first search finish before the price popup opens, so the filtered
        // reload is not overtaken by it.
        AppRun.settle(1000);
        s.findViewById(R.id.price).performClick();
        View popup = popup();
        ((EditText) popup.findViewById(R.id.LowestPrice)).setText("4000");
        popup.findViewById(R.id.mTvSubmitPrice).performClick();
        AppRun.settle(1500);
        assertFalse(AppRun.texts(laidOut(s)).contains("四里山便宜14C"));
        assertTrue(AppRun.texts(s).contains("四里山宽敞14C"));
        // Posted after the search opened; it shows up only because changing the area reloads the
        // list.
        seek("13914000110", "历下区", "四里山14C", "5000", "四里山历下14C");
        s.findViewById(R.id.location).performClick();
        View city = popup();
        // The area popup steps through province, city and district; each tap reloads the list, so
        // it is fetched again and polled for the next level's row.
        for (String n : new String[]{"山东省", "济南市", "历下区"}) {
            RecyclerView list = city.findViewById(R.id.RecyclerViewCity);
            assertTrue(n, AppRun.until(() -> row(list, n) != null));
            row(list, n).performClick();
        }
        city.findViewById(R.id.mTvSubmitCity).performClick();
        AppRun.settle(1500);
        assertTrue(AppRun.texts(laidOut(s)).contains("四里山历下14C"));
        assertFalse(AppRun.texts(s).contains("四里山宽敞14C"));
        s.findViewById(R.id.mTvMap).performClick();
        assertEquals(MapActivity.class.getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void searchResultsComeInPagesOfTen() {
        landlord("13914000009", 1);
        // Eleven requests, with mobiles "139140002" plus 10…20, for example "13914000210".
        for (int i = 0; i < 11; i++) seek("139140002" + (10 + i), "市中区", "分页小区14J", "2000", "分页" + i + "号14J");
        SearchRentActivity s = AppRun.launch(SearchRentActivity.class, new Intent().putExtra("houes_type_id", 0)
                .putExtra("city", "济南").putExtra("area", "市中区").putExtra("type", 0));
        AppRun.settle(1000);
        ((EditText) s.findViewById(R.id.PlotName)).setText("分页小区14J");
        s.findViewById(R.id.PlotSearch).performClick();
        AppRun.settle(1500);
        RecyclerView list = laidOut(s).findViewById(R.id.recycler);
        // The first page holds 10 rows; scrolling to the last row and laying out again loads the
        // eleventh.
        assertEquals(10, ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size());
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        laidOut(s);
        AppRun.settle(1500);
        assertEquals(11, ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size());
    }

    @Test
    public void requestDetailShowsTheTenantAndCanBeFavouritedAndUnfavourited() {
        StandInBackend.Member me = landlord("13914000004", 1);
        int id = seek("13914000105", "历下区", "泉城路14D", "2600", "泉城路一居14D");
        RentDetailActivity d = AppRun.launch(RentDetailActivity.class, new Intent().putExtra("ID", id));
        assertTrue(AppRun.until(() -> AppRun.texts(d).contains("泉城路一居14D")));
        assertTrue(AppRun.texts(d).contains("历下区泉城路14D"));
        // The same button toggles: the first tap adds a favourite for this landlord and request,
        // the second removes it.
        d.findViewById(R.id.Collection).performClick();
        assertTrue(AppRun.until(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(AppRun.backend().collects.stream().anyMatch(c -> c.i("member_id") == me.id && c.i("rent_seeking_id") == id));
        d.findViewById(R.id.Collection).performClick();
        assertTrue(AppRun.until(() -> "取消收藏成功".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(AppRun.backend().collects.stream().anyMatch(c -> c.i("member_id") == me.id && c.i("rent_seeking_id") == id));
    }

    @Test
    public void bookingATenantNeedsVipThenBooksAViewing() {
        // A landlord without VIP, so booking is first blocked.
        StandInBackend.Member me = landlord("13914000005", 0);
        int id = seek("13914000106", "历下区", "泉城路14E", "2600", "泉城路两居14E");
        RentDetailActivity d = AppRun.launch(RentDetailActivity.class, new Intent().putExtra("ID", id));
        assertTrue(AppRun.until(() -> AppRun.texts(d).contains("泉城路两居14E")));
        // With certified 1 booking asks for real-name certification; with 2 it asks for VIP
        // instead, and neither case starts a screen.
        SPCommon.setInt("certified", 1);
        d.findViewById(R.id.makeAnAppointment).performClick();
        assertTrue(AppRun.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("您还未进行实名认证，是否去认证"));
        SPCommon.setInt("certified", 2);
        d.findViewById(R.id.makeAnAppointment).performClick();
        assertTrue(AppRun.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("您还未开通VIP，是否去开通"));
        assertEquals(null, shadowOf(d).getNextStartedActivity());
        // VIP is set on the backend and in SPCommon so the server and the app agree.
        me.vip = 1;
        SPCommon.setInt("vip", 1);
        d.findViewById(R.id.makeAnAppointment).performClick();
        LookHouseActivity look = (LookHouseActivity) AppRun.follow(d);
        assertTrue(AppRun.until(() -> AppRun.texts(look).contains("泉城路两居14E")));
        look.findViewById(R.id.ReleaseSubmit).performClick();
        // Submitting without a date is refused with a toast.
        assertEquals("请选择预约时间", ShadowToast.getTextOfLatestToast());
        look.findViewById(R.id.mEtTime).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        LocalDate day = LocalDate.now().plusDays(2);
        // DatePicker months start at 0, hence the minus one; the date two days ahead must then
        // show in the time field as ISO text.
        picker.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(AppRun.until(() -> ((TextView) look.findViewById(R.id.mEtTime)).getText().toString().equals(day.toString())));
        look.findViewById(R.id.ReleaseSubmit).performClick();
        assertTrue(AppRun.until(() -> shadowOf(look).peekNextStartedActivity() != null));
        Activity ok = AppRun.follow(look);
        assertTrue(ok instanceof ReservationSuccessActivity);
        assertTrue(AppRun.texts(ok).contains("预约成功，请等待租客确认"));
        // The booking is checked from the tenant's side: their appointment list with status 1 must
        // hold the chosen date and the area.
        StandInBackend.Member tenant = AppRun.backend().member("13914000106", 1);
        String mine = AppRun.post("member/appointment_my_rent_seeking", "member_id", "" + tenant.id, "status", "1");
        assertTrue(mine, mine.contains("\"time\":\"" + day + "\"") && mine.contains("泉城路14E"));
    }

    @Test
    public void homeRemindsANonVipLandlordAndLeadsToMembership() {
        landlord("13914000006", 0);
        LessorActivity main = AppRun.launch(LessorActivity.class);
        // A NotifyDialog is shown when the home opens for a non-VIP landlord; get() fails if none
        // was shown.
        Dialog dialog = ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof NotifyDialog).findFirst().get();
        assertTrue(dialog.isShowing());
        // Dismissing it with "IKnow" also starts MemberActivity.
        dialog.findViewById(R.id.IKnow).performClick();
        assertFalse(dialog.isShowing());
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(MemberActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void nearbyTabListsRequestsNearTheLandlord() {
        landlord("13914000007", 1);
        // The landlord's position is stored in SPCommon before the screen opens.
        SPCommon.setString("lat", "36.6512");
        SPCommon.setString("lon", "116.9974");
        seek("13914000107", "市中区", "大观园14G", "2200", "大观园附近14G");
        LessorActivity main = AppRun.launch(LessorActivity.class);
        // Posted after the home opened but before the nearby tab is chosen, and it still appears,
        // so the tab loads its list when selected.
        seek("13914000111", "市中区", "大观园14G", "4200", "大观园较贵14G");
        main.findViewById(R.id.navigation).findViewById(R.id.Nearby).performClick();
        assertTrue(AppRun.until(() -> AppRun.texts(laidOut(main)).containsAll(java.util.List.of("大观园附近14G", "大观园较贵14G"))));
        AppRun.settle(1000);
        main.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof com.example.spiderrental.Ui.Lessor.nearby.NearbyFragment)
                .findFirst().get().requireView().findViewById(R.id.price).performClick();
        View popup = popup();
        ((EditText) popup.findViewById(R.id.HighestPrice)).setText("3000");
        popup.findViewById(R.id.mTvSubmitPrice).performClick();
        AppRun.settle(1500);
        assertTrue(AppRun.texts(laidOut(main)).contains("大观园附近14G"));
        assertFalse(AppRun.texts(main).contains("大观园较贵14G"));
    }

    @Test
    public void mapShowsCommunityMarkersAndTheirRequests() {
        landlord("13914000008", 1);
        // The community is added with member id 0; only requests in it must show once its marker
        // is tapped.
        AppRun.post("house/add_house_area", "member_id", "0", "name", "趵突泉14H", "county", "市中区", "province", "山东省", "city", "济南市", "type", "整租", "address", "路2号");
        seek("13914000108", "市中区", "趵突泉14H", "2400", "趵突泉旁14H");
        seek("13914000109", "市中区", "千佛山14H", "2400", "千佛山下14H");
        MapActivity map = AppRun.launch(MapActivity.class);
        // Marker labels are "●", a space and the community name; the poll waits until one is laid
        // out.
        assertTrue(AppRun.until(() -> AppRun.labelled(laidOut(map).getWindow().getDecorView(), "\u25CF 趵突泉14H") != null));
        AppRun.settle(1000);
        click(map, "\u25CF 趵突泉14H");
        AppRun.settle(1500);
        assertTrue(AppRun.texts(laidOut(map)).contains("趵突泉旁14H"));
        assertFalse(AppRun.texts(map).contains("千佛山下14H"));
    }

    // ---------------------------------------------------------------- helpers

    private static StandInBackend.Member landlord(String mobile, int vip) {
        // Role −1 signs in a landlord; certified 2 and the given vip are set on both the backend
        // member and SPCommon.
        StandInBackend.Member m = AppRun.signedIn(mobile, -1);
        m.certified = 2;
        SPCommon.setInt("certified", 2);
        m.vip = vip;
        SPCommon.setInt("vip", vip);
        return m;
    }

    /** A tenant posts a rent request through the stand-in's API with the fields ReleaseActivity sends; returns its id. */
    private static int seek(String mobile, String county, String area, String money, String describe) {
        // The tenant's username is "租客" plus the mobile from index 7, for example "13914000101"
        // gives "租客0101".
        StandInBackend.Member t = AppRun.register(mobile, 1);
        AppRun.post("house/lessee", "member_id", "" + t.id, "username", "租客" + mobile.substring(7), "mobile", mobile, "region", county,
                "house_area", area, "apartment", "2", "money", money, "pay", "2", "type", "1", "houes_ren", "3", "dir", "2", "describe", describe);
        // Returns the first request whose description matches, and fails if the post created none.
        for (StandInBackend.Row r : AppRun.backend().seeks) if (r.s("describe").equals(describe)) return r.i("id");
        throw new AssertionError("not posted: " + describe);
    }

    private static View popup() {
        // The popup is the latest one the application recorded, so it must be read right after the
        // tap that opened it.
        android.widget.PopupWindow w = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(w);
        return w.getContentView();
    }

    private static View row(RecyclerView list, String text) {
        // Lays the list out 4000 px tall so its rows bind, then returns the first row whose texts
        // include the given text, or null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 4000);
        for (int i = 0; i < list.getChildCount(); i++) if (AppRun.texts(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
        return null;
    }

    private static Activity laidOut(Activity a) {
        View root = a.getWindow().getDecorView();
        // Measures and lays out the whole window at 1080 by 6000 so lists bind their rows before
        // their texts are read.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 6000);
        return a;
    }

    /** Clicks the nearest clickable view around the visible text. */
    private static void click(Activity a, String text) {
        // Fails with the text as its message when no view carries it.
        View v = AppRun.labelled(a.getWindow().getDecorView(), text);
        assertNotNull(text, v);
        v.performClick();
    }
}
