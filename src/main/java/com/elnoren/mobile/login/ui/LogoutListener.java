package com.elnoren.mobile.login.ui;

/**
 * Told by AccountService when the user signs out.
 */
public interface LogoutListener {

    /**
     * Takes no arguments; the listener only learns that a sign-out happened.
     */
    void onLogout();
}
