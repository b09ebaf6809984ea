/*
 * Sends the delete request for the resource's key on a worker thread and turns the reply or any
 * error into a Result. The Result is then posted to the static main handler for
 * RemoveResourceRunnable, together with this task and its context.
 */
package com.elnoren.mobile.resource;

import android.content.Context;

import com.elnoren.mobile.ApiUrls;
import com.fanzhou.loader.Result;
import com.fanzhou.util.HttpUtil;

import org.json.JSONObject;

/**
 * Deletes a subject on the server, then hands the answer to RemoveResourceRunnable on the main
 * thread.
 */
class DeleteTask implements Runnable {
    final ResourceManager manager;
    final Context context;
    final Resource resource;
    final String userId;
    final ResourceOpListener.OpCallback callback;
    final int action;

    DeleteTask(ResourceManager manager, Context context, Resource resource, String userId, ResourceOpListener.OpCallback callback, int action) {
        this.manager = manager;
        this.context = context;
        this.resource = resource;
        this.userId = userId;
        this.callback = callback;
        this.action = action;
    }

    @Override
    public void run() {
        Result result = new Result();
        try {
            // Status comes from "result", which is 0 when missing; status 1 takes its message from
            // "msg", any other status from "errorMsg".
            JSONObject json = new JSONObject(HttpUtil.getString(ApiUrls.getDeleteResourceUrl(resource.getKey())));
            result.setStatus(json.optInt("result"));
            result.setMessage(json.optString(result.getStatus() == 1 ? "msg" : "errorMsg"));
        } catch (Exception e) {
            result.setStatus(0);
            result.setMessage("操作失败");
        }
        ResourceManager.mainHandler.post(new RemoveResourceRunnable(this, context, result));
    }
}
