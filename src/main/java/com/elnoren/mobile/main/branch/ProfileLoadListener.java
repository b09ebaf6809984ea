/*
 * Stores the profile loaded by ProfileLoader into PersonCenterFragment; a null result is ignored,
 * so an earlier loaded profile stays.
 */
package com.elnoren.mobile.main.branch;

import com.elnoren.mobile.group.UserProfile;

class ProfileLoadListener implements ProfileLoader.ProfileLoadCallback {

    final PersonCenterFragment owner;

    ProfileLoadListener(PersonCenterFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onProfileLoaded(UserProfile profile) {
        if (profile != null) {
            owner.profile = profile;
        }
    }
}
