package com.elnoren.document;

/**
 * App-wide values: the newest version the version check found.
 */
public class Global {

    /**
     * Both start as empty strings, not null.
     */
    public static String updateInfo = "";
    public static String verName = "";
}
