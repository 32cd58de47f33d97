package com.example.spiderrental.alipay;

/** Receives the outcome of an Alipay payment, on the main thread. */
public interface AliPayCallback {
    void result(PayResult result);
}
