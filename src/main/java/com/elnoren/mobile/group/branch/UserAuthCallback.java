/*
 * When user permissions are loaded, stores them on the fragment and refreshes its content, unless
 * the fragment is finishing.
 */
package com.elnoren.mobile.group.branch;

import com.elnoren.mobile.group.UserAuth;

class UserAuthCallback implements TopicListFragment.UserAuthListener {

    final ResourceTopicListFragment fragment;

    UserAuthCallback(ResourceTopicListFragment f) {
        this.fragment = f;
    }

    @Override
    public void onUserAuthLoaded(UserAuth userAuth) {
        if (fragment.isFinishing()) {
            return;
        }
        // Assigned before refreshContent, so the refresh sees the new permissions.
        fragment.userAuth = userAuth;
        fragment.refreshContent();
    }
}
