/*
 * Runs on a worker thread: fetches the list from the url into the shared Result. It has the
 * manager's parseResourceList fill in status, data and message. Then it posts to the manager's
 * handler to tell every load listener. Parsing finishes before the post, so listeners read a
 * complete Result.
 */
package com.elnoren.mobile.resource;

import android.content.Context;

import com.elnoren.mobile.user.UserInfo;
import com.fanzhou.loader.Result;
import com.fanzhou.util.HttpUtil;

import java.util.List;

/**
 * Fetches the user's resource list, parses it into the result (ResourceOperationManager.parseResourceList)
 * and tells the load listeners on the manager's handler.
 */
class LoadTask implements Runnable {

    final ResourceOperationManager manager;
    final String url;
    final Context context;
    final Result result;
    final UserInfo userInfo;

    LoadTask(ResourceOperationManager manager, String url, Context context, Result result, UserInfo userInfo) {
        this.manager = manager;
        this.url = url;
        this.context = context;
        this.result = result;
        this.userInfo = userInfo;
    }

    @Override
    public void run() {
        // The raw reply is stored first because parseResourceList reads it from the Result.
        result.setRawData(HttpUtil.getString(url));
        manager.parseResourceList(context, userInfo, result);
        manager.handler.post(new Runnable() {
            @Override
            public void run() {
                // Listeners are visited on the handler's thread, and null entries are skipped;
                // status 1 hands the data as a List of Resource to onLoaded, any other status goes
                // to onError.
                for (ResourceOperationManager.LoadListener listener : manager.loadListeners) {
                    if (listener == null) {
                        continue;
                    }
                    if (result.getStatus() == 1) {
                        listener.onLoaded((List<Resource>) result.getData(), result.getMessage());
                    } else {
                        listener.onError(result.getMessage());
                    }
                }
            }
        });
    }
}
