/*
 * Rebuilds the main screen for the user who just passed invite verification: groups, resources,
 * settings status, user data, tabs, unread count, home tab and cache cleanup. Cancel and error
 * leave the screen as it was.
 */
package com.elnoren.mobile.main.ui;

import com.elnoren.mobile.data.cache.DataCleaner;
import com.elnoren.mobile.group.branch.GroupManager;
import com.elnoren.mobile.login.LoginError;
import com.elnoren.mobile.login.LoginManager;
import com.elnoren.mobile.login.ui.InviteVerifyCallback;
import com.elnoren.mobile.main.branch.SettingStatusStore;
import com.elnoren.mobile.resource.ResourceManager;
import com.elnoren.mobile.resource.ResourceRefresher;
import com.elnoren.mobile.unit.UnitInfo;
import com.elnoren.mobile.user.UserInfo;
import com.elnoren.mobile.yanchengshi.R;

class MainLoginCallback implements InviteVerifyCallback {

    final MainTabActivity activity;

    MainLoginCallback(MainTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(UnitInfo unitInfo, UserInfo userInfo) {
        GroupManager.getInstance(activity).loadGroups(activity);

        // checkedState is static and shared; it is read again for the current user id, so the
        // value left by the previous user is replaced.
        SettingStatusStore.checkedState = SettingStatusStore.getStatus(activity,
                LoginManager.getInstance(activity).getCurrentUserId());

        ResourceManager.getInstance(activity).loadResources(activity);

        // User data and tabs are set up before the tab listener is registered and before the home
        // tab is selected by its string label.
        activity.initUserData();
        activity.initTabs();
        activity.loadUserInfo();
        // The listener is registered before setCurrentTab, so it is already in place when the home
        // tab gets selected.
        TabStateManager.getInstance(activity).setListener(activity.tabChangeListener);
        activity.refreshUnreadCount();
        activity.setCurrentTab(activity.getString(R.string.tab_home));
        GroupManager.getInstance(activity).loadGroups(activity);
        ResourceRefresher.getInstance().refresh(activity);
        // The cleaner is given the application context, so it does not hold on to the activity.
        DataCleaner.getInstance(activity.getApplicationContext()).clean();
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onError(LoginError error) {

    }
}
