package com.elnoren.mobile.live;

import java.util.Map;

/**
 * Hands a status query's result to its listener on the main thread.
 */
class LiveStatusResultRunnable implements Runnable {
    final LiveStatusTask task;
    final Map<String, Integer> data;

    LiveStatusResultRunnable(LiveStatusTask task, Map<String, Integer> data) {
        this.task = task;
        this.data = data;
    }

    @Override
    public void run() {
        // A task without a callback drops the result.
        if (task.callback != null) {
            task.callback.onLiveStatus(data);
        }
    }
}
