/*
 * Tells a ResourceAdapter whether the logged-in user owns the shown data by comparing the user's
 * id with the "uid" argument of a SubscriptionSearchFragment. Missing arguments or no logged-in
 * user both count as not the owner.
 */
package com.elnoren.mobile.resource.ui;

import com.elnoren.mobile.user.UserInfo;

class OwnerCheckCallback implements ResourceAdapter.OwnerCheck {

    final SubscriptionSearchFragment fragment;

    OwnerCheckCallback(final SubscriptionSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean isOwner() {
        if (fragment.getArguments() == null) {
            return false;
        }

        UserInfo userInfo = fragment.getCurrentUser();
        String uid = fragment.getArguments().getString("uid");
        return (userInfo != null && userInfo.getId().equals(uid));
    }
}
