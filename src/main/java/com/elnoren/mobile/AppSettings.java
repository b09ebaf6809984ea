package com.elnoren.mobile;

/**
 * App-wide settings.
 */
public class AppSettings {

    /** Whether opening a topic with many pictures off wifi warns first. */
    public static boolean manyPicsTipEnabled = true;
}
