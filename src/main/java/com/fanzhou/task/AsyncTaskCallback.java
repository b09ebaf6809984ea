package com.fanzhou.task;

/**
 * Callback of a background request: told before it starts, of its progress and of its result.
 * Subclasses override what they need.
 */
public abstract class AsyncTaskCallback {

    public void onPreExecute() {
    }

    public void onPostExecute(Object result) {
    }

    /**
     * CallbackTask passes only the first value of each progress update.
     */
    public void onUpdateProgress(Object progress) {
    }
}
