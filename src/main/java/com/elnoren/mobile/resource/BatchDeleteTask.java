package com.elnoren.mobile.resource;

import android.content.Context;

import org.apache.http.entity.mime.MultipartEntity;

/**
 * Deletes a batch of entries; the callback gets no single resource.
 */
class BatchDeleteTask extends OperationTask {

    BatchDeleteTask(ResourceOperationManager manager, Context context, String url, MultipartEntity entity, ResourceOperationManager.OperationCallback callback) {
        // Passes null where a single resource would go, since a batch has none.
        super(manager, context, url, entity, callback, null);
    }
}
