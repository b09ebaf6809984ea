package com.elnoren.mobile.resource;

/**
 * The resource was collected already: that counts as success.
 */
class SaveDoneTask implements Runnable {
    final FolderSaveTask task;

    SaveDoneTask(FolderSaveTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        // Always reports true with the success message; task.callback must be non-null.
        task.callback.onCollectFinished(task.context, true, task.successMessage);
    }
}
