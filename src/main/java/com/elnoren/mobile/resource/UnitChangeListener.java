/*
 * Reacts to a unit login by reloading the fragment's resource opener when one exists; start and
 * login-result events do nothing.
 */
package com.elnoren.mobile.resource;

import com.elnoren.mobile.login.LoginResult;
import com.elnoren.mobile.login.ui.UnitLoginCallback;
import com.elnoren.mobile.unit.UnitInfo;
import com.elnoren.mobile.user.UserInfo;

class UnitChangeListener implements UnitLoginCallback {
    final ResourceFragment host;

    UnitChangeListener(ResourceFragment host) {
        this.host = host;
    }

    @Override
    public void onUnitLogin(UnitInfo unit, UserInfo user) {
        // The opener can be null here, in which case the login has no effect on this fragment.
        if (host.resourceOpener != null)
            host.resourceOpener.reload();
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onLoginResult(LoginResult response) {

    }
}
