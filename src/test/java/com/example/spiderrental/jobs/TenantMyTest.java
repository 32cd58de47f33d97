/*
 * Robolectric tests of the tenant's own pages: rent requests with matched listings, viewing
 * bookings made and received, favourites, signing a launched contract with signature, supplement
 * and photos, contract pages, refunds, reviews and replies, FAQ, feedback, life-service links and
 * the verification gate in front of my rent. Each test first builds its data through the backend
 * API: house(), book(), launched(), contract() and signedContract() chain a landlord publishing, a
 * tenant booking, the landlord agreeing, launching and signing, and the tenant signing, with
 * signatures uploaded by multipart() over HTTP to the backend's port. The screens are then driven
 * as a user would: waitRow() finds a list row by its text, page() picks a tab's fragment, tab()
 * switches tabs and next() takes the intent a screen started. Assertions read both what is shown
 * and the rows the backend stored.
 */
package com.example.spiderrental.jobs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.example.spiderrental.AppRun;
import com.example.spiderrental.R;
import com.example.spiderrental.Ui.Lessee.LesseeMy.Activity.*;
import com.example.spiderrental.Ui.Lessee.LesseeMy.Fragment.*;
import com.example.spiderrental.Util.SPCommon;
import com.example.spiderrental.View.CommentDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.List;

