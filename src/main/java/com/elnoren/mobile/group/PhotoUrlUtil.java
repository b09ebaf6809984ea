package com.elnoren.mobile.group;

import android.content.Context;

import com.fanzhou.util.DisplayUtil;

/**
 * Addresses of the photo server's pictures at the size the screen shows them.
 */
public class PhotoUrlUtil {

    /** The photo at an avatar's size (64dp square) in this screen's pixels. */
    public static String getSizedUrl(Context context, String url) {
        // dpToPx scales 64dp to this screen's pixels.
        int size = DisplayUtil.dpToPx(context, 64f);
        // Appends with & when the URL already has a query. For example, if size is 128, "a.jpg"
        // becomes "a.jpg?w=128&h=128". url must not be null.
        return url + (url.contains("?") ? "&" : "?") + "w=" + size + "&h=" + size;
    }
}
