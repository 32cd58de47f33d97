package com.example.spiderrental;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.StandInBackend;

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

    /** Lets time pass on the main looper (postDelayed, timers). */
    public static void pass(long ms) { ShadowLooper.idleMainLooper(ms, java.util.concurrent.TimeUnit.MILLISECONDS); }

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
}
