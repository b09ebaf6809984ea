/*
 * Creates a ProfileFragment, passes it the intent's extras as arguments and adds it to the content
 * view. On re-creation with saved state nothing is added, because the fragment manager restores
 * the earlier fragment.
 */
package com.elnoren.mobile.login.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * A user's profile page (extra "uid", optional "name"): hosts ProfileFragment.
 */
public class LoginInfoActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            ProfileFragment fragment = new ProfileFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        }
    }
}
