package com.elnoren.mobile.login.ui;

import com.elnoren.mobile.login.LoginError;
import com.elnoren.mobile.unit.UnitInfo;
import com.elnoren.mobile.user.UserInfo;

/**
 * Outcome of a sign-in or an account verification, told by AccountService on the main thread.
 */
public interface InviteVerifyCallback {

    /**
     * Carries both the unit and the user the sign-in or verification produced.
     */
    void onSuccess(UnitInfo unitInfo, UserInfo userInfo);

    void onCancel();

    void onError(LoginError error);
}
