package com.elnoren.mobile.login.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * Hosts InviteVerifyFragment; its extras (accountType, unitInfo, inviteCode, fromWhere) are the
 * fragment's arguments. Answers RESULT_OK when the account is verified.
 */
public class InviteVerifyActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on a first start: after recreation the fragment manager restores the fragment, and
        // adding it again would stack a second copy.
        if (savedInstanceState == null) {
            InviteVerifyFragment fragment = new InviteVerifyFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        }
    }
}
