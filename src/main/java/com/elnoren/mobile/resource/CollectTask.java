/*
 * Runs on a worker thread and writes each given resource into the device store under folder cfid
 * for the current user. The task and its callback share one Result, which is filled in completely
 * before anything is posted. The callback therefore reads a finished status and message when it
 * runs on the helper's handler. Storing and reporting happen in that order inside a single run.
 */
package com.elnoren.mobile.resource;

import android.content.Context;

import com.elnoren.mobile.resource.dao.ResourceDao;
import com.elnoren.mobile.user.UserInfo;
import com.fanzhou.loader.Result;

import java.util.List;

/**
 * Stores the resources in the user's folder cfid on the device (those there already count as
 * stored), then tells the callback on the helper's handler: 1 with the success text when all are
 * stored, else 0 with the failure text.
 */
class CollectTask implements Runnable {
    final FavoriteHelper helper;
    final List<Resource> resources;
    final Context appContext;
    final UserInfo userInfo;
    final int mode;
    final long cfid;
    final Result result;
    final Context context;
    final FavoriteHelper.Callback callback;
    final String successMessage;
    final String failureMessage;

    CollectTask(FavoriteHelper helper, List<Resource> resources, Context appContext, UserInfo userInfo, int mode, long cfid,
            Result result, Context context, FavoriteHelper.Callback callback, String successMessage, String failureMessage) {
        this.helper = helper;
        this.resources = resources;
        this.appContext = appContext;
        this.userInfo = userInfo;
        this.mode = mode;
        this.cfid = cfid;
        this.result = result;
        this.context = context;
        this.callback = callback;
        this.successMessage = successMessage;
        this.failureMessage = failureMessage;
    }

    @Override
    public void run() {
        ResourceDao dao = ResourceDao.getInstance(appContext);
        // Starts true, so an empty list reports status 1 with the success text.
        boolean all = true;
        for (Resource resource : resources) {
            // Duplicates are matched by user id, cataid and key; a resource already stored is
            // skipped and cannot turn the outcome into a failure.
            if (dao.exists(userInfo.getId(), resource.getCataid(), resource.getKey())) {
                continue;
            }
            // A fresh Resource is built rather than the given one changed; only the fields set
            // below are carried over, and owner, unit and cfid come from this task.
            Resource copy = ResourceUtils.fromJson("{}");
            copy.setCataid(resource.getCataid());
            copy.setKey(resource.getKey());
            copy.setContent(resource.getContent());
            copy.setCataName(resource.getCataName());
            copy.setCfid(cfid);
            copy.setOwner(userInfo.getId());
            copy.setUnitId(userInfo.getUnitId());
            // The order is asked for just before each insert, so each new row takes the next order
            // value in turn.
            copy.setOrder(dao.getNextOrder());
            // The non-short-circuit &= runs every insert even after one fails; a single failed
            // insert makes the final status 0.
            all &= dao.insert(copy);
        }
        result.setStatus(all ? 1 : 0);
        result.setMessage(all ? successMessage : failureMessage);
        // Posted to the helper's handler so the callback runs on that handler's thread; with a
        // null callback the result is dropped.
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
