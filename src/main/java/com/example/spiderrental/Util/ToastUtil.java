/*
 * Shows toasts from any thread, ignoring null or empty text.
 */
package com.example.spiderrental.Util;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.example.spiderrental.App.BaseApplication;

/** Short toasts on the application context; a new toast replaces the one showing. */
public class ToastUtil {
    private static Toast toast;

    public static void show(String msg) {
        if (msg == null || msg.isEmpty()) {
            return;
        }
        // Toasts are made on the main thread, so calls from worker threads, such as the gallery
        // saver, re-post themselves there.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(() -> show(msg));
            return;
        }
        // Cancelling the previous toast keeps quick successive messages from queueing up.
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(BaseApplication.getInstance(), msg, Toast.LENGTH_SHORT);
        toast.show();
    }

    public static void show(int resId) {
        show(BaseApplication.getInstance().getString(resId));
    }
}
