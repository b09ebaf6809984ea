package com.fanzhou.util;

import android.app.Activity;

/**
 * Activity helpers.
 */
public class ActivityUtils {

    /** True when there is no activity or it is closing. */
    public static boolean isFinishing(Activity activity) {
        return activity == null || activity.isFinishing();
    }

    /** A password as it goes into a url unencrypted (encrypted=0): url-encoded. */
    public static String encodePassword(String password) {
        return NetUtil.urlEncode(password);
    }
}
