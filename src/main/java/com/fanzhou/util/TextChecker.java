package com.fanzhou.util;

/**
 * Checks on texts received from a server.
 */
public class TextChecker {

    /** True for a null or blank text. */
    public static boolean isInvalid(String text) {
        // The same test as StringUtil.isBlank, so a text of only spaces or tabs is invalid.
        return text == null || text.trim().length() == 0;
    }
}
