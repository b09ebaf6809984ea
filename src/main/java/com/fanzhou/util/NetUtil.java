package com.fanzhou.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Network helpers.
 */
public class NetUtil {

    /** The body of a GET of url, or null when it fails. */
    public static String getContent(String url) {
        // The boolean is passed through unchanged to HttpUtil.getString.
        return HttpUtil.getString(url, false);
    }

    /** The text UTF-8 url-encoded. */
    public static String urlEncode(String text) {
        try {
            // Spaces become "+" and non-ASCII characters become their UTF-8 bytes as %XX.
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Unreachable, because every Java runtime supports UTF-8.
            return text;
        }
    }
}
