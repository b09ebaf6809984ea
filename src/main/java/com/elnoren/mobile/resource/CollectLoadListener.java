/*
 * Turns the raw server answer to an uploaded collection into a status and a message on the Result,
 * on the loader's background side. It then posts to ResourceCollectManager's handler, which tells
 * the optional callback first and the manager's listeners after.
 */
package com.elnoren.mobile.resource;

import android.content.Context;

import com.fanzhou.loader.DataLoadThread;
import com.fanzhou.loader.Result;

import org.json.JSONObject;

/**
 * Reads the server's answer to an uploaded collection and tells the callback and the collection's
 * listeners on the main thread.
 */
class CollectLoadListener implements DataLoadThread.OnCompleteListener {
    final ResourceCollectManager manager;
    final ResourceCollectManager.CollectCallback callback;

    CollectLoadListener(ResourceCollectManager manager, ResourceCollectManager.CollectCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onCompleteInBackground(Context context, boolean success, int type, final Result result) {
        try {
            JSONObject json = new JSONObject(result.getRawData());
            // Status 1 takes its message from "msg" and any other status from "errorMsg". An
            // unparsable answer sets status 0 and leaves the message unchanged.
            result.setStatus(json.optInt("result"));
            result.setMessage(json.optString(result.getStatus() == 1 ? "msg" : "errorMsg"));
        } catch (Exception e) {
            result.setStatus(0);
        }
        ResourceCollectManager.handler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onComplete(result);
                }
                manager.notifyListeners();
            }
        });
    }
}
