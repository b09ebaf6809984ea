package com.elnoren.mobile.resource;

import android.content.Context;

import org.apache.http.entity.mime.MultipartEntity;

/**
 * Moves entries into a folder; the callback gets the folder.
 */
class MoveTask extends OperationTask {

    MoveTask(ResourceOperationManager manager, Context context, String url, MultipartEntity entity, ResourceOperationManager.OperationCallback callback, Resource destFolder) {
        // The destination folder goes in the resource slot, so onFinish receives it as its
        // resource.
        super(manager, context, url, entity, callback, destFolder);
    }
}
