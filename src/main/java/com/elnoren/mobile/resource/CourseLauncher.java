package com.elnoren.mobile.resource;

import android.app.Activity;
import android.content.Intent;

import com.elnoren.mobile.fanya.ui.CourseListActivity;
import com.elnoren.mobile.login.LoginChecker;

/**
 * Opens the signed-in user's courses; asks for sign-in first when nobody is signed in.
 */
public class CourseLauncher {

    /**
     * Does nothing when checkLogin returns false, so the course list opens only for a signed-in
     * user.
     */
    public static void open(Activity activity) {
        if (LoginChecker.checkLogin(activity, true)) {
            activity.startActivity(new Intent(activity, CourseListActivity.class));
        }
    }
}
