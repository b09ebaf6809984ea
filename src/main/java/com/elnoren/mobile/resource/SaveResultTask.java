package com.elnoren.mobile.resource;

/**
 * Tells the collect's callback whether the copy was stored.
 */
class SaveResultTask implements Runnable {
    final FolderSaveTask task;
    final boolean saved;

    SaveResultTask(FolderSaveTask task, boolean saved) {
        this.task = task;
        this.saved = saved;
    }

    @Override
    public void run() {
        // The message follows the flag: successMessage when saved, failureMessage otherwise.
        task.callback.onCollectFinished(task.context, saved, saved ? task.successMessage : task.failureMessage);
    }
}
