package com.elnoren.mobile.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Times as rows show them.
 */
public class TimeFormatter {

    /** A time in milliseconds as year-month-day hour:minute; 0 is no time (""). */
    public static String format(long time) {
        // Negative times also give "". A new SimpleDateFormat is made per call because the class
        // is not thread-safe. The device's time zone applies.
        return time <= 0 ? "" : new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(time));
    }
}
