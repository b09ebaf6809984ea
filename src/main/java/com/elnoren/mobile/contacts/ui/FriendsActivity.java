/*
 * Places a FriendsFragment in the content view, using the launch intent's extras, or an empty
 * Bundle, as its arguments.
 */
package com.elnoren.mobile.contacts.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * Hosts FriendsFragment; the intent's extras are its arguments.
 */
public class FriendsActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on a fresh start, because after recreation the fragment manager restores the
        // fragment itself.
        if (savedInstanceState == null) {
            FriendsFragment fragment = new FriendsFragment();
            fragment.setArguments(getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        }
    }
}
