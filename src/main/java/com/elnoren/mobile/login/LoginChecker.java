package com.elnoren.mobile.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.fanzhou.Action;

/**
 * Sign-in gate for jobs that need a user.
 */
public class LoginChecker {

    /**
     * Answers true when somebody is signed in; otherwise answers false and, when showLogin is
     * set, opens the sign-in screen.
     */
    public static boolean checkLogin(Context context, boolean showLogin) {
        if (LoginManager.getInstance(context).isLogin()) {
            return true;
        }
        if (showLogin) {
            Intent intent = new Intent(Action.LOGIN_ACTION);
            // The package ensures that only this app's sign-in screen answers the action.
            intent.setPackage(context.getPackageName());
            if (!(context instanceof Activity)) {
                // An application context needs a new task to start an activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
        return false;
    }
}
