package com.elnoren.util;

/**
 * The running app's version, filled from its package info at start.
 */
public class AppVersionInfo {

    public static int versionCode;
    /**
     * Empty rather than null until it is filled, so it can go straight into text. versionCode is 0
     * until then.
     */
    public static String versionName = "";
}
