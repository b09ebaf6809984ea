package com.elnoren.mobile.resource;

import android.content.Context;

import org.apache.http.entity.mime.MultipartEntity;

/**
 * Deletes a batch of entries; the callback gets no single resource.
 */
class BatchDeleteTask extends OperationTask {

    BatchDeleteTask(ResourceManager2 manager, Context context, String url, MultipartEntity entity, ResourceManager2.OperationCallback callback) {
        super(manager, context, url, entity, callback, null);
    }
}
