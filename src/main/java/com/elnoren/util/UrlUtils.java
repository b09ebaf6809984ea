package com.elnoren.util;

import com.fanzhou.util.HashUtil;

/**
 * Keys made of urls.
 */
public class UrlUtils {

    /** The key of a url: the same url always gives the same key. */
    public static String toKey(String url) {
        // The key depends only on the exact url text, so two spellings of the same address give
        // two keys.
        return HashUtil.hash(url);
    }
}
