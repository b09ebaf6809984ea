/*
 * Ends a ResourceManager load on the main side: it clears the manager's loading flag and, when a
 * callback is present, reports whether the Result status was 1.
 */
package com.elnoren.mobile.resource;

import com.fanzhou.loader.Result;

class LoadDoneTask implements Runnable {
    final LoadRequest request;
    final Result result;

    LoadDoneTask(LoadRequest request, Result result) {
        this.request = request;
        this.result = result;
    }

    @Override
    public void run() {
        ResourceManager manager = this.request.manager;
        // loading is cleared before the callback, so the callback can start a new load at once.
        manager.loading = false;
        if(this.request.callback != null) {
            boolean success = false;
            // Only a status of 1 counts as success; every other status reports false.
            if(this.result.getStatus() == 1) {
                success = true;
            }

            this.request.callback.onComplete(success);
        }

    }
}
