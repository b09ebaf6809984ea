/*
 * Reloads the main tab activity's home data whenever the group list changes, as long as the
 * activity is not finishing.
 */
package com.elnoren.mobile.main.ui;

import com.elnoren.mobile.group.branch.GroupManager;

class GroupRefreshCallback implements GroupManager.OnGroupChangedListener {

    final MainTabActivity activity;

    GroupRefreshCallback(MainTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGroupChanged() {
        // A finishing activity is skipped so its views are not refreshed during teardown.
        if (activity.isFinishing()) {
            return;
        }
        activity.refreshHomeData();
    }
}
