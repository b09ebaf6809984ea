/*
 * Requires a signed-in user, finishing at once otherwise, then shows a ResourceFragment built from
 * the launching intent's extras and wires the search button to SubscriptionSearchActivity. The
 * same extras go to both screens, so both see the same list owner.
 */
package com.elnoren.mobile.resource.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.elnoren.mobile.login.LoginChecker;
import com.elnoren.mobile.yanchengshi.R;

/**
 * The subscription list (ResourceFragment) of the user the "uid" extra names, the signed-in user
 * when absent, with a button to search the list.
 */
public class SubscriptionListActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!LoginChecker.checkLogin(this, true)) {
            finish();
            // Returning skips setContentView and the view lookups on an activity that is
            // finishing.
            return;
        }
        setContentView(R.layout.activity_subscription_list);
        findViewById(R.id.btnSearch).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SubscriptionListActivity.this, SubscriptionSearchActivity.class);
                // Copies all of this activity's extras, such as "uid", so the search covers the
                // same list.
                intent.putExtras(getIntent());
                startActivity(intent);
            }
        });
        // Only on a fresh start: after recreation the fragment manager restores the existing
        // fragment, and adding it again would put a second copy in the container.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fragmentContainer,
                    ResourceFragment.newInstance(getIntent().getExtras())).commit();
        }
    }
}
