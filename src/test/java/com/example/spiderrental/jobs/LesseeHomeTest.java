/*
 * Robolectric tests that drive the tenant side of the app end to end against the in-process
 * StandInBackend. They cover the main screen's pages and back key, the messages badge, the home
 * tab's listings, banner, category shortcuts and headlines, the search screen's filters and
 * paging, and the VIP reminder. Tests seed listings and members through the backend's HTTP API,
 * store a signed-in tenant in SPCommon, launch an activity, then poll the main looper with
 * AppRun.until until the expected data has arrived. After every test, one @After method lets
 * answers still in flight land while the app is alive, and the other clears the
 * spiderrental.location system property that one test sets.
 */
package com.example.spiderrental.jobs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.example.spiderrental.AppRun;
import com.example.spiderrental.Bean.LesseeHomeBean;
import com.example.spiderrental.R;
import com.example.spiderrental.Ui.Lessee.LesseeHome.LesseeHomeFragment;
import com.example.spiderrental.Ui.Lessee.LesseeHome.activity.HeadlineActivity;
import com.example.spiderrental.Ui.Lessee.LesseeHome.activity.HeadlineDetailsActivity;
import com.example.spiderrental.Ui.Lessee.LesseeHome.activity.HomeSearchActivity;
import com.example.spiderrental.Ui.Lessee.LesseeMainActivity;
import com.example.spiderrental.Ui.Lessee.LesseeMsg.LesseeMsgFragment;
import com.example.spiderrental.Ui.Lessee.LesseeMy.Activity.VipOpenActivity;
import com.example.spiderrental.Ui.Lessee.LesseeMy.LesseeMyFragment;
import com.example.spiderrental.Ui.Lessee.LesseeNearby.Activity.HouseDetailsActivity;
import com.example.spiderrental.Ui.Lessee.LesseeNearby.Activity.NearbyMapActivity;
import com.example.spiderrental.Ui.Lessee.LesseeNearby.LesseeNearbyFragment;
import com.example.spiderrental.Ui.Lessor.home.dialog.NotifyDialog;
import com.example.spiderrental.Util.SPCommon;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import backend.StandInBackend;

