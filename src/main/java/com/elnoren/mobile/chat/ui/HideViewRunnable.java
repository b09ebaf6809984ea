/*
 * Runs later on the main thread to reveal the activity's content layout and hide the given loading
 * view. It does nothing once the activity is finishing.
 */
package com.elnoren.mobile.chat.ui;

import android.view.View;

import com.fanzhou.util.ActivityUtils;

class HideViewRunnable implements Runnable {

    final ChattingActivity activity;
    final View loadingView;

    HideViewRunnable(ChattingActivity activity, View loadingView) {
        this.activity = activity;
        this.loadingView = loadingView;
    }

    @Override
    public void run() {
        if (ActivityUtils.isFinishing(activity)) {
            return;
        }
        activity.contentLayout.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
    }
}
