/*
 * Opens the resource picker for a signed-in user and passes its intent extras on as the fragment's
 * arguments.
 */
package com.elnoren.mobile.resource.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.elnoren.mobile.login.LoginChecker;
import com.elnoren.mobile.yanchengshi.R;

/**
 * Hosts the resource picker; its extras are the picker's arguments.
 */
public class ResourceSelectorActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the login check fails, the activity finishes at once, before any layout is set.
        if (!LoginChecker.checkLogin(this, true)) {
            finish();
            return;
        }
        setContentView(R.layout.activity_resource_selector);
        // Only on a fresh start: after re-creation the fragment manager restores the existing
        // fragment, and adding another would stack a duplicate.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fragmentContainer,
                    ResourceSelectorFragment.newInstance(getIntent().getExtras())).commit();
        }
    }
}
