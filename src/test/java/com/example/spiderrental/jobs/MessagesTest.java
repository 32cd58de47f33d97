/*
 * Robolectric tests for the tenant's and landlord's message screens, run against an in-process
 * backend that AppRun reaches. Helpers make the API calls a real session would make: a rent
 * request, a listing, a booking, a signed contract and a review. Each helper then reads back the
 * newest row of the matching backend list to get the new id, so it relies on its own post being
 * the last row appended. Tests launch activities and wait with AppRun.until for asynchronous
 * loads. They then check counters, summary texts, badge visibility, list rows and which activity a
 * click opens.
 */
package com.example.spiderrental.jobs;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.spiderrental.AppRun;
import com.example.spiderrental.R;
import com.example.spiderrental.Ui.Lessee.LesseeMainActivity;
import com.example.spiderrental.Ui.Lessee.LesseeMsg.Activity.LesseeDynamicMsgActivity;
import com.example.spiderrental.Ui.Lessee.LesseeMsg.Activity.LesseeSystemMsgActivity;
import com.example.spiderrental.Ui.Lessee.LesseeNearby.Activity.HouseDetailsActivity;
import com.example.spiderrental.Ui.Lessor.LessorActivity;
import com.example.spiderrental.Ui.Lessor.home.activity.RentDetailActivity;
import com.example.spiderrental.Ui.Lessor.msg.activity.DynamicMsgActivity;
import com.example.spiderrental.Ui.Lessor.msg.activity.SystemMsgActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;

