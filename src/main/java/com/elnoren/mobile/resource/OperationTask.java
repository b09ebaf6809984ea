package com.elnoren.mobile.resource;

import android.content.Context;

import com.fanzhou.loader.Result;
import com.fanzhou.util.ActivityUtils;
import com.fanzhou.util.HttpUtil;

import org.apache.http.entity.mime.MultipartEntity;
import org.json.JSONObject;

/**
 * A ResourceOperationManager operation on the server: sends the request (a POST of the entity, or a GET
 * when there is none), reads "result" and "msg"/"errorMsg" into a Result, and hands it to the
 * callback on the manager's handler.
 */
class OperationTask implements Runnable {

    final ResourceOperationManager manager;
    final Context context;
    final String url;
    final MultipartEntity entity;
    final ResourceOperationManager.OperationCallback callback;
    final Resource resource;

    OperationTask(ResourceOperationManager manager, Context context, String url, MultipartEntity entity,
            ResourceOperationManager.OperationCallback callback, Resource resource) {
        this.manager = manager;
        this.context = context;
        this.url = url;
        this.entity = entity;
        this.callback = callback;
        this.resource = resource;
    }

    @Override
    public void run() {
        final Result result = new Result();
        try {
            // A null entity means a GET; otherwise the entity is POSTed.
            String json = entity == null ? HttpUtil.getString(url) : HttpUtil.post(url, entity);
            // A null answer is turned into an exception, so it takes the same failure path as a
            // network error.
            if (json == null) {
                throw new java.io.IOException("no answer from " + url);
            }
            JSONObject obj = new JSONObject(json);
            // Raw text is kept only when the answer parsed; on failure it stays unset.
            result.setRawData(json);
            result.setStatus(obj.optInt("result"));
            // Status 1 reads "msg", and anything else reads "errorMsg"; a missing field gives an
            // empty message.
            result.setMessage(obj.optString(result.getStatus() == 1 ? "msg" : "errorMsg"));
        } catch (Exception e) {
            result.setStatus(0);
            // Any failure, including bad JSON, gives status 0 with a text built from the
            // exception.
            result.setMessage(ActivityUtils.getErrorMessage(context, e));
        }
        manager.handler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onFinish(resource, result);
                }
            }
        });
    }
}
