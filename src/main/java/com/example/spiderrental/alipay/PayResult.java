/*
 * Wraps the key/value map returned by an Alipay payment call, keeping its resultStatus, result and
 * memo entries as read-only strings for callers to inspect.
 */
package com.example.spiderrental.alipay;

import java.util.Map;

/** The Alipay answer: resultStatus "9000" paid, "8000"/"6004" unknown, "6001" cancelled... */
public class PayResult {
    private final String resultStatus;
    private final String result;
    private final String memo;

    /**
     * A null map leaves all three fields null, and a missing key likewise gives null.
     */
    public PayResult(Map<String, String> raw) {
        resultStatus = raw == null ? null : raw.get("resultStatus");
        result = raw == null ? null : raw.get("result");
        memo = raw == null ? null : raw.get("memo");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    public String getMemo() {
        return memo;
    }
}
