package com.elnoren.mobile.group.topic;

import com.elnoren.mobile.group.TopicFolder;
import com.fanzhou.loader.Result;

/**
 * Hands the outcome of a folder operation to the operation callback on the main thread.
 */
class FolderOperationResultRunnable implements Runnable {

    final TopicFolderManager manager;
    final Result result;
    final TopicFolder folder;

    FolderOperationResultRunnable(TopicFolderManager manager, Result result, TopicFolder folder) {
        this.manager = manager;
        this.result = result;
        this.folder = folder;
    }

    @Override
    public void run() {
        if (manager.folderOperationCallback == null) {
            return;
        }
        if (result.getStatus() == 1) {
            manager.folderOperationCallback.onChildLoadSuccess(folder, result.getMessage());
        } else {
            manager.folderOperationCallback.onChildLoadError(result.getMessage());
        }
    }
}
