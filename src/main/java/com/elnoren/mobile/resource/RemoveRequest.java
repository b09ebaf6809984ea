package com.elnoren.mobile.resource;

import android.app.Activity;

/**
 * A removal of one entry (ResourceManager.remove): the screen it came from and who is told.
 */
class RemoveRequest {
    /**
     * Every field is final, so a request cannot change after it is built. Another removal needs a
     * new request.
     */
    final Activity activity;
    final ResourceManager.RemoveListener callback;
    final Resource resource;
    final Object tag;
    final ResourceManager manager;
    final String uid;

    RemoveRequest(Activity activity, ResourceManager.RemoveListener callback, Resource resource, Object tag, ResourceManager manager, String uid) {
        this.activity = activity;
        this.callback = callback;
        this.resource = resource;
        this.tag = tag;
        this.manager = manager;
        this.uid = uid;
    }
}
