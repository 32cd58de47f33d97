/*
 * Runs an Alipay payment for an order string on a new thread and posts a PayResult to the main
 * thread for the callback. A lazily created shared instance holds no state.
 */
package com.example.spiderrental.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;

import java.util.HashMap;
import java.util.Map;

/** Pays an order string with Alipay off the main thread and reports the result on it. */
public class AliPayHelper {
    private static AliPayHelper instance;

    public static AliPayHelper getInstance() {
        if (instance == null) {
            instance = new AliPayHelper();
        }
        return instance;
    }

    public void pay(Activity activity, String orderInfo, AliPayCallback callback) {
        Handler main = new Handler(Looper.getMainLooper());
        // An empty order never reaches the SDK: a map with resultStatus "4000" is reported
        // instead, still posted, so the callback runs on the main thread in both cases.
        if (orderInfo == null || orderInfo.isEmpty()) {
            Map<String, String> failed = new HashMap<>();
            failed.put("resultStatus", "4000");
            main.post(() -> callback.result(new PayResult(failed)));
            return;
        }
        new Thread(() -> {
            // payV2 blocks until the payment flow returns, which is why it runs on its own thread.
            Map<String, String> raw = new PayTask(activity).payV2(orderInfo, true);
            main.post(() -> callback.result(new PayResult(raw)));
        }).start();
    }
}
