package com.fanzhou;

/**
 * Intent actions the app's screens answer to.
 */
public class Action {

    /** Opens the sign-in screen. */
    public static final String LOGIN_ACTION = "com.elnoren.mobile.action.LOGIN";
}
