package com.elnoren.mobile.pay;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * Hosts PayFragment; the intent extras (money, orderInfo, category, orderTitle, prize_sign,
 * toUid) are its arguments. Finishes with RESULT_OK once paid.
 */
public class PayActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on first creation. After a recreation the fragment manager restores the fragment,
        // and adding it again would stack a second one.
        if (savedInstanceState == null) {
            PayFragment fragment = new PayFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        }
    }
}
