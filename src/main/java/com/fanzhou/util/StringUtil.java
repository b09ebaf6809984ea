/*
 * Null-tolerant string checks: null counts as empty and blank, and two nulls are equal.
 */
package com.fanzhou.util;

/**
 * String checks shared by the whole app.
 */
public class StringUtil {

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /**
     * Unlike isEmpty, whitespace-only text such as "  " also counts.
     */
    public static boolean isBlank(String s) {
        return s == null || s.trim().length() == 0;
    }

    public static boolean isEqual(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    public static boolean equalsIgnoreCase(String a, String b) {
        return a == null ? b == null : a.equalsIgnoreCase(b);
    }
}
