package com.fanzhou.task;

/**
 * A TaskCallback that ignores every event; subclasses override the ones they need.
 */
public abstract class TaskListener implements TaskCallback {

    /**
     * Empty bodies let subclasses override only the events they use.
     */
    @Override
    public void onPreExecute() {
    }

    @Override
    public void onUpdateProgress(Object data) {
    }

    @Override
    public void onPostExecute(Object result) {
    }
}
