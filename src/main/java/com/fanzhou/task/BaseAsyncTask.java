package com.fanzhou.task;

import android.os.AsyncTask;

/**
 * A task whose subclasses say what runs in the background and what follows on the main thread;
 * by default nothing runs in the background.
 */
public class BaseAsyncTask extends AsyncTask<Object, Object, Object> {

    @Override
    protected Object doInBackground(Object... params) {
        return null;
    }

    /**
     * Public and empty; the background result is dropped unless a subclass overrides this.
     */
    @Override
    public void onPostExecute(Object result) {
    }
}
