/*
 * Fetches the user's resource list again and lets the manager parse the answer. It uses the parsed
 * list when the status is 1, and otherwise the list cached for the user's id. It then posts to the
 * manager's handler a loop that gives each registered refresh listener its own ArrayList copy, so
 * one listener's changes never reach another.
 */
package com.elnoren.mobile.resource;

import android.content.Context;

import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.resource.dao.ResourceCache;
import com.elnoren.mobile.user.UserInfo;
import com.fanzhou.loader.Result;
import com.fanzhou.util.HttpUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Fetches the user's resource list again; when the server cannot give it, the list kept on the
 * device is used. Each refresh listener gets its own copy on the manager's handler.
 */
class RefreshTask implements Runnable {

    final ResourceOperationManager manager;
    final Context context;
    final UserInfo userInfo;
    /**
     * Only handed on to each listener's onLoaded; the task itself does not act on it.
     */
    final boolean background;

    RefreshTask(ResourceOperationManager manager, Context context, UserInfo userInfo, boolean background) {
        this.manager = manager;
        this.context = context;
        this.userInfo = userInfo;
        this.background = background;
    }

    @Override
    public void run() {
        Result result = new Result();
        // The raw answer is stored unparsed; parseResourceList is what sets the status and data
        // used below.
        result.setRawData(HttpUtil.getString(ApiUrls.getResourceListUrl(userInfo.getPuid())));
        manager.parseResourceList(context, userInfo, result);
        // The cast is unchecked and relies on parseResourceList storing a List<Resource> as data.
        // Any status other than 1, including a failed fetch, falls back to the device cache.
        final List<Resource> list = result.getStatus() == 1 ? (List<Resource>) result.getData()
                : new ResourceCache(context).getResources(userInfo.getId());
        manager.handler.post(new Runnable() {
            @Override
            public void run() {
                for (ResourceOperationManager.RefreshListener listener : manager.refreshListeners) {
                    // Null entries in the listener list are skipped.
                    if (listener != null) {
                        listener.onLoaded(new ArrayList<Resource>(list), background);
                    }
                }
            }
        });
    }
}
