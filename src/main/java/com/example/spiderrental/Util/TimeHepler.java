package com.example.spiderrental.Util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeHepler {
    /** "yyyy-MM-dd"; "" for null. */
    public static String getToYMD(Date date) {
        return date == null ? "" : new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
    }

    /** "yyyyMMdd", used as a folder name of uploads. */
    public static String getTOTime(Date date) {
        return new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(date);
    }
}
