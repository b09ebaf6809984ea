package com.elnoren.mobile.group.topic;

import com.elnoren.mobile.group.TopicFolder;
import com.fanzhou.loader.Result;

/**
 * Hands a loaded folder tree, or its failure, to the folder list callback on the main thread.
 */
class FolderListResultRunnable implements Runnable {

    final TopicFolderManager manager;
    final Result result;

    FolderListResultRunnable(TopicFolderManager manager, Result result) {
        this.manager = manager;
        this.result = result;
    }

    @Override
    public void run() {
        if (manager.folderListCallback == null) {
            return;
        }
        if (result.getStatus() == 1) {
            manager.folderListCallback.onFoldersLoaded((TopicFolder) result.getData());
        } else {
            manager.folderListCallback.onFoldersFailed(null, result.getMessage());
        }
    }
}
