package com.android.common.utils;

import android.os.SystemClock;

/**
 * Small helpers shared by the app's screens.
 */
public class CommonUtils {

    private static long lastClickTime = Long.MIN_VALUE / 2;

    /** True when this click comes within interval ms of the last one that was let through. */
    public static synchronized boolean isFastClick(long interval) {
        long now = SystemClock.uptimeMillis();
        if (now >= lastClickTime && now - lastClickTime < interval) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
