/*
 * Holds one Gson, created at class load, that every caller shares.
 */
package com.fanzhou.common;

import com.google.gson.Gson;

/**
 * The app's shared Gson.
 */
public class GsonHelper {

    private static final Gson GSON = new Gson();

    public static Gson getInstance() {
        return GSON;
    }
}
