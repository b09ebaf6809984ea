package com.fanzhou.task;

import android.os.AsyncTask;

/**
 * A background request that tells an AsyncTaskCallback before it starts, of its progress and of
 * its result, on the main thread.
 */
public abstract class CallbackTask<P, R> extends AsyncTask<P, Object, R> {

    /**
     * Required: a null callback fails at the first event.
     */
    private final AsyncTaskCallback callback;

    protected CallbackTask(AsyncTaskCallback callback) {
        this.callback = callback;
    }

    @Override
    protected void onPreExecute() {
        callback.onPreExecute();
    }

    @Override
    protected void onProgressUpdate(Object... values) {
        // Only the first value of each publishProgress call reaches the callback.
        callback.onUpdateProgress(values[0]);
    }

    @Override
    protected void onPostExecute(R result) {
        callback.onPostExecute(result);
    }

    /**
     * Each call becomes one onUpdateProgress on the main thread.
     */
    protected void publish(Object progress) {
        publishProgress(progress);
    }
}
