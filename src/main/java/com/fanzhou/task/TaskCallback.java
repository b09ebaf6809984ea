package com.fanzhou.task;

/**
 * What a background task tells its caller, on the main thread.
 */
public interface TaskCallback {

    void onPreExecute();

    /**
     * RequestTask and TMsgLoadTask never call onUpdateProgress.
     */
    void onUpdateProgress(Object data);

    void onPostExecute(Object result);
}
