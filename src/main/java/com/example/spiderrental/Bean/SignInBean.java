package com.example.spiderrental.Bean;

/** Java because a caller uses both getIntegral() and integral. */
public class SignInBean {
    private String integral;

    public String getIntegral() { return integral; }
}
