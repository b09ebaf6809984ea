package com.elnoren.mobile.resource;

import android.content.Context;

import org.apache.http.entity.mime.MultipartEntity;

/**
 * Removes a batch of entries from the list; the callback gets no single resource.
 */
class RemoveTask extends OperationTask {

    RemoveTask(ResourceOperationManager manager, Context context, String url, MultipartEntity entity, ResourceOperationManager.OperationCallback callback) {
        // The resource is null because a batch has no single entry to hand on.
        super(manager, context, url, entity, callback, null);
    }
}
