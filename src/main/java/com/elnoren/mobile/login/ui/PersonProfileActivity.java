package com.elnoren.mobile.login.ui;

import android.app.Activity;
import android.os.Bundle;

import com.elnoren.mobile.yanchengshi.R;

/**
 * The signed-in user's profile (extra "qrcodeinfo": UserProfile), opened from the "Me" tab for a result: only its title.
 */
public class PersonProfileActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the title only; the result stays the default RESULT_CANCELED.
        setTitle(R.string.person_profile_title);
    }
}
