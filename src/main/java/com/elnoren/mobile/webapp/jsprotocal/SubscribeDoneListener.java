package com.elnoren.mobile.webapp.jsprotocal;

import android.content.Context;

import com.elnoren.mobile.resource.ResourceManager;

/**
 * “我的资源”中“添加”后监听器
 */
class SubscribeDoneListener implements ResourceManager.CollectCallback {

    final SubscribeTask task;

    SubscribeDoneListener(SubscribeTask task) {
        this.task = task;
    }

    @Override
    public void onCollectStart() {
    }

    /**
     * Refreshes the resource list regardless of success, so a failed add also triggers a refresh.
     */
    @Override
    public void onCollectFinished(Context context, boolean success, String message) {
        ResourceManager.getInstance().refresh(context);
    }

}
