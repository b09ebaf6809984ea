package com.elnoren.mobile.resource.dao;

import android.content.Context;

/**
 * The user's resources as last loaded from the server.
 */
public class ResourceCache {

    private final Context context;

    public ResourceCache(Context context) {
        this.context = context.getApplicationContext();
    }
}
