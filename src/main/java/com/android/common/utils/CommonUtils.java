package com.android.common.utils;

import android.os.SystemClock;

/**
 * Tells a repeated tap from a new one.
 */
public class CommonUtils {

    private static long lastClick = -1;

    /** True when the previous tap was less than half a second ago. */
    public static boolean isFastClick() {
        return isFastClick(500L);
    }

    /** True when the previous tap was less than interval milliseconds ago. */
    public static synchronized boolean isFastClick(long interval) {
        long now = SystemClock.elapsedRealtime();
        boolean fast = lastClick >= 0 && now >= lastClick && now - lastClick < interval;
        lastClick = now;
        return fast;
    }
}
