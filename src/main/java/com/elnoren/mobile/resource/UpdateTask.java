package com.elnoren.mobile.resource;

import android.content.Context;

import org.apache.http.entity.mime.MultipartEntity;

/**
 * Updates an entry.
 */
class UpdateTask extends OperationTask {

    UpdateTask(ResourceManager2 manager, Context context, String url, MultipartEntity entity, ResourceManager2.OperationCallback callback, Resource resource) {
        super(manager, context, url, entity, callback, resource);
    }
}
