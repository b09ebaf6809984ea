package com.android.common.utils;

import android.os.SystemClock;

/**
 * Guards against repeated taps: a call within the interval after the previous one is "fast".
 */
public class CommonUtils {

    private static long lastClickTime;

    public static boolean isFastClick() {
        return isFastClick(500L);
    }

    public static synchronized boolean isFastClick(long interval) {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime != 0 && now >= lastClickTime && now - lastClickTime < interval) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
