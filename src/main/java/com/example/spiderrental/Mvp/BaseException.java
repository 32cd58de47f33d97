package com.example.spiderrental.Mvp;

/**
 * A failed request: the server's code and msg, or a local code for network and parse errors.
 * msg is never null; an empty msg is shown silently.
 */
public class BaseException extends Exception {
    public int code;
    public String msg = "";

    public BaseException() {
    }

    public BaseException(int code, String msg) {
        this.code = code;
        this.msg = msg == null ? "" : msg;
    }

    @Override
    public String getMessage() {
        return msg;
    }
}
