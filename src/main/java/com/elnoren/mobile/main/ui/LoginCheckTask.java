/*
 * A Runnable that runs the login check for the main tab activity with the flag set to true.
 */
package com.elnoren.mobile.main.ui;

import com.elnoren.mobile.login.LoginChecker;

class LoginCheckTask implements Runnable {

    final MainTabActivity activity;

    LoginCheckTask(MainTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!LoginChecker.checkLogin(activity, true)) {
            return;
        }
    }
}
