/*
 * Reloads the main tab activity's home data whenever resources change, unless the activity is
 * finishing.
 */
package com.elnoren.mobile.main.ui;

import com.elnoren.mobile.resource.ResourceRefresher;

class ResourceRefreshCallback implements ResourceRefresher.OnResourceChangedListener {

    final MainTabActivity activity;

    ResourceRefreshCallback(MainTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResourceChanged() {
        // A finishing activity is skipped so a screen being torn down is not refreshed.
        if (activity.isFinishing()) {
            return;
        }
        activity.refreshHomeData();
    }
}
