package com.elnoren.mobile.resource;

/**
 * Tells the collect's callback whether the copy was stored.
 */
class SaveFailedTask implements Runnable {
    final FolderSaveTask task;
    final boolean saved;

    SaveFailedTask(FolderSaveTask task, boolean saved) {
        this.task = task;
        this.saved = saved;
    }

    @Override
    public void run() {
        task.callback.onCollectFinished(task.context, saved, saved ? task.successMessage : task.failureMessage);
    }
}
