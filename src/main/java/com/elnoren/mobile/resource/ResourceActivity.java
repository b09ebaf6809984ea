package com.elnoren.mobile.resource;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.elnoren.mobile.yanchengshi.R;

/**
 * Hosts the user's subscriptions (ResourceFragment, with the intent's "args"); a folder opened
 * from it goes on top, and back returns to the folder before.
 */
public class ResourceActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resource);
        // The fragment is added only on first creation. After a restore, the fragment manager
        // re-adds the saved one, and adding again would stack a second.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, ResourceFragment.newInstance(getIntent().getBundleExtra("args"))).commit();
        }
    }

    public void addFragment(Fragment fragment) {
        // replace plus the back stack lets back return to the previous folder instead of finishing
        // the activity.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment)
                .addToBackStack(null).commit();
    }
}
