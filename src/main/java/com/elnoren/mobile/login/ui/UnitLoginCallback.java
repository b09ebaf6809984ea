package com.elnoren.mobile.login.ui;

import com.elnoren.mobile.login.LoginResult;
import com.elnoren.mobile.unit.UnitInfo;
import com.elnoren.mobile.user.UserInfo;

/**
 * Told how a sign-in to a unit (school, library) goes.
 */
public interface UnitLoginCallback {
    /**
     * Called as the unit sign-in begins, before any result arrives.
     */
    void onStart();

    void onLoginResult(LoginResult result);

    void onUnitLogin(UnitInfo unit, UserInfo user);
}
