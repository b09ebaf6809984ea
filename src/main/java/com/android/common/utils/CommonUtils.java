package com.android.common.utils;

import android.os.SystemClock;

/**
 * Small helpers shared by the screens.
 */
public class CommonUtils {

    private static long lastClickTime;

    /** True when a tap comes less than half a second after the one before it: it is dropped. */
    public static boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        long gap = now - lastClickTime;
        boolean fast = gap > 0 && gap < 500;
        lastClickTime = now;
        return fast;
    }
}
