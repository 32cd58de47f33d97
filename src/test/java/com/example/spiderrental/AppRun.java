package com.example.spiderrental;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.StandInBackend;
import com.example.spiderrental.Util.SPCommon;

import static org.robolectric.Shadows.shadowOf;

/** Test helpers: the stand-in backend in-process, and the host's part of running the app (looper, started activities). */
public final class AppRun {
    public static StandInBackend server;

    /** Starts the stand-in once per run on a free port and points the app's one setting at it. */
    public static StandInBackend backend() {
        if (server == null) {
            server = StandInBackend.start(Integer.getInteger("spiderrental.port", 0));
            System.setProperty("spiderrental.server", "http://127.0.0.1:" + server.port + "/");
        }
        return server;
    }

    /** POSTs a form to the stand-in as the app would; returns the reply's body. Test setup only. */
    public static String post(String path, String... kv) {
        okhttp3.FormBody.Builder form = new okhttp3.FormBody.Builder();
        for (int i = 0; i < kv.length; i += 2) form.add(kv[i], kv[i + 1]);
        okhttp3.Request req = new okhttp3.Request.Builder().url("http://127.0.0.1:" + backend().port + "/index/" + path).post(form.build()).build();
        try (okhttp3.Response r = new okhttp3.OkHttpClient().newCall(req).execute()) { return r.body().string(); }
        catch (java.io.IOException e) { throw new AssertionError(e); }
    }

    /** A member registered through the stand-in's API (1 tenant, -1 landlord), password "123456". */
    public static StandInBackend.Member register(String mobile, int type) {
        post("reg/sms", "mobile", mobile, "type", "1");
        post("reg/reg", "mobile", mobile, "type", "" + type, "code", backend().lastSms(mobile), "password", "123456", "passwordok", "123456", "is_personal", "1");
        return backend().member(mobile, type);
    }

    /** Registers the member and stores its login as LoginActivity does, so the app starts logged in. */
    public static StandInBackend.Member signedIn(String mobile, int type) {
        StandInBackend.Member m = register(mobile, type);
        SPCommon.setInt("id", m.id);
        SPCommon.setInt("type", type);
        SPCommon.setString("name", m.name);
        SPCommon.setString("tel", m.mobile);
        SPCommon.setInt("vip", m.vip);
        SPCommon.setInt("certified", m.certified);
        SPCommon.setInt("is_personal", m.isPersonal);
        SPCommon.setBoolean("login", true);
        return m;
    }

    /** Runs the main looper (where Rx and OkHttp answers arrive) until the condition holds, 15 s at most. */
    public static boolean until(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            if (done.getAsBoolean()) return true;
            try { Thread.sleep(20); } catch (InterruptedException e) { return false; }
        }
        return false;
    }

    /** Keeps the main looper running for a while, for answers that nothing waits on by name. */
    public static void settle(long ms) {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            try { Thread.sleep(20); } catch (InterruptedException e) { return; }
        }
    }

    /**
     * Called after each test: lets answers still on their way arrive while the test's app is alive, so they don't
     * reach the main looper between tests, when Robolectric has no application.
     */
    public static void drain() { settle(400); }

    /** Lets time pass on the main looper (postDelayed, timers). */
    public static void pass(long ms) { ShadowLooper.idleMainLooper(ms, java.util.concurrent.TimeUnit.MILLISECONDS); }

    /** A user's pull-to-refresh: runs the listener the app gave the layout. */
    public static void pullToRefresh(SwipeRefreshLayout layout) throws ReflectiveOperationException {
        java.lang.reflect.Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) f.get(layout)).onRefresh();
    }

    public static <T extends Activity> T launch(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    public static <T extends Activity> T launch(Class<T> cls) { return Robolectric.buildActivity(cls).setup().get(); }

    /** The host's part: opens the activity that the given one started, as the system would. */
    @SuppressWarnings("unchecked")
    public static Activity follow(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) return null;
        try {
            return launch((Class<Activity>) Class.forName(next.getComponent().getClassName()), next);
        } catch (ClassNotFoundException e) { throw new AssertionError(e); }
    }

    /** The texts shown on screen, in view order. */
    public static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        if (v.getVisibility() != View.VISIBLE) return out;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(texts(((ViewGroup) v).getChildAt(i)));
        return out;
    }

    public static List<String> texts(Activity a) { return texts(a.getWindow().getDecorView()); }

    /** What a user taps to reach the shown text: the view showing it, or its nearest clickable parent; null if not shown. */
    public static View labelled(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) {
            while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
            return v;
        }
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View f = labelled(((ViewGroup) v).getChildAt(i), text);
            if (f != null) return f;
        }
        return null;
    }
}