import org.junit.After;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LesseeHomeTest {
    @After
    public void drain() { AppRun.drain(); }

    /**
     * System properties live for the whole JVM, so the location one test sets is cleared here;
     * otherwise it would carry into later tests, such as the one that expects the search screen to
     * open on 市中区.
     */
    @After
    public void noFix() { System.clearProperty("spiderrental.location"); }

    /** A listing published by a landlord through the stand-in's API, with the fields ReleaseHouseActivity sends. */
    private static void publish(String landlord, String title, String region, String community, String money, String... more) {
        // Reuses the landlord if the backend already knows this mobile as type -1, so several
        // listings can come from one landlord; otherwise it is registered first.
        StandInBackend.Member l = AppRun.backend().member(landlord, -1);
        if (l == null) l = AppRun.register(landlord, -1);
        // A LinkedHashMap keeps insertion order, and a put on an existing key replaces the value
        // in place. Pairs in more therefore override the defaults without duplicating a field: for
        // example, "houes_type","2" turns the default 1 into 2.
        Map<String, String> f = new LinkedHashMap<>();
        // Defaults fill every field of a complete listing form; the rent is reused as the deposit,
        // and callers vary only region, community, title and rent unless they pass more.
        String[] kv = {"member_id", "" + l.id, "houes_type", "1", "name", "王先生", "mobile", landlord, "region", region,
                "house_area", community, "floor_no", "3-2-201", "apartment", "2", "floor", "2", "title_floor", "6", "area", "89",
                "money", money, "is_money", "1", "deposit", money, "pay", "2", "dir", "2", "houes_ren", "3", "see_time", "周末",
                "bright_spot", "1,2", "title", title, "litpic", "/static/house.png", "video", "", "litpics", "/static/house.png",
                "houes_mat", "1,3", "describe", "采光好", "house_contract", "/static/contract.png"};
        for (int i = 0; i < kv.length; i += 2) f.put(kv[i], kv[i + 1]);
        for (int i = 0; i < more.length; i += 2) f.put(more[i], more[i + 1]);
        List<String> a = new ArrayList<>();
        // Flattens the map back into alternating key and value strings, the shape AppRun.post
        // takes.
        f.forEach((k, v) -> { a.add(k); a.add(v); });
        String r = AppRun.post("house/lease", a.toArray(new String[0]));
        // Fails with the raw reply as the message unless the backend answered with code 1.
        assertTrue(r, r.contains("\"code\":1"));
    }

    /**
     * Signs in a tenant (type 1), then sets vip and certified both on the returned Member and in
     * SPCommon, so the app's stored login carries the same values. certified is 2 for every tenant
     * in these tests.
     */
    private static StandInBackend.Member tenant(String mobile, int vip) {
        StandInBackend.Member m = AppRun.signedIn(mobile, 1);
        m.vip = vip;
        SPCommon.setInt("vip", vip);
        m.certified = 2;
        SPCommon.setInt("certified", 2);
        return m;
    }

    /** The texts of the rows the list shows, laid out one by one as the user scrolls. */
    private static List<String> rows(RecyclerView rv) {
        List<String> out = new ArrayList<>();
        // Scrolls to each adapter position and lets 20 ms pass so the RecyclerView lays out and
        // binds that row before its holder is looked up.
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            rv.scrollToPosition(i);
            AppRun.pass(20);
            RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(i);
            // Positions still not laid out give a null holder and are skipped, as are rows whose
            // view type is 0x111; each kept row becomes its visible texts joined by single spaces.
            if (h != null && h.getItemViewType() != 0x111) out.add(String.join(" ", AppRun.texts(h.itemView)));
        }
        return out;
    }

    /**
     * Same scrolling walk as rows, but returns the first row whose visible texts contain text as a
     * whole entry, not as a substring; the test fails if no row matches.
     */
    private static View row(RecyclerView rv, String text) {
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            rv.scrollToPosition(i);
            AppRun.pass(20);
            RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(i);
            if (h != null && AppRun.texts(h.itemView).contains(text)) return h.itemView;
        }
        throw new AssertionError("no row " + text);
    }

    /**
     * The content view of the latest PopupWindow the application showed; the search screen's area,
     * price, layout, type and filter choices are reached through it.
     */
    private static View popup() { return shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(); }

    private static LesseeMainActivity home(String tenant, int vip) {
        // The backend must be running first, because tenant registers through its API and the
        // app's server setting is pointed at it there.
        AppRun.backend();
        tenant(tenant, vip);
        return AppRun.launch(LesseeMainActivity.class);
    }

    /**
     * The home tab is the first entry of getTabfragment, the order the page test asserts.
     */
    private static LesseeHomeFragment homeTab(LesseeMainActivity main) { return (LesseeHomeFragment) main.getTabfragment().get(0); }

    private static HomeSearchActivity search(String tenant, String area, int type) {
        AppRun.backend();
        tenant(tenant, 1);
        // Opens the search screen directly with the extras it reads: rental type id, city 济南, the
        // given district and type 0.
        return loaded(AppRun.launch(HomeSearchActivity.class, new Intent().putExtra("houes_type_id", type).putExtra("city", "济南").putExtra("area", area).putExtra("type", 0)));
    }

    /** The user types once the first page the screen asks for on opening has come. */
    private static HomeSearchActivity loaded(Activity a) {
        HomeSearchActivity s = (HomeSearchActivity) a;
        // Polls until the view model's listing value is non-null, failing the test if that takes
        // more than 15 s.
        assertTrue(AppRun.until(() -> s.model.getLessorNearbyBean().getValue() != null));
        return s;
    }

    /** Waits for the search list to hold exactly these listings (newest first), then returns the rows the user sees. */
    private static List<String> results(HomeSearchActivity s, String... titles) {
        List<String> want = Arrays.asList(titles), got = new ArrayList<>();
        // Compares adapter titles rather than rows because the data is replaced asynchronously; if
        // until times out, the assertEquals below reports the last list it saw.
        AppRun.until(() -> {
            got.clear();
            for (LesseeHomeBean.ListBean b : s.getAdapter().getData()) got.add(b.getTitle());
            return got.equals(want);
        });
        assertEquals(want, got);
        RecyclerView rv = s.findViewById(R.id.recycler);
        List<String> shown = rows(rv);
        // Each laid-out card must have no visible TextView left empty, so a field that failed to
        // bind fails the test.
        for (int i = 0; i < rv.getChildCount(); i++) assertEquals("one card a row, no empty slot", 0, emptySlots(rv.getChildAt(i)));
        // Letting this reply land here keeps it from arriving after the next search and changing
        // that search's list.
        AppRun.settle(300); // the load-more that showing the last row asks for comes back before the next search
        return shown;
    }

    /**
     * Counts visible TextViews with empty text in the tree under v; a hidden view adds zero for
     * itself and all its children. Example: a card whose title and price are filled but whose area
     * label is empty counts 1.
     */
    private static int emptySlots(View v) {
        if (v.getVisibility() != View.VISIBLE) return 0;
        int n = v instanceof TextView && ((TextView) v).getText().length() == 0 ? 1 : 0;
        if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) n += emptySlots(((android.view.ViewGroup) v).getChildAt(i));
        return n;
    }

    // ---- LM: pages, navigation, badge, back twice

    @Test
    public void mainScreenPagesFollowTheBottomBarAndBackTwiceExits() throws InterruptedException {
        LesseeMainActivity main = home("13907070001", 1);
        ViewPager pager = main.findViewById(R.id.HomeViewPager);
        BottomNavigationView nav = main.findViewById(R.id.BottomNavigationView);
        List<Class<?>> pages = new ArrayList<>();
        for (Object f : main.getTabfragment()) pages.add(f.getClass());
        // The pager's four pages must be, in order, home, nearby, messages and my.
        assertEquals(Arrays.asList(LesseeHomeFragment.class, LesseeNearbyFragment.class, LesseeMsgFragment.class, LesseeMyFragment.class), pages);
        // Tapping a bottom bar item moves the pager (msg to page 2, my to page 3), and moving the
        // pager to page 1 selects the Nearby item.
        nav.findViewById(R.id.msg).performClick();
        assertEquals(2, pager.getCurrentItem());
        nav.findViewById(R.id.my).performClick();
        assertEquals(3, pager.getCurrentItem());
        pager.setCurrentItem(1);
        assertEquals(R.id.Nearby, nav.getSelectedItemId());
        // The first back press only shows a toast.
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        main.dispatchKeyEvent(back);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        // Waits 2.1 s of real time before the next press, which again only shows the toast;
        // clearing the toasts makes the assertion see only the one shown after the wait.
        Thread.sleep(2100);
        ShadowToast.reset();
        main.dispatchKeyEvent(back);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // A press straight after the last one finishes the activity.
        main.dispatchKeyEvent(back);
        assertTrue(main.isFinishing());
    }

    @Test
    public void badgeOnMessagesShowsWhenALandlordPublishesWhatTheTenantSeeks() {
        AppRun.backend();
        StandInBackend.Member t = tenant("13907070011", 1);
        // The tenant first posts what it seeks (a region and a 3000 budget); the badge is expected
        // only once a landlord publishes a listing that matches.
        String r = AppRun.post("house/lessee", "member_id", "" + t.id, "username", "李女士", "mobile", t.mobile, "region", "天桥区",
                "house_area", "", "apartment", "0", "money", "3000", "pay", "1", "type", "1", "houes_ren", "0", "dir", "0", "describe", "近地铁");
        assertTrue(r, r.contains("\"code\":1"));
        // A main screen opened before any matching listing exists must still show no badge after
        // 1.5 s of answers.
        LesseeMainActivity quiet = AppRun.launch(LesseeMainActivity.class);
        AppRun.settle(1500);
        assertFalse(badged(quiet));
        publish("13907070012", "天桥区B0两居", "370105", "B0小区", "2500");
        // A fresh main screen is launched after publishing, so its requests on opening see the new
        // listing.
        LesseeMainActivity main = AppRun.launch(LesseeMainActivity.class);
        assertTrue(AppRun.until(() -> badged(main)));
    }

    private static boolean badged(LesseeMainActivity main) {
        // A missing tv_badge view counts as no badge, as does one that is not VISIBLE.
        View v = main.findViewById(R.id.tv_badge);
        return v != null && v.getVisibility() == View.VISIBLE;
    }

    // ---- recommended listings

    @Test
    public void homeTabListsTheAreasListingsAndRefreshesForTheLocatedDistrict() throws Exception {
        // Two listings in different regions; the location property gives the app a position whose
        // district, 历下区, the City title then shows.
        publish("13907070101", "市中区B1甲两居", "370103", "B1甲苑", "2100");
        publish("13907070101", "历下区B1乙三居", "370102", "B1乙苑", "3200");
        System.setProperty("spiderrental.location", "36.66,117.07,济南,历下区");
        LesseeMainActivity main = home("13907070102", 1);
        LesseeHomeFragment home = homeTab(main);
        RecyclerView rv = main.findViewById(R.id.recycler);
        assertTrue(AppRun.until(() -> !home.getLesseeHomeAdapter().getData().isEmpty()));
        // Before any refresh the first row is the 市中区 listing.
        assertTrue(rows(rv).get(0).startsWith("市中区B1甲两居"));
        assertEquals("历下区", ((TextView) main.findViewById(R.id.City).findViewById(R.id.title)).getText().toString());
        SwipeRefreshLayout refresher = main.findViewById(R.id.refresher);
        // Pull-to-refresh reloads the list for the located district, so the 历下区 listing is
        // expected first.
        AppRun.pullToRefresh(refresher);
        assertTrue(AppRun.until(() -> home.getLesseeHomeAdapter().getData().get(0).getTitle().equals("历下区B1乙三居")));
        List<String> shown = rows(rv);
        // The row shows the rent formatted as 3200元/月, and the spinner must have stopped once the
        // data arrived.
        assertTrue(shown.get(0), shown.get(0).contains("3200元/月"));
        assertFalse(refresher.isRefreshing());
        // Tapping the row starts HouseDetailsActivity with the listing's id in the "id" extra.
        row(rv, "历下区B1乙三居").performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(HouseDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(home.getLesseeHomeAdapter().getData().get(0).getId(), next.getIntExtra("id", -1));
    }

    // ---- banner

    @Test
    public void bannerShowsTheTenantBannersFromTheBackend() {
        LesseeMainActivity main = home("13907070201", 1);
        com.youth.banner.Banner banner = homeTab(main).getInflate().findViewById(R.id.banner);
        // The Banner's first child is its ViewPager; the test expects two tenant banners there and
        // waits until the first page's image has a drawable.
        ViewPager pager = (ViewPager) banner.getChildAt(0);
        assertTrue(AppRun.until(() -> pager.getAdapter() != null));
        assertEquals(2, pager.getAdapter().getCount());
        android.widget.ImageView first = (android.widget.ImageView) pager.getChildAt(0);
        assertTrue(AppRun.until(() -> first.getDrawable() != null));
    }

    // ---- category shortcuts

    @Test
    public void categoryShortcutOpensSearchForThatRentalType() {
        publish("13907070301", "B3整租一居", "370103", "B3苑", "1800");
        publish("13907070301", "B3合租次卧", "370103", "B3苑", "900", "houes_type", "2");
        LesseeMainActivity main = home("13907070302", 1);
        RecyclerView classify = homeTab(main).getInflate().findViewById(R.id.classify);
        // The shortcut row fills asynchronously, so the test waits for four labels before checking
        // their order.
        assertTrue(AppRun.until(() -> AppRun.texts(classify).size() == 4));
        assertEquals(Arrays.asList("整租", "合租", "短租", "公寓"), AppRun.texts(classify));
        row(classify, "合租").performClick();
        // Tapping 合租 opens the search screen with houes_type_id 2, the type the second listing was
        // published with, so the keyword search finds only that listing.
        HomeSearchActivity s = loaded(AppRun.follow(main));
        assertEquals(2, s.getIntent().getIntExtra("houes_type_id", -1));
        ((EditText) s.findViewById(R.id.PlotName)).setText("B3苑");
        s.findViewById(R.id.PlotSearch).performClick();
        results(s, "B3合租次卧");
    }

    // ---- headlines

    @Test
    public void headlineFromTheHomeTabOpensTheListAndTheArticle() {
        LesseeMainActivity main = home("13907070401", 1);
        TextView newest = homeTab(main).getInflate().findViewById(R.id.newest);
        // The newest and most praised headline titles come from the backend; the test waits for
        // the first to fill, then reads the second.
        assertTrue(AppRun.until(() -> newest.getText().length() > 0));
        assertEquals("看房时别忘了检查这几处", newest.getText().toString());
        assertEquals("租房签约前要核对哪些证件", ((TextView) homeTab(main).getInflate().findViewById(R.id.praised)).getText().toString());
        newest.performClick();
        HeadlineActivity list = (HeadlineActivity) AppRun.follow(main);
        RecyclerView rv = list.findViewById(R.id.recycler);
        // The headline list is expected to hold three items; the chosen item shows its read count.
        assertTrue(AppRun.until(() -> rv.getAdapter().getItemCount() == 3));
        assertTrue(AppRun.texts(list).contains("蜘蛛头条"));
        View item = row(rv, "看房时别忘了检查这几处");
        assertTrue(AppRun.texts(item).contains("45人阅读"));
        item.performClick();
        HeadlineDetailsActivity detail = (HeadlineDetailsActivity) AppRun.follow(list);
        assertTrue(AppRun.until(() -> AppRun.texts(detail).contains("看房时别忘了检查这几处")));
        assertTrue(AppRun.texts(detail).contains("2024-03-18"));
        // The article body reaches the WebView through loadDataWithBaseURL, whose last data the
        // shadow records so its text can be checked.
        assertTrue(shadowOf((android.webkit.WebView) detail.findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data.contains("墙面有无渗水"));
    }

    // ---- search

    @Test
    public void searchByKeywordShowsTheListingAndMapOpensTheMap() {
        publish("13907070501", "B5甲精装两居", "370103", "B5甲苑", "2300");
        publish("13907070501", "B5乙简装一居", "370103", "B5乙苑", "1300");
        LesseeMainActivity main = home("13907070901", 1);
        main.findViewById(R.id.search).performClick();
        HomeSearchActivity s = loaded(AppRun.follow(main));
        // With no location property set, the search screen's district title reads 市中区.
        assertEquals("市中区", ((TextView) s.findViewById(R.id.location).findViewById(R.id.title)).getText().toString());
        ((EditText) s.findViewById(R.id.PlotName)).setText("B5甲苑");
        s.findViewById(R.id.PlotSearch).performClick();
        List<String> r = results(s, "B5甲精装两居");
        assertTrue(r.get(0), r.get(0).contains("2300元/月"));
        s.findViewById(R.id.mTvMap).performClick();
        // The map button starts NearbyMapActivity; only the started intent is checked.
        assertEquals(NearbyMapActivity.class.getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void searchByTypedPriceRangeAndByPresetPrice() {
        publish("13907070511", "B5价低", "370103", "B5价苑", "1500");
        publish("13907070511", "B5价高", "370103", "B5价苑", "2600");
        HomeSearchActivity s = search("13907070902", "市中区", 0);
        ((EditText) s.findViewById(R.id.PlotName)).setText("B5价苑");
        s.findViewById(R.id.PlotSearch).performClick();
        // Results come newest first, so B5价高, published later, is listed before B5价低.
        results(s, "B5价高", "B5价低");
        s.findViewById(R.id.price).performClick();
        // The price popup's view is kept in p and used again when the popup is reopened below.
        View p = popup();
        ((EditText) p.findViewById(R.id.LowestPrice)).setText("2000");
        ((EditText) p.findViewById(R.id.HighestPrice)).setText("3000");
        // A typed range of 2000 to 3000 keeps only the 2600 listing.
        p.findViewById(R.id.mTvSubmitPrice).performClick();
        results(s, "B5价高");
        s.findViewById(R.id.price).performClick();
        ((EditText) p.findViewById(R.id.LowestPrice)).setText("");
        ((EditText) p.findViewById(R.id.HighestPrice)).setText("");
        RecyclerView presets = p.findViewById(R.id.RecyclerViewPrice);
        // Waits for the six preset rows; the outcome of the wait is not asserted.
        AppRun.until(() -> presets.getAdapter().getItemCount() == 6);
        row(presets, "1000-2000元").performClick();
        p.findViewById(R.id.mTvSubmitPrice).performClick();
        results(s, "B5价低");
    }

    @Test
    public void searchByTypeLayoutDecorationOrientationAndSource() {
        // Three listings in one community: 甲 keeps the defaults, 乙 has apartment 4, houes_ren 2
        // and dir 1, and 丙 has houes_type 4. The search opens with houes_type_id 1, so 丙 stays out
        // until the type filter picks 公寓.
        publish("13907070521", "B5型甲", "370103", "B5型苑", "2000");
        publish("13907070521", "B5型乙", "370103", "B5型苑", "2000", "apartment", "4", "houes_ren", "2", "dir", "1");
        publish("13907070521", "B5型丙", "370103", "B5型苑", "2000", "houes_type", "4");
        HomeSearchActivity s = search("13907070903", "市中区", 1);
        ((EditText) s.findViewById(R.id.PlotName)).setText("B5型苑");
        s.findViewById(R.id.PlotSearch).performClick();
        results(s, "B5型乙", "B5型甲");
        s.findViewById(R.id.house).performClick();
        RecyclerView layouts = popup().findViewById(R.id.RecyclerViewHouse);
        // Choosing 三室一厅 is expected to keep only 乙, the listing with apartment 4; 不限 then lifts
        // that filter.
        row(layouts, "三室一厅").performClick();
        popup().findViewById(R.id.mTvSubmitHouse).performClick();
        results(s, "B5型乙");
        s.findViewById(R.id.house).performClick();
        row(popup().findViewById(R.id.RecyclerViewHouse), "不限").performClick();
        popup().findViewById(R.id.mTvSubmitHouse).performClick();
        results(s, "B5型乙", "B5型甲");
        s.findViewById(R.id.filter).performClick();
        View f = popup();
        // Decoration 精装, orientation 朝南 and source 个人 together are expected to keep only 甲.
        row(f.findViewById(R.id.RecyclerViewDecoration), "精装").performClick();
        row(f.findViewById(R.id.RecyclerViewOriented), "朝南").performClick();
        row(f.findViewById(R.id.RecyclerViewSource), "个人").performClick();
        f.findViewById(R.id.mTvSubmitAll).performClick();
        results(s, "B5型甲");
        // The filter popup f is reused and later passes change only the source row, so the other
        // two choices stay selected. 企业 then matches neither listing and gives an empty list, and
        // 全部 brings 甲 back.
        s.findViewById(R.id.filter).performClick();
        row(f.findViewById(R.id.RecyclerViewSource), "企业").performClick();
        f.findViewById(R.id.mTvSubmitAll).performClick();
        results(s);
        s.findViewById(R.id.filter).performClick();
        row(f.findViewById(R.id.RecyclerViewSource), "全部").performClick();
        f.findViewById(R.id.mTvSubmitAll).performClick();
        results(s, "B5型甲");
        s.findViewById(R.id.type).performClick();
        row(popup().findViewById(R.id.RecyclerViewType), "公寓").performClick();
        popup().findViewById(R.id.mTvSubmitType).performClick();
        results(s, "B5型丙");
    }

    @Test
    public void areaPickerSearchesTheChosenDistrict() {
        publish("13907070531", "B5区历城", "370112", "B5区苑", "2000");
        publish("13907070531", "B5区市中", "370103", "B5区苑", "2000");
        HomeSearchActivity s = search("13907070904", "市中区", 0);
        ((EditText) s.findViewById(R.id.PlotName)).setText("B5区苑");
        s.findViewById(R.id.PlotSearch).performClick();
        // On opening, the district 市中区 matches only B5区市中.
        results(s, "B5区市中");
        s.findViewById(R.id.location).performClick();
        RecyclerView places = popup().findViewById(R.id.RecyclerViewCity);
        // The place list drills down from province to city to district; each level loads
        // asynchronously, so the test waits for the next level's rows before tapping.
        row(places, "山东省").performClick();
        assertTrue(AppRun.until(() -> rows(places).contains("济南市")));
        row(places, "济南市").performClick();
        assertTrue(AppRun.until(() -> rows(places).contains("历城区")));
        row(places, "历城区").performClick();
        popup().findViewById(R.id.mTvSubmitCity).performClick();
        assertEquals("历城区", ((TextView) s.findViewById(R.id.location).findViewById(R.id.title)).getText().toString());
        results(s, "B5区历城");
    }

    @Test
    public void searchPagesTenAtATimeAndANoMatchShowsAnEmptyList() {
        // Twelve listings in one community, with rents 1001 to 1012.
        for (int i = 1; i <= 12; i++) publish("13907070541", "B5页" + i, "370104", "B5页苑", "" + (1000 + i));
        HomeSearchActivity s = search("13907070905", "槐荫区", 0);
        ((EditText) s.findViewById(R.id.PlotName)).setText("B5页苑");
        // Keeps the value from the opening load so that the wait below can tell the keyword reply
        // from it by identity.
        Object opened = s.model.getLessorNearbyBean().getValue();
        s.findViewById(R.id.PlotSearch).performClick();
        RecyclerView rv = s.findViewById(R.id.recycler);
        // The first page holds 10 listings. rows then scrolls to the last row, which asks for the
        // next page and adds the other 2. Because the list is newest first, B5页1, the oldest, ends
        // at index 11.
        assertTrue(AppRun.until(() -> s.model.getLessorNearbyBean().getValue() != opened && s.getAdapter().getData().size() == 10));
        rows(rv);
        assertTrue(AppRun.until(() -> s.getAdapter().getData().size() == 12));
        assertEquals("B5页1", s.getAdapter().getData().get(11).getTitle());
        AppRun.settle(300); // the load-more that showing the last row asks for comes back before the next search
        ((EditText) s.findViewById(R.id.PlotName)).setText("B5无此小区");
        s.findViewById(R.id.PlotSearch).performClick();
        // A keyword with no match empties the list and shows no toast.
        assertTrue(AppRun.until(() -> s.getAdapter().getData().isEmpty()));
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    // ---- VIP reminder

    @Test
    public void nonVipTenantIsRemindedAndLedToTheVipScreen() {
        // A tenant with vip 0 is shown a NotifyDialog on opening the main screen. Tapping IKnow
        // closes it and starts VipOpenActivity with the Vip extra 0, whose price is expected to
        // load as ￥99.00.
        LesseeMainActivity main = home("13907070601", 0);
        Dialog d = reminder();
        assertTrue(d.isShowing());
        d.findViewById(R.id.IKnow).performClick();
        assertFalse(d.isShowing());
        Activity vip = AppRun.follow(main);
        assertTrue(vip instanceof VipOpenActivity);
        assertEquals(0, vip.getIntent().getIntExtra("Vip", -1));
        assertTrue(AppRun.until(() -> AppRun.texts(vip).contains("￥99.00")));
    }

    private static Dialog reminder() {
        // Searches every dialog Robolectric recorded as shown and returns the first NotifyDialog,
        // or null if there is none.
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d instanceof NotifyDialog) return d;
        return null;
    }

    @Test
    public void vipTenantGetsNoReminder() {
        // With vip 1, no NotifyDialog is ever shown.
        home("13907070602", 1);
        assertNull(reminder());
    }
}
