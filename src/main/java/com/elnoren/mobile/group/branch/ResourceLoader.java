/*
 * Fetches a group's resource list over HTTP on a new thread, then switches to the main thread to
 * replace the caller's list and report success or failure. The list passed to the constructor is
 * shared: it is cleared and refilled only inside the main-thread post, and only on success.
 */
package com.elnoren.mobile.group.branch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.login.LoginManager;
import com.elnoren.mobile.resource.Resource;
import com.fanzhou.common.GsonHelper;
import com.fanzhou.util.HttpUtil;
import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;

import java.util.List;

/**
 * Loads a group's resources into the given list and tells the callback on the main thread.
 */
class ResourceLoader {

    interface LoadCallback {
        void onLoadStart();

        void onLoadSuccess(Resource queryResource, List<Resource> resources);

        void onLoadFailed(Resource resource, String msg);

        void onDataChanged();
    }

    private final List<Resource> resources;
    private final Handler handler = new Handler(Looper.getMainLooper());

    ResourceLoader(List<Resource> resources) {
        this.resources = resources;
    }

    /**
     * onLoadStart runs synchronously on the calling thread before the request starts; exactly one
     * of onLoadSuccess or onLoadFailed follows later on the main thread, each with a null
     * resource.
     */
    void load(Context context, String groupId, final LoadCallback callback) {
        final String url = ApiUrls.getGroupResourceUrl(LoginManager.getInstance(context).getCurrentUserId(), groupId);
        callback.onLoadStart();
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<Resource> loaded = null;
                String msg = null;
                try {
                    JSONObject json = new JSONObject(HttpUtil.getString(url));
                    msg = json.optString("errorMsg");
                    // Only result 1 yields a list; any other result leaves loaded null, so the
                    // failure path reports the server's errorMsg, which optString gives as empty
                    // text when absent.
                    if (json.optInt("result") == 1) {
                        loaded = GsonHelper.getInstance().fromJson(json.getJSONArray("list").toString(),
                                new TypeToken<List<Resource>>() {
                                }.getType());
                    }
                } catch (Exception e) {
                    // A network error, bad JSON or a missing list array lands here; String.valueOf
                    // turns a null message into the text null.
                    msg = String.valueOf(e.getMessage());
                }
                final List<Resource> list = loaded;
                final String message = msg;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (list == null) {
                            callback.onLoadFailed(null, message);
                            return;
                        }
                        resources.clear();
                        resources.addAll(list);
                        callback.onLoadSuccess(null, resources);
                    }
                });
            }
        }).start();
    }
}
