package com.elnoren.core.util;

/**
 * String checks of the core library.
 */
public class StringUtils {

    public static boolean isEmpty(String s) {
        // True for null and "". A string of spaces is not empty.
        return s == null || s.length() == 0;
    }
}
