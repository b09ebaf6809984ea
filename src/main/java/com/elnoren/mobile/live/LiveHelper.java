package com.elnoren.mobile.live;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import java.util.Locale;

/**
 * Time texts of the live player, and the app-wide notice that a live ended.
 */
public class LiveHelper {
    /** Local broadcast when the user ended a live; extra none. */
    public static final String ACTION_LIVE_FINISHED = "com.elnoren.mobile.live.FINISHED";

    /** "mm:ss", or "h:mm:ss" from one hour on. */
    public static String formatTime(long ms) {
        // Negative times count as zero and leftover milliseconds are dropped. For example, 3 725
        // 999 ms gives "1:02:05".
        long seconds = Math.max(0, ms) / 1000;
        if (seconds >= 3600) {
            // Locale.US keeps ASCII digits whatever the device language is.
            return String.format(Locale.US, "%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
        }
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /** Gives both texts the same fields, so "05:00" beside "1:00:00" reads "0:05:00". */
    public static String[] alignTimes(String a, String b) {
        // Only the count of fields is compared, and one "0:" is added at most. That fits
        // formatTime's two- and three-field texts.
        int fieldsA = a.split(":").length;
        int fieldsB = b.split(":").length;
        if (fieldsA < fieldsB) {
            a = "0:" + a;
        } else if (fieldsB < fieldsA) {
            b = "0:" + b;
        }
        return new String[]{a, b};
    }

    /** "hh:mm:ss" of a stream position. */
    public static String toTimeString(long ms) {
        long seconds = Math.max(0, ms) / 1000;
        // Hours do not wrap, so 90 000 000 ms gives "25:00:00".
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    /** Tells the app's screens that the user ended a live. */
    public static void onLiveFinished(Context context) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(ACTION_LIVE_FINISHED));
    }
}
