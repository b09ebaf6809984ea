package com.android.common.utils;

import android.os.SystemClock;

/**
 * Guards a control against fast repeats: a call within the interval after the last counted one
 * is a fast click. The last time is kept for the whole app.
 */
public class CommonUtils {

    /**
     * Interval in milliseconds used by isFastClick() with no argument.
     */
    private static final long FAST_CLICK_INTERVAL = 500;
    /** 0 until the first click is counted. */
    private static long lastClickTime;

    public static boolean isFastClick() {
        return isFastClick(FAST_CLICK_INTERVAL);
    }

    public static synchronized boolean isFastClick(long interval) {
        long now = SystemClock.uptimeMillis();
        long elapsed = now - lastClickTime;
        // Bounds are strict. With 500, a call 300 ms after the last counted one is fast and a call
        // 500 ms after is not. An elapsed time of 0 counts as a new click.
        if (lastClickTime != 0 && 0 < elapsed && elapsed < interval) {
            return true;
        }
        // Only counted clicks move the time, so a run of fast taps cannot stretch the window.
        lastClickTime = now;
        return false;
    }
}
