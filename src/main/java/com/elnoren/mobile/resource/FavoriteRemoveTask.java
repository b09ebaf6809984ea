/*
 * Removes one resource from the user's collection on a worker thread and reports the outcome
 * through a shared Result on the helper's handler. When ownResource is set, the server delete must
 * succeed before the device row is removed. Otherwise only the device row is removed.
 */
package com.elnoren.mobile.resource;

import android.content.Context;

import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.resource.dao.ResourceDao;
import com.elnoren.mobile.user.UserInfo;
import com.fanzhou.loader.Result;
import com.fanzhou.util.HttpUtil;

import org.json.JSONObject;

/**
 * Takes a resource out of the user's collection on the device; a subject of the user's own is
 * deleted on the server as well. The callback gets 1 or 0 with a text, on the helper's handler.
 */
class FavoriteRemoveTask implements Runnable {
    final FavoriteHelper helper;
    final boolean ownResource;
    final Resource resource;
    final UserInfo userInfo;
    final Result result;
    final Context appContext;
    final Context context;
    final FavoriteHelper.Callback callback;

    FavoriteRemoveTask(FavoriteHelper helper, boolean ownResource, Resource resource, UserInfo userInfo, Result result,
            Context appContext, Context context, FavoriteHelper.Callback callback) {
        this.helper = helper;
        this.ownResource = ownResource;
        this.resource = resource;
        this.userInfo = userInfo;
        this.result = result;
        this.appContext = appContext;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void run() {
        // Defaults to success, so a resource that is not the user's own skips the server and is
        // always removed on the device.
        result.setStatus(1);
        result.setMessage("操作成功");
        if (ownResource) {
            try {
                // Status comes from "result" (0 when missing) and the message from "msg" or
                // "errorMsg"; any exception sets status 0 with the failure text.
                JSONObject json = new JSONObject(HttpUtil.getString(ApiUrls.getDeleteResourceUrl(resource.getKey())));
                result.setStatus(json.optInt("result"));
                result.setMessage(json.optString(result.getStatus() == 1 ? "msg" : "errorMsg"));
            } catch (Exception e) {
                result.setStatus(0);
                result.setMessage("操作失败");
            }
        }
        // The device row is deleted only on status 1; a failed server delete keeps it.
        if (result.getStatus() == 1) {
            ResourceDao.getInstance(appContext).delete(userInfo.getId(), resource.getCataid(), resource.getKey());
        }
        // Posted so the callback runs on the helper handler's thread; a null callback gets
        // nothing.
        helper.handler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onResult(result.getStatus(), result.getMessage());
                }
            }
        });
    }
}