import backend.StandInBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MessagesTest {
    /**
     * Runs after every test, whether it passed or failed.
     */
    @After
    public void drain() { AppRun.drain(); }

    /**
     * Static, so it keeps counting across every test of the class in one run; the first number
     * handed out is 13900090001.
     */
    private static long phone = 13900090000L;

    /**
     * Pre-increments before converting, so the seed itself is never returned and no two calls give
     * the same number.
     */
    private static String phone() { return String.valueOf(++phone); }

    /**
     * The leading .* is greedy, so this captures the digits after the last "id": in the reply; for
     * {"data":{"member_id":7,"id":42}} it yields 42, since member_id has no quote before id. A
     * reply without such a field is returned unchanged by replaceAll and parseInt then throws.
     */
    private static int id(String reply) { return Integer.parseInt(reply.replaceAll(".*\"id\":(\\d+).*", "$1")); }

    /** A rent request of the tenant in 历下区. */
    private static int seek(StandInBackend.Member t) {
        // The request names its district as text, and house_area is left empty.
        AppRun.post("house/lessee", "member_id", "" + t.id, "username", "租客", "mobile", t.mobile, "region", "历下区", "house_area", "", "money", "3000");
        // Takes the newest seeks row, which is correct only while nothing else appends a request
        // between the post and this read.
        return AppRun.backend().seeks.get(AppRun.backend().seeks.size() - 1).i("id");
    }

    /** A listing of the landlord in 历下区 that fits such a request. */
    private static int house(StandInBackend.Member l, String title) {
        // Here the district is sent as a numeric region code; the tests expect this listing to
        // count as area news for a request made by seek.
        AppRun.post("house/lease", "member_id", "" + l.id, "region", "370102", "houes_type", "1", "apartment", "1", "house_area", "泉城花园",
                "title", title, "money", "2000", "bright_spot", "1,2");
        return AppRun.backend().houses.get(AppRun.backend().houses.size() - 1).i("id");
    }

    /**
     * Posts a multipart form straight through OkHttp rather than through AppRun.post, because the
     * signing endpoints take a file part; the file is three bytes sent as image/png.
     */
    private static String sign(String path, int contract, int member) {
        okhttp3.RequestBody body = new okhttp3.MultipartBody.Builder().setType(okhttp3.MultipartBody.FORM)
                .addFormDataPart("id", "" + contract).addFormDataPart("member_id", "" + member)
                .addFormDataPart("file", "sign.png", okhttp3.RequestBody.create(okhttp3.MediaType.parse("image/png"), new byte[]{1, 2, 3})).build();
        // Targets the backend on loopback at its own port, under the /index/ prefix.
        okhttp3.Request req = new okhttp3.Request.Builder().url("http://127.0.0.1:" + AppRun.backend().port + "/index/" + path).post(body).build();
        // try-with-resources closes the response after its body is read; an IOException fails the
        // test as an AssertionError.
        try (okhttp3.Response r = new okhttp3.OkHttpClient().newCall(req).execute()) { return r.body().string(); }
        catch (java.io.IOException e) { throw new AssertionError(e); }
    }

    /** The landlord books the tenant's request, the tenant agrees, both sign a contract; returns the contract id. */
    private static int contract(StandInBackend.Member l, StandInBackend.Member t, int seek, int house) {
        // The landlord books the tenant's request for tomorrow; the booking id is read back as the
        // newest reserves row.
        AppRun.post("appointment/appointment_rent_seeking", "member_id", "" + l.id, "rent_seeking_id", "" + seek, "username", "房东", "mobile", l.mobile,
                "time", LocalDate.now().plusDays(1).toString());
        int res = AppRun.backend().reserves.get(AppRun.backend().reserves.size() - 1).i("id");
        AppRun.post("member/agree_appointment", "member_id", "" + t.id, "id", "" + res);
        // The contract runs from today to one year later at 2000 per period; its id is parsed from
        // the launch reply with id().
        int c = id(AppRun.post("contract/launch", "member_id", "" + l.id, "reserve_id", "" + res, "house_id", "" + house,
                "start_time", LocalDate.now().toString(), "end_time", LocalDate.now().plusYears(1).toString(), "price", "2000", "pay_time", "1"));
        // The landlord signs first through contract/sign, then the tenant through
        // contract/tenant_sign; both replies are ignored.
        sign("contract/sign", c, l.id);
        sign("contract/tenant_sign", c, t.id);
        return c;
    }

    /**
     * Always scores 5. The niming flag is passed through unchanged: the tenant test posts 0 and
     * expects the anonymous label, while the landlord test posts 1 and expects the reviewer's
     * name.
     */
    private static void review(int contract, StandInBackend.Member from, StandInBackend.Member to, String text, int niming) {
        AppRun.post("comment/comment", "member_id", "" + from.id, "user_id", "" + to.id, "id", "" + contract, "score", "5", "comment", text, "niming", "" + niming);
    }

    /**
     * Finds the message tab by position: the navigation view's first child, then that child's
     * fourth child, index 3. The tab's badge view is then looked up inside it.
     */
    private static View badge(Activity a, int nav) {
        View tab = ((android.view.ViewGroup) ((android.view.ViewGroup) a.findViewById(nav)).getChildAt(0)).getChildAt(3);
        return tab.findViewById(R.id.tv_badge);
    }

    /**
     * Climbs from the system entry to the nearest RecyclerView ancestor. If there is no such view
     * or no such ancestor, it falls back to R.id.recycler.
     */
    private static RecyclerView list(Activity a) {
        View v = a.findViewById(R.id.system);
        while (v != null && !(v instanceof RecyclerView)) v = v.getParent() instanceof View ? (View) v.getParent() : null;
        RecyclerView r = v != null ? (RecyclerView) v : a.findViewById(R.id.recycler);
        // Forces an exact 1080 by 4000 pixel measure and layout, so the adapter binds rows into
        // child views before their texts are read.
        r.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        r.layout(0, 0, 1080, 4000);
        return r;
    }

    @Test
    public void tenantMessageTabShowsCountsOver99NewsAndAnonymousReviewsAndTheBadge() {
        StandInBackend.Member l = AppRun.register(phone(), -1);
        StandInBackend.Member t = AppRun.signedIn(phone(), 1);
        int s = seek(t);
        int h = house(l, "阳光一居");
        int c = contract(l, t, s, h);
        // Takes the first bill of this contract; get() throws if signing produced no bill.
        int bill = AppRun.backend().bills.stream().filter(b -> b.i("contract_id") == c).findFirst().get().i("id");
        for (int i = 0; i < 100; i++) AppRun.post("contract/remind", "member_id", "" + l.id, "id", "" + bill);
        review(c, l, t, "爱护房屋，按时交租", 0);
        LesseeMainActivity main = AppRun.launch(LesseeMainActivity.class);
        main.findViewById(R.id.msg).performClick();
        // The counter view can be null until the message tab is inflated, hence the null check
        // inside the wait.
        assertTrue(AppRun.until(() -> main.findViewById(R.id.SystemNumber) != null && "99+".equals(((TextView) main.findViewById(R.id.SystemNumber)).getText().toString())));
        assertTrue(AppRun.until(() -> "1".equals(((TextView) main.findViewById(R.id.ListingsNumber)).getText().toString())));
        assertEquals("您收到了一条新的评价", ((TextView) main.findViewById(R.id.systemInfo)).getText().toString());
        assertEquals("您求租的区域有新房源：阳光一居", ((TextView) main.findViewById(R.id.dynamicInfo)).getText().toString());
        assertEquals(View.VISIBLE, badge(main, R.id.BottomNavigationView).getVisibility());
        android.view.ViewGroup.LayoutParams dot = badge(main, R.id.BottomNavigationView).getLayoutParams();
        // The badge is checked as a fixed-size dot, with positive width equal to height, rather
        // than as a number.
        assertTrue("the badge is a dot of fixed size", dot.width > 0 && dot.width == dot.height);
        assertTrue(AppRun.until(() -> AppRun.texts(list(main)).contains("爱护房屋，按时交租")));
        assertTrue(AppRun.texts(list(main)).contains("匿名"));
    }

    @Test
    public void newTenantSeesEmptyMessagesThenABookingShowsOnReturnWithTheBadge() {
        StandInBackend.Member t = AppRun.signedIn(phone(), 1);
        StandInBackend.Member l = AppRun.register(phone(), -1);
        org.robolectric.android.controller.ActivityController<LesseeMainActivity> c = org.robolectric.Robolectric.buildActivity(LesseeMainActivity.class).setup();
        LesseeMainActivity main = c.get();
        main.findViewById(R.id.msg).performClick();
        // This wait only ensures the badge view exists; settle then gives the loads time before
        // the GONE checks, which would otherwise pass before any data arrived.
        assertTrue(AppRun.until(() -> badge(main, R.id.BottomNavigationView) != null));
        AppRun.settle(300);
        assertEquals(View.GONE, badge(main, R.id.BottomNavigationView).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.SystemNumber).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.systemInfo).getVisibility());
        main.findViewById(R.id.system).performClick();
        Activity sys = AppRun.follow(main);
        assertTrue(sys instanceof LesseeSystemMsgActivity);
        AppRun.settle(500);
        assertEquals(0, ((RecyclerView) sys.findViewById(R.id.recycler)).getAdapter().getItemCount());
        main.findViewById(R.id.dynamic).performClick();
        Activity dyn = AppRun.follow(main);
        assertTrue(dyn instanceof LesseeDynamicMsgActivity);
        AppRun.settle(500);
        assertEquals(0, ((RecyclerView) dyn.findViewById(R.id.recycler)).getAdapter().getItemCount());
        // seek(t) runs inside the argument list, so the rent request is created just before a
        // booking three days ahead, after both message lists were seen empty.
        AppRun.post("appointment/appointment_rent_seeking", "member_id", "" + l.id, "rent_seeking_id", "" + seek(t), "username", "房东", "mobile", l.mobile,
                "time", LocalDate.now().plusDays(3).toString());
        // A pause and resume must refresh the counter, summary text and badge without relaunching
        // the screen.
        c.pause().resume();
        assertTrue(AppRun.until(() -> ((TextView) main.findViewById(R.id.SystemNumber)).getText().toString().equals("1")));
        assertEquals(View.VISIBLE, main.findViewById(R.id.systemInfo).getVisibility());
        assertTrue(((TextView) main.findViewById(R.id.systemInfo)).getText().toString().contains("预约了您的求租信息"));
        assertEquals(View.VISIBLE, badge(main, R.id.BottomNavigationView).getVisibility());
    }

    @Test
    public void tenantReadsSystemMessagesAndTheCountClears() {
        StandInBackend.Member l = AppRun.register(phone(), -1);
        StandInBackend.Member t = AppRun.signedIn(phone(), 1);
        AppRun.post("appointment/appointment_rent_seeking", "member_id", "" + l.id, "rent_seeking_id", "" + seek(t), "username", "房东", "mobile", l.mobile,
                "time", LocalDate.now().plusDays(2).toString());
        LesseeMainActivity main = AppRun.launch(LesseeMainActivity.class);
        main.findViewById(R.id.msg).performClick();
        assertTrue(AppRun.until(() -> ((TextView) main.findViewById(R.id.SystemNumber)).getText().toString().equals("1")));
        main.findViewById(R.id.system).performClick();
        Activity sys = AppRun.follow(main);
        assertTrue(AppRun.until(() -> AppRun.texts(list(sys)).stream().anyMatch(x -> x.contains("预约了您的求租信息"))));
        assertTrue(AppRun.texts(sys).contains("系统消息"));
        assertEquals(0, AppRun.backend().msgs.stream().filter(m -> m.i("member_id") == t.id && m.i("read") == 0).count());
    }

    @Test
    public void tenantOpensAListingFromListingNews() {
        StandInBackend.Member l = AppRun.register(phone(), -1);
        StandInBackend.Member t = AppRun.signedIn(phone(), 1);
        seek(t);
        int h = house(l, "河景两居");
        LesseeDynamicMsgActivity dyn = AppRun.launch(LesseeDynamicMsgActivity.class);
        assertTrue(AppRun.until(() -> AppRun.texts(list(dyn)).contains("河景两居")));
        // This price text comes from the money value of 2000 posted by house().
        assertTrue(AppRun.texts(dyn).contains("2000元/月"));
        list(dyn).getChildAt(0).performClick();
        Activity next = AppRun.follow(dyn);
        assertTrue(next instanceof HouseDetailsActivity);
        assertEquals(h, next.getIntent().getIntExtra("id", -1));
    }

    @Test
    public void landlordMessageTabShowsRequestNewsReviewsWithRepliesAndTheBadge() {
        StandInBackend.Member l = AppRun.signedIn(phone(), -1);
        StandInBackend.Member t = AppRun.register(phone(), 1);
        int h = house(l, "湖畔一居");
        int s = seek(t);
        review(contract(l, t, s, h), t, l, "房东人很好", 1);
        // Replies to the newest reviews row, which is the review posted just above.
        AppRun.post("comment/reply", "member_id", "" + l.id, "id", "" + AppRun.backend().reviews.get(AppRun.backend().reviews.size() - 1).i("id"), "comment", "谢谢好评");
        LessorActivity main = AppRun.launch(LessorActivity.class);
        main.findViewById(R.id.msg).performClick();
        assertTrue(AppRun.until(() -> main.findViewById(R.id.ListingsNumber) != null && "1".equals(((TextView) main.findViewById(R.id.ListingsNumber)).getText().toString())));
        // Three system messages are expected for the landlord after the contract flow and the
        // review.
        assertTrue(AppRun.until(() -> "3".equals(((TextView) main.findViewById(R.id.SystemNumber)).getText().toString())));
        assertEquals("您收到了一条新的评价", ((TextView) main.findViewById(R.id.systemInfo)).getText().toString());
        assertTrue(((TextView) main.findViewById(R.id.dynamicInfo)).getText().toString().startsWith("您的房源所在区域有新的求租"));
        assertEquals(View.VISIBLE, badge(main, R.id.navigation).getVisibility());
        assertTrue(AppRun.until(() -> AppRun.texts(list(main)).contains("房东人很好")));
        assertTrue(AppRun.texts(list(main)).containsAll(java.util.Arrays.asList(t.name, "谢谢好评")));
    }

    @Test
    public void landlordReadsSystemMessagesAndOpensARequestFromRequestNews() {
        StandInBackend.Member l = AppRun.signedIn(phone(), -1);
        StandInBackend.Member t = AppRun.register(phone(), 1);
        house(l, "城东一居");
        int s = seek(t);
        AppRun.post("appointment/appointment_house", "member_id", "" + t.id, "id", "" + AppRun.backend().houses.get(AppRun.backend().houses.size() - 1).i("id"),
                "username", "租客", "mobile", t.mobile, "time", LocalDate.now().plusDays(1).toString());
        SystemMsgActivity sys = AppRun.launch(SystemMsgActivity.class);
        assertTrue(AppRun.until(() -> AppRun.texts(list(sys)).stream().anyMatch(x -> x.contains("预约了您的房源「城东一居」"))));
        DynamicMsgActivity dyn = AppRun.launch(DynamicMsgActivity.class);
        assertTrue(AppRun.until(() -> AppRun.texts(list(dyn)).stream().anyMatch(x -> x.contains("历下区"))));
        list(dyn).getChildAt(0).performClick();
        Activity next = AppRun.follow(dyn);
        assertTrue(next instanceof RentDetailActivity);
        // The request screen is opened with the request id under the upper-case key "ID", unlike
        // the "id" extra the listing screens use.
        assertEquals(s, next.getIntent().getIntExtra("ID", -1));
    }
}
