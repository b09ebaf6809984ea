package com.fanzhou.util;

/**
 * Text checks; the same rules as StringUtil under the names some callers use.
 */
public class TextUtil {

    public static boolean isEmpty(String s) {
        return StringUtil.isEmpty(s);
    }

    public static boolean isBlank(String s) {
        return StringUtil.isBlank(s);
    }

    /**
     * Null-safe: two nulls count as equal, and case matters.
     */
    public static boolean isEquals(String a, String b) {
        return StringUtil.isEqual(a, b);
    }
}
