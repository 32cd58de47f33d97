package com.example.spiderrental.Mvp;

/** The {code, msg, data} envelope of every Retrofit answer; code 1 (or 200) means success. */
public class BaseResponse<T> {
    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