import backend.StandInBackend;
import backend.StandInBackend.Member;
import backend.StandInBackend.Row;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * Every test runs on the 400dp wide, 1600dp tall configuration set by the Config below.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class TenantMyTest {
    @After
    public void drain() { AppRun.drain(); }

    /**
     * Image bytes decoded once from Base64 and reused as the uploaded signature file, the room
     * photo picked in the signing test and the signature written to disk in the landlord-unsigned
     * test.
     */
    private static final byte[] PNG = java.util.Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg==");

    // ------------------------------------------------------------ setup through the stand-in's API
    private static String phone() {
        // Tries 1713 plus a seven-digit counter zero-padded by %07d from n = 0, so 17130000000,
        // then 17130000001, and returns the first number with no member and no SMS record, an
        // unused 11-digit mobile.
        StandInBackend b = AppRun.backend();
        for (int n = 0; ; n++) {
            String m = "1713" + String.format("%07d", n);
            if (b.membersByMobile(m).isEmpty() && !b.sms.containsKey(m)) return m;
        }
    }

    private static Member tenant() {
        // certified 2 on both the backend member and SPCommon makes the tenant verified;
        // myRentOpensOnlyOnceTheMemberIsVerified signs in without it to reach the gate.
        Member m = AppRun.signedIn(phone(), 1);
        m.certified = 2;
        SPCommon.setInt("certified", 2);
        return m;
    }

    /**
     * Landlords come from AppRun.register with type -1, tenants from AppRun.signedIn.
     */
    private static Member landlord() { return AppRun.register(phone(), -1); }

    /**
     * Newest row of a backend table; the helpers read the id of what they just posted from here.
     */
    private static Row last(List<Row> l) { return l.get(l.size() - 1); }

    private static int house(Member l, String title) {
        // Publishes a listing for the landlord and returns the newest houses row's id; area 60 and
        // title_floor 6 reappear in the summary 60㎡/一室一厅/朝南/总6层 checked in the rent-request test.
        AppRun.post("house/lease", "member_id", "" + l.id, "region", "370102", "houes_type", "1", "apartment", "1",
                "house_area", "泉城小区", "title", title, "money", "1500", "bright_spot", "1,2", "litpic", "/static/h.png",
                "mobile", l.mobile, "name", l.name, "area", "60", "title_floor", "6", "dir", "2", "deposit", "1500");
        return last(AppRun.backend().houses).i("id");
    }

    private static int book(Member t, int houseId) {
        // Books a viewing for tomorrow and returns the new reserves row's id.
        AppRun.post("appointment/appointment_house", "member_id", "" + t.id, "id", "" + houseId, "username", t.name,
                "mobile", t.mobile, "time", LocalDate.now().plusDays(1).toString());
        return last(AppRun.backend().reserves).i("id");
    }

    /** A landlord publishes, the tenant books, the landlord agrees, launches a contract and signs it. */
    private static int contract(Member t, Member l, String title) {
        // launched() gives a contract nobody has signed; the landlord's signature upload then
        // leaves it pending for the tenant, listed with a 签约合同 button.
        int id = launched(t, l, title);
        multipart("contract/sign", l.id, id);
        return id;
    }

    private static int launched(Member t, Member l, String title) {
        int rid = book(t, house(l, title));
        // The landlord agrees to the booking, then launches a contract on it running a year from
        // today at price 1500 with pay_time 3 and dic_pay 2; the rent bill later expected is 4500,
        // which is 1500 × 3.
        AppRun.post("member/agree_appointment", "member_id", "" + l.id, "id", "" + rid);
        AppRun.post("contract/launch", "member_id", "" + l.id, "reserve_id", "" + rid, "start_time", LocalDate.now().toString(),
                "end_time", LocalDate.now().plusYears(1).toString(), "price", "1500", "pay_time", "3", "dic_pay", "2");
        return last(AppRun.backend().contracts).i("id");
    }

    private static int signedContract(Member t, Member l, String title) {
        int id = contract(t, l, title);
        // The tenant's upload adds the second signature.
        multipart("contract/tenant_sign", t.id, id);
        return id;
    }

    private static void multipart(String path, int member, int id) {
        // The form carries member_id, id and the image as field file named sign.png.
        okhttp3.RequestBody body = new okhttp3.MultipartBody.Builder().setType(okhttp3.MultipartBody.FORM)
                .addFormDataPart("member_id", "" + member).addFormDataPart("id", "" + id)
                .addFormDataPart("file", "sign.png", okhttp3.RequestBody.create(okhttp3.MediaType.parse("image/png"), PNG)).build();
        // Posted to /index/ plus the path on the backend's local port.
        okhttp3.Request req = new okhttp3.Request.Builder().url("http://127.0.0.1:" + AppRun.backend().port + "/index/" + path).post(body).build();
        // The body must contain "code":1; an IOException becomes an AssertionError so the test
        // fails without a throws clause, and try-with-resources closes the response.
        try (okhttp3.Response r = new okhttp3.OkHttpClient().newCall(req).execute()) { assertTrue(r.body().string().contains("\"code\":1")); }
        catch (java.io.IOException e) { throw new AssertionError(e); }
    }

    // ------------------------------------------------------------ the user's part
    private static View withText(View v, String text) {
        // A view that is not VISIBLE is skipped with its whole subtree, so hidden rows and texts
        // never count as shown.
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) return v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View f = withText(((ViewGroup) v).getChildAt(i), text);
            if (f != null) return f;
        }
        return null;
    }

    /** The row of the list that shows the text. */
    private static View row(View root, String text) {
        View v = withText(root, text);
        while (v != null && !(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        return v;
    }

    private static View waitRow(View root, String text) {
        // On failure the message lists every text under root, showing what the list held instead.
        assertTrue("no row " + text + " in " + AppRun.texts(root), AppRun.until(() -> row(root, text) != null));
        return row(root, text);
    }

    private static <F extends Fragment> View page(FragmentActivity a, Class<F> cls) {
        // The first fragment of the class gives the tab's page; searches then stay inside its
        // view, so the same text on another tab is not matched.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) if (cls.isInstance(f)) return f.getView();
        throw new AssertionError("no " + cls);
    }

    private static void tab(Activity a, int i) {
        ((View) ((com.flyco.tablayout.SlidingTabLayout) a.findViewById(R.id.SlidingTabLayoutOrder)).getTitleView(i).getParent()).performClick();
        AppRun.settle(100);
    }

    private static Dialog dialog() { return ShadowDialog.getLatestDialog(); }

    private static <D extends Dialog> D dialog(Class<D> cls) {
        D d = null;
        // Scans every dialog shown so far and keeps the last one of the class still showing; null
        // when none is.
        for (Dialog x : ShadowDialog.getShownDialogs()) if (cls.isInstance(x) && x.isShowing()) d = cls.cast(x);
        return d;
    }

    private static void toast(String s) {
        // Waits for the text, then asserts it, so a timeout fails with the toast that was there
        // instead.
        AppRun.until(() -> s.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(s, ShadowToast.getTextOfLatestToast());
    }

    private static void type(Activity a, int id, String s) { ((EditText) a.findViewById(id)).setText(s); }

    /**
     * getNextStartedActivity removes the intent from the queue, so each started screen is returned
     * once; null when nothing was started.
     */
    private static Intent next(Activity a) { return shadowOf(a).getNextStartedActivity(); }

    // ------------------------------------------------------------ my rent requests
    @Test
    public void rentRequestShowsMatchedListingAndIsDeletedAfterConfirm() {
        Member t = tenant(), l = landlord();
        AppRun.post("house/lessee", "member_id", "" + t.id, "username", t.name, "mobile", t.mobile, "region", "历下区",
                "house_area", "泉城小区", "apartment", "1", "money", "2000", "describe", "想租历下一室");
        // A listing with the same house_area as the request.
        house(l, "历下一室精装");
        MyRentMainActivity a = AppRun.launch(MyRentMainActivity.class);
        View req = waitRow(a.getWindow().getDecorView(), "想租历下一室");
        waitRow(a.getWindow().getDecorView(), "历下一室精装");
        List<String> shown = AppRun.texts(a);
        // Order on screen: the request, then the 为您匹配的房源 header, then the matched listing.
        assertTrue(shown.indexOf("想租历下一室") < shown.indexOf("为您匹配的房源") && shown.indexOf("为您匹配的房源") < shown.indexOf("历下一室精装"));
        assertTrue(AppRun.texts(row(a.getWindow().getDecorView(), "历下一室精装")).contains("60㎡/一室一厅/朝南/总6层"));
        // Edit starts ReleaseActivity with the request's id as extra id.
        req.findViewById(R.id.mTvEdit).performClick();
        Intent edit = next(a);
        assertEquals(com.example.spiderrental.Ui.Lessee.Release.ReleaseActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(last(AppRun.backend().seeks).i("id"), edit.getIntExtra("id", -1));
        req.findViewById(R.id.mTvDelete).performClick();
        assertEquals("是否要删除", ((TextView) dialog().findViewById(R.id.tvMsg)).getText().toString());
        dialog().findViewById(R.id.tvYes).performClick();
        toast("删除成功");
        // Deleting sets status 0 on the row rather than removing it, and the row then leaves the
        // list.
        assertEquals(0, last(AppRun.backend().seeks).i("status"));
        assertTrue(AppRun.until(() -> row(a.getWindow().getDecorView(), "想租历下一室") == null));
    }

    // ------------------------------------------------------------ my viewing bookings
    @Test
    public void bookingCancelledAfterDialogAndAgreedOneDialsTheLandlord() {
        Member t = tenant(), l = landlord();
        int agreed = book(t, house(l, "朝南两居"));
        // The middle booking stays pending; it is the one cancelled below.
        book(t, house(l, "朝东一居"));
        int refused = book(t, house(l, "朝西三居"));
        AppRun.post("member/agree_appointment", "member_id", "" + l.id, "id", "" + agreed);
        AppRun.post("member/refuse_appointment", "member_id", "" + l.id, "id", "" + refused);
        MyWaterFeeActivity a = AppRun.launch(MyWaterFeeActivity.class);
        // Rows are searched only inside ReservationFragment's page.
        View list = page(a, ReservationFragment.class);
        View ok = waitRow(list, "朝南两居");
        assertEquals("已同意", ((TextView) ok.findViewById(R.id.ItemCollectionCancel)).getText().toString());
        // Contact on an agreed booking starts a dial intent for the landlord's mobile.
        ok.findViewById(R.id.ItemHouseContact).performClick();
        Intent dial = next(a);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + l.mobile, dial.getDataString());

        waitRow(list, "朝东一居").findViewById(R.id.ItemCollectionCancel).performClick();
        // Confirming the dialog cancels the booking, and its row leaves the list.
        dialog().findViewById(R.id.tvDialogOk).performClick();
        assertTrue(AppRun.until(() -> row(list, "朝东一居") == null));
        // Bookings were made agreed, pending, refused, so the second newest reserves row is the
        // cancelled one, now status 0.
        assertEquals(0, AppRun.backend().reserves.get(AppRun.backend().reserves.size() - 2).i("status"));
        // Tab 1 lists refused bookings and tab 2 cancelled ones, each labelled in the same
        // ItemCollectionCancel view.
        tab(a, 1);
        View no = waitRow(page(a, RefuseFragment.class), "朝西三居");
        assertEquals("已拒绝", ((TextView) no.findViewById(R.id.ItemCollectionCancel)).getText().toString());
        tab(a, 2);
        View cancelled = waitRow(page(a, CancelFragment.class), "朝东一居");
        assertEquals("已取消", ((TextView) cancelled.findViewById(R.id.ItemCollectionCancel)).getText().toString());
    }

    // ------------------------------------------------------------ landlords' bookings on my requests
    /** A landlord books a viewing of the tenant's request for the day after tomorrow. */
    private static void bookViewingOfRequest(Member l, int seek) {
        AppRun.post("appointment/appointment_rent_seeking", "member_id", "" + l.id, "rent_seeking_id", "" + seek,
                "username", l.name, "mobile", l.mobile, "time", LocalDate.now().plusDays(2).toString());
    }

    @Test
    public void landlordsBookingsOnMyRequestAreAgreedAndRefused() throws Exception {
        Member t = tenant(), l1 = landlord(), l2 = landlord();
        AppRun.post("house/lessee", "member_id", "" + t.id, "username", t.name, "mobile", t.mobile, "region", "历下区",
                "house_area", "泉城小区", "money", "2000", "describe", "求租一室");
        int seek = last(AppRun.backend().seeks).i("id");
        // Both landlords book the same request.
        for (Member l : new Member[]{l1, l2}) bookViewingOfRequest(l, seek);
        ReservationMyActivity a = AppRun.launch(ReservationMyActivity.class);
        View list = page(a, ReservationMyFragment.class);
        // Rows are found by the landlord's name; agreeing goes through a confirm dialog.
        waitRow(list, l1.name).findViewById(R.id.TvContactIsOk).performClick();
        assertEquals("是否要同意预约", ((TextView) dialog().findViewById(R.id.tvMsg)).getText().toString());
        dialog().findViewById(R.id.tvYes).performClick();
        toast("同意预约成功");
        // An agreed row shows name and mobile joined by two tab characters.
        View agreed = waitRow(list, l1.name + "\t\t" + l1.mobile);
        assertEquals("已同意", ((TextView) agreed.findViewById(R.id.TvContactIsOk)).getText().toString());
        // Tapping the name dials that mobile.
        agreed.findViewById(R.id.TvContactName).performClick();
        assertEquals("tel:" + l1.mobile, next(a).getDataString());

        waitRow(list, l2.name).findViewById(R.id.TvContactIsNo).performClick();
        dialog().findViewById(R.id.tvYes).performClick();
        toast("拒绝预约成功");
        List<Row> res = AppRun.backend().reserves;
        // l1's booking, second newest, ends with status 2 when agreed, and l2's, the newest, with
        // -1 when refused; a tenant's own cancel in the previous test gave 0.
        assertEquals(2, res.get(res.size() - 2).i("status"));
        assertEquals(-1, last(res).i("status"));
        assertTrue(AppRun.until(() -> row(list, l2.name) == null));
        Member l3 = landlord();
        bookViewingOfRequest(l3, seek);
        // A booking made after the list loaded is brought in by pull-to-refresh, and a pending row
        // offers 同意.
        AppRun.pullToRefresh(list.findViewById(R.id.SwipeRefreshLayout));
        assertEquals("同意", ((TextView) waitRow(list, l3.name).findViewById(R.id.TvContactIsOk)).getText().toString());
        tab(a, 1);
        // The refused booking is listed on tab 1, CancelMyFragment.
        waitRow(page(a, CancelMyFragment.class), l2.name);
    }

    // ------------------------------------------------------------ favourites
    @Test
    public void favouriteIsRemovedAfterConfirm() {
        Member t = tenant(), l = landlord();
        AppRun.post("appointment/collection_house", "member_id", "" + t.id, "id", "" + house(l, "收藏的房"));
        MyCollectionActivity a = AppRun.launch(MyCollectionActivity.class);
        waitRow(a.getWindow().getDecorView(), "收藏的房").findViewById(R.id.ItemCollectionCancel).performClick();
        dialog().findViewById(R.id.tvYes).performClick();
        toast("取消成功");
        assertTrue(AppRun.until(() -> row(a.getWindow().getDecorView(), "收藏的房") == null));
        // The backend keeps no collects row for the tenant, so cancelling removes the favourite.
        assertTrue(AppRun.backend().collects.stream().noneMatch(c -> c.i("member_id") == t.id));
    }

    // ------------------------------------------------------------ see a contract to sign and sign it
    @Test
    public void tenantSignsLaunchedContractThroughSignatureSupplementAndPhotos() throws Exception {
        Member t = tenant(), l = landlord();
        // Signed by the landlord only, so the contract sits under pending with a 签约合同 button.
        int id = contract(t, l, "待签的房");
        MyContractActivity list = AppRun.launch(MyContractActivity.class);
        View pending = waitRow(page(list, PendingContractFragment.class), "待签的房");
        assertEquals("签约合同", ((TextView) pending.findViewById(R.id.ItemCollectionCancel)).getText().toString());
        pending.findViewById(R.id.ItemCollectionCancel).performClick();
        Intent toLease = next(list);
        // Built through a controller from the started intent so the intent UpHousePhotoActivity
        // sends later can be delivered to this same instance with newIntent.
        ActivityController<LeaseContractActivity> lc = Robolectric.buildActivity(LeaseContractActivity.class, toLease).setup();
        LeaseContractActivity lease = lc.get();
        RecyclerView pages = lease.findViewById(R.id.viewContract);
        // The contract view first lists one page.
        assertTrue(AppRun.until(() -> pages.getAdapter().getItemCount() == 1));

        // The service agreement opens in a WebView loaded with data containing 电子合同服务协议.
        lease.findViewById(R.id.agreement).performClick();
        Activity agreement = AppRun.follow(lease);
        android.webkit.WebView web = agreement.findViewById(R.id.webView);
        assertTrue(AppRun.until(() -> shadowOf(web).getLastLoadData() != null));
        assertTrue(shadowOf(web).getLastLoadData().data.contains("电子合同服务协议"));

        // The box is ticked and the storage permission granted before lesseeTv is tapped; without
        // the tick lesseeTv shows the agreement message, as the next test checks.
        lease.findViewById(R.id.box).performClick();
        shadowOf(lease.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        lease.findViewById(R.id.lesseeTv).performClick();
        SignatureActivity sign = (SignatureActivity) AppRun.follow(lease);
        View pad = sign.findViewById(R.id.SignatureView);
        long now = SystemClock.uptimeMillis();
        // A down, move, up stroke leaves a drawing on the pad; Confirm with no stroke answers
        // 请先签名.
        pad.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_MOVE, 60, 40, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(now, now + 40, MotionEvent.ACTION_UP, 120, 30, 0));
        sign.findViewById(R.id.Confirm).performClick();
        SignatureSupplementActivity supp = (SignatureSupplementActivity) AppRun.follow(sign);
        // The supplement screen shows the house title once it has loaded.
        assertTrue(AppRun.until(() -> "待签的房".equals(((TextView) supp.findViewById(R.id.mTvHouseName)).getText().toString())));

        supp.findViewById(R.id.mIvCamera).performClick();
        UpHousePhotoActivity up = (UpHousePhotoActivity) AppRun.follow(supp);
        RecyclerView photos = up.findViewById(R.id.RecyclerViewHouseList);
        AppRun.settle(100);
        // The add tile is the last child of the photo list.
        photos.getChildAt(photos.getChildCount() - 1).findViewById(R.id.mIvAdd).performClick();
        // The picker is answered directly: the image is written to the cache dir and its file URI
        // returned with RESULT_OK to the request the add tile started.
        org.robolectric.shadows.ShadowActivity.IntentForResult pick = shadowOf(up).getNextStartedActivityForResult();
        java.io.File photo = new java.io.File(up.getCacheDir(), "room.png");
        java.nio.file.Files.write(photo.toPath(), PNG);
        shadowOf(up).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(photo)));
        up.findViewById(R.id.mTvOk).performClick();
        toast("提交完成");
        // Submitting uploads the photo; the contract's litpic then starts with /upload/.
        assertTrue(AppRun.backend().contracts.stream().anyMatch(c -> c.i("id") == id && c.s("litpic").startsWith("/upload/")));

        // UpHousePhotoActivity starts LeaseContractActivity again; delivering that intent to the
        // paused screen shows the tenant's signature image.
        Intent back = next(up);
        assertEquals(LeaseContractActivity.class.getName(), back.getComponent().getClassName());
        lc.pause().newIntent(back).resume();
        assertEquals(View.VISIBLE, lease.findViewById(R.id.lesseeImg).getVisibility());
        // detail finishes the screen, opens /contract/<id>.html in a browser and leaves the
        // contract with status 1.
        lease.findViewById(R.id.detail).performClick();
        assertTrue(AppRun.until(() -> lease.isFinishing()));
        Intent browser = next(lease);
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertTrue(browser.getDataString().endsWith("/contract/" + id + ".html"));
        assertEquals(1, AppRun.backend().contracts.stream().filter(c -> c.i("id") == id).findFirst().get().i("status"));

        MyContractActivity again = AppRun.launch(MyContractActivity.class);
        tab(again, 1);
        // Once signed the contract is listed on tab 1 with 我要评论 in place of 签约合同.
        View signed = waitRow(page(again, SignedContractFragment.class), "待签的房");
        assertEquals("我要评论", ((TextView) signed.findViewById(R.id.ItemCollectionCancel)).getText().toString());

        RentBillActivity bills = AppRun.launch(RentBillActivity.class);
        waitRow(bills.getWindow().getDecorView(), "待签的房");
        TextView month = bills.findViewById(R.id.mTvMonthBill);
        // The month bill title is today's LocalDate text followed by 账单.
        assertTrue(AppRun.until(() -> (LocalDate.now() + "账单").equals(month.getText().toString())));
        // 4500 is price 1500 × pay_time 3 from launched(), shown as 待支付.
        assertTrue(AppRun.texts(bills).containsAll(List.of("4500", "待支付")));
    }

    @Test
    public void signingIsRefusedUntilAgreementTickedAndPadDrawn() {
        Member t = tenant(), l = landlord();
        int id = contract(t, l, "未签的房");
        LeaseContractActivity lease = AppRun.launch(LeaseContractActivity.class, new Intent().putExtra("id", id));
        // detail before any signature answers 请先签名.
        lease.findViewById(R.id.detail).performClick();
        assertEquals("请先签名", ShadowToast.getTextOfLatestToast());
        // lesseeTv with the box unticked shows the agreement message and starts nothing.
        lease.findViewById(R.id.lesseeTv).performClick();
        assertEquals("请阅读并同意《蜘蛛app服务协议》", ShadowToast.getTextOfLatestToast());
        assertNull(next(lease));
        // SignatureActivity launched directly with type -1 and the contract id.
        SignatureActivity sign = AppRun.launch(SignatureActivity.class, new Intent().putExtra("type", -1).putExtra("id", id));
        sign.findViewById(R.id.Confirm).performClick();
        assertEquals("请先签名", ShadowToast.getTextOfLatestToast());
        assertNull(next(sign));
    }

    @Test
    public void contractTheLandlordHasNotSignedShowsTheServersAnswer() throws Exception {
        Member t = tenant(), l = landlord();
        // Only launched, so the landlord has not signed.
        int id = launched(t, l, "房东未签");
        ActivityController<LeaseContractActivity> lc = Robolectric.buildActivity(LeaseContractActivity.class, new Intent().putExtra("id", id)).setup();
        // A signature file is written at the path ConstantsKey gives and the screen receives an
        // isQian true intent, so detail gets past the 请先签名 check and reaches the server.
        java.nio.file.Files.write(java.nio.file.Path.of(com.example.spiderrental.Api.ConstantsKey.INSTANCE.getSignaturePath()), PNG);
        lc.pause().newIntent(new Intent().putExtra("isQian", true)).resume();
        lc.get().findViewById(R.id.detail).performClick();
        // The server's refusal is shown, the screen stays, nothing is started and the contract
        // keeps status 0.
        toast("房东尚未签署合同");
        assertFalse(lc.get().isFinishing());
        assertNull(next(lc.get()));
        assertEquals(0, last(AppRun.backend().contracts).i("status"));
    }

    // ------------------------------------------------------------ a signed contract's pages
    @Test
    public void signedContractPagesAreDownloaded() {
        Member t = tenant(), l = landlord();
        signedContract(t, l, "已签的房");
        MyContractActivity a = AppRun.launch(MyContractActivity.class);
        tab(a, 1);
        // Download on a signed row ends with the 已保存到相册 toast.
        waitRow(page(a, SignedContractFragment.class), "已签的房").findViewById(R.id.Download).performClick();
        toast("已保存到相册");
    }

    @Test
    public void signedContractIsViewed() {
        Member t = tenant(), l = landlord();
        signedContract(t, l, "查看的房");
        MyContractActivity a = AppRun.launch(MyContractActivity.class);
        tab(a, 1);
        waitRow(page(a, SignedContractFragment.class), "查看的房").findViewById(R.id.lookOver).performClick();
        Activity details = AppRun.follow(a);
        RecyclerView pages = details.findViewById(R.id.list);
        // The details list must show two pages for this contract both sides signed.
        assertTrue(AppRun.until(() -> pages.getAdapter().getItemCount() == 2));
    }

    // ------------------------------------------------------------ refund
    @Test
    public void refundIsRequestedThenItsStateShown() {
        Member t = tenant(), l = landlord();
        int id = signedContract(t, l, "退租的房");
        MyContractActivity a = AppRun.launch(MyContractActivity.class);
        tab(a, 1);
        waitRow(page(a, SignedContractFragment.class), "退租的房").findViewById(R.id.ItemCollectionRefund).performClick();
        Activity add = AppRun.follow(a);
        // Reasons are list rows with radio buttons; 工作调动 is picked.
        View reason = waitRow(add.getWindow().getDecorView(), "工作调动");
        reason.findViewById(R.id.RadioButton).performClick();
        type(add, R.id.mTvMoney, "500");
        add.findViewById(R.id.mTvRefundAdd).performClick();
        toast("申请已提交");
        assertTrue(add.isFinishing());
        Row f = last(AppRun.backend().refunds);
        assertEquals(id, f.i("contract_id"));
        // 工作调动 is stored as refund 2, the reason's code.
        assertEquals(2, f.i("refund"));

        MyContractActivity again = AppRun.launch(MyContractActivity.class);
        tab(again, 1);
        View row = waitRow(page(again, SignedContractFragment.class), "退租的房");
        // The row's progress shows 申请中, and the same button then opens details with the reason,
        // the amount as ￥500 and the state.
        assertEquals("申请中", ((TextView) row.findViewById(R.id.mProgress)).getText().toString());
        row.findViewById(R.id.ItemCollectionRefund).performClick();
        Activity details = AppRun.follow(again);
        assertTrue(AppRun.texts(details).containsAll(List.of("工作调动", "￥500", "申请中")));
    }

    @Test
    public void refusedRefundIsAskedForAgainFromTheSameRow() {
        Member t = tenant(), l = landlord();
        int id = signedContract(t, l, "再退的房");
        // A refund of 300 with reason code 1 is posted and the landlord refuses it.
        AppRun.post("contract/refund", "member_id", "" + t.id, "id", "" + id, "money", "300", "refund", "1");
        AppRun.post("contract/refuse", "member_id", "" + l.id, "id", "" + last(AppRun.backend().refunds).i("id"));
        MyContractActivity a = AppRun.launch(MyContractActivity.class);
        tab(a, 1);
        View row = waitRow(page(a, SignedContractFragment.class), "再退的房");
        // A refused refund shows 拒绝退款 while the button offers 申请退款 again.
        assertEquals("拒绝退款", ((TextView) row.findViewById(R.id.mProgress)).getText().toString());
        assertEquals("申请退款", ((TextView) row.findViewById(R.id.ItemCollectionRefund)).getText().toString());
        row.findViewById(R.id.ItemCollectionRefund).performClick();
        Activity add = AppRun.follow(a);
        // The form reopens with the earlier amount and the reason of code 1, 合同到期, checked.
        assertEquals("300", ((EditText) add.findViewById(R.id.mTvMoney)).getText().toString());
        assertTrue(AppRun.until(() -> ((android.widget.RadioButton) waitRow(add.getWindow().getDecorView(), "合同到期").findViewById(R.id.RadioButton)).isChecked()));
        type(add, R.id.mTvMoney, "200");
        add.findViewById(R.id.mTvRefundAdd).performClick();
        toast("申请已提交");
        Row f = last(AppRun.backend().refunds);
        // A new refunds row is appended with status 0, the new amount and the same reason code 1.
        assertEquals(List.of(0, "200", 1), List.of(f.i("status"), f.s("money"), f.i("refund")));
    }

    @Test
    public void refundFormWantsAmountAndOtherReason() {
        Member t = tenant(), l = landlord();
        int id = signedContract(t, l, "其他原因");
        RefundAddActivity add = AppRun.launch(RefundAddActivity.class, new Intent().putExtra("id", id).putExtra("refund_id", -1));
        // The amount is checked before the reason, and choosing 其他 requires a written reason;
        // neither failure posts a refund.
        add.findViewById(R.id.mTvRefundAdd).performClick();
        assertEquals("请输入金额", ShadowToast.getTextOfLatestToast());
        waitRow(add.getWindow().getDecorView(), "其他").findViewById(R.id.RadioButton).performClick();
        type(add, R.id.mTvMoney, "100");
        add.findViewById(R.id.mTvRefundAdd).performClick();
        assertEquals("请输入原因", ShadowToast.getTextOfLatestToast());
        assertTrue(AppRun.backend().refunds.stream().noneMatch(f -> f.i("contract_id") == id));
    }

    // ------------------------------------------------------------ review the landlord
    @Test
    public void landlordIsReviewedAfterContract() {
        Member t = tenant(), l = landlord();
        int id = signedContract(t, l, "评价的房");
        MyContractActivity a = AppRun.launch(MyContractActivity.class);
        tab(a, 1);
        waitRow(page(a, SignedContractFragment.class), "评价的房").findViewById(R.id.ItemCollectionCancel).performClick();
        Activity ev = AppRun.follow(a);
        assertTrue(AppRun.until(() -> "评价的房".equals(((TextView) ev.findViewById(R.id.ItemCollectionHouseAddress)).getText().toString())));
        ev.findViewById(R.id.ReleaseRelease).performClick();
        // Submitting with no rating and no text reports the missing text.
        assertEquals("请输入评价", ShadowToast.getTextOfLatestToast());
        ((com.willy.ratingbar.BaseRatingBar) ev.findViewById(R.id.SimpleRatingBarScore)).setRating(4);
        type(ev, R.id.mEtScoreMsg, "房东很好");
        ev.findViewById(R.id.ReleaseRelease).performClick();
        // Success shows CommentDialog; IKnow closes it and finishes the screen.
        assertTrue(AppRun.until(() -> dialog(CommentDialog.class) != null));
        dialog(CommentDialog.class).findViewById(R.id.IKnow).performClick();
        assertTrue(ev.isFinishing());
        Row r = last(AppRun.backend().reviews);
        assertEquals(id, r.i("contract_id"));
        // user_id holds the landlord, the member being reviewed, and contract_id the contract.
        assertEquals(l.id, r.i("user_id"));
        assertEquals("房东很好", r.s("comment"));
        assertEquals(4, r.i("score"));
        assertEquals(1, r.i("niming"));
    }

    // ------------------------------------------------------------ my reviews and a reply
    @Test
    public void reviewsSentAndReceivedAndReceivedOneIsReplied() {
        Member t = tenant(), l = landlord();
        int id = signedContract(t, l, "互评的房");
        // One review each way on the same contract: the tenant's with niming 1, the landlord's
        // with niming 0.
        AppRun.post("comment/comment", "member_id", "" + t.id, "user_id", "" + l.id, "id", "" + id, "comment", "我写的评价", "score", "5", "niming", "1");
        AppRun.post("comment/comment", "member_id", "" + l.id, "user_id", "" + t.id, "id", "" + id, "comment", "房东的评价", "score", "4", "niming", "0");
        MyReviewActivity a = AppRun.launch(MyReviewActivity.class);
        View sent = waitRow(page(a, MySendReviewFragment.class), "我写的评价");
        // The sent review shows the tenant's own name.
        assertEquals(t.name, ((TextView) sent.findViewById(R.id.mTvUserName)).getText().toString());
        tab(a, 1);
        View got = waitRow(page(a, MyGetReViewFragment.class), "房东的评价");
        // The received review shows 匿名 in place of a name.
        assertEquals("匿名", ((TextView) got.findViewById(R.id.mTvUserName)).getText().toString());
        got.findViewById(R.id.mTvReply).performClick();
        Activity reply = AppRun.follow(a);
        reply.findViewById(R.id.mTvReplyReview).performClick();
        // An empty reply is refused with 请输入点评回复.
        assertEquals("请输入点评回复", ShadowToast.getTextOfLatestToast());
        type(reply, R.id.ReviewMsg, "谢谢");
        reply.findViewById(R.id.mTvReplyReview).performClick();
        toast("回复成功");
        assertTrue(reply.isFinishing());
        // The reply is stored under reply of the newest reviews row, the landlord's review.
        assertEquals("谢谢", ((Row) last(AppRun.backend().reviews).get("reply")).s("comment"));
    }

    // ------------------------------------------------------------ FAQ and feedback
    @Test
    public void faqAnswerOpensInWebView() {
        tenant();
        ProblemSolvingActivity a = AppRun.launch(ProblemSolvingActivity.class);
        waitRow(a.getWindow().getDecorView(), "为什么要实名认证？").performClick();
        Activity answer = AppRun.follow(a);
        assertTrue(AppRun.until(() -> "为什么要实名认证？".equals(((TextView) answer.findViewById(R.id.ActivityAnswerDetailsTlt)).getText().toString())));
        // The answer screen titles itself with the question and loads the answer into a WebView
        // with a base URL.
        assertTrue(shadowOf((android.webkit.WebView) answer.findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data.contains("绑定本人银行卡"));
    }

    @Test
    public void feedbackIsSent() {
        Member t = tenant();
        MyFeedbackActivity a = AppRun.launch(MyFeedbackActivity.class);
        a.findViewById(R.id.mTvFeedbackSubmit).performClick();
        // An empty feedback is refused before anything is sent.
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        type(a, R.id.mEtFeedbackMsg, "希望多些房源");
        a.findViewById(R.id.mTvFeedbackSubmit).performClick();
        toast("反馈成功");
        // The backend row holds the tenant's id and the typed text.
        assertTrue(AppRun.backend().feedback.stream().anyMatch(f -> f.i("member_id") == t.id && f.s("content").equals("希望多些房源")));
    }

    // ------------------------------------------------------------ life-service links
    @Test
    public void lifeServiceLinkOpensItsPage() {
        tenant();
        LifeServicesActivity a = AppRun.launch(LifeServicesActivity.class);
        View link = waitRow(a.getWindow().getDecorView(), "移动话费");
        link.performClick();
        Activity page = AppRun.follow(a);
        assertTrue(page instanceof ExternalLinkActivity);
        assertTrue(AppRun.texts(page).contains("移动话费"));
        // The link opens ExternalLinkActivity showing the link's name and loading its address in
        // the WebView.
        assertEquals("https://www.10086.cn", shadowOf((android.webkit.WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    // ------------------------------------------------------------ the "my" page and its gate to my rent
    private static ActivityController<com.example.spiderrental.Ui.Lessee.LesseeMainActivity> myPage() {
        // Built through a controller so tests can pause and resume it; R.id.my switches to the my
        // page, then AppRun.settle(200).
        ActivityController<com.example.spiderrental.Ui.Lessee.LesseeMainActivity> c =
                Robolectric.buildActivity(com.example.spiderrental.Ui.Lessee.LesseeMainActivity.class).setup();
        c.get().findViewById(R.id.my).performClick();
        AppRun.settle(200);
        return c;
    }

    @Test
    public void instalmentLinkOpensItsPage() {
        tenant();
        Activity a = myPage().get();
        a.findViewById(R.id.FragmentMyUserTvStaging).performClick();
        // The start is awaited with peekNextStartedActivity, which leaves it queued for
        // AppRun.follow.
        assertTrue(AppRun.until(() -> shadowOf(a).peekNextStartedActivity() != null));
        Activity page = AppRun.follow(a);
        assertTrue(page instanceof ExternalLinkActivity);
        assertEquals("https://www.example.com/rent-instalment", shadowOf((android.webkit.WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void myRentOpensOnlyOnceTheMemberIsVerified() {
        // Signed in without certified 2, unlike tenant(), so the gate shows.
        Member t = AppRun.signedIn(phone(), 1);
        ActivityController<com.example.spiderrental.Ui.Lessee.LesseeMainActivity> c = myPage();
        Activity a = c.get();
        a.findViewById(R.id.ActivityLifeServicesInsurance).performClick();
        assertEquals("您还未进行实名认证，是否去认证", ((TextView) dialog().findViewById(R.id.tvMsg)).getText().toString());
        dialog().findViewById(R.id.tvYes).performClick();
        // Confirming the dialog starts VerifiedActivity.
        assertEquals(com.example.spiderrental.Ui.LogIn.activity.VerifiedActivity.class.getName(), next(a).getComponent().getClassName());
        // Only the backend member becomes verified; pausing and resuming the page brings certified
        // 2 into SPCommon.
        t.certified = 2;
        c.pause().resume();
        assertTrue(AppRun.until(() -> SPCommon.getInt("certified", -1) == 2));
        a.findViewById(R.id.ActivityLifeServicesInsurance).performClick();
        // With SPCommon at 2 the same entry opens MyRentMainActivity.
        assertEquals(MyRentMainActivity.class.getName(), next(a).getComponent().getClassName());
    }
}
