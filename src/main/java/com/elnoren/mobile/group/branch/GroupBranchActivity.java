/*
 * Shows the group branch page for the Group passed as the Parcelable extra "group", placing the
 * fragment into the flContainer of the topic list layout.
 */
package com.elnoren.mobile.group.branch;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.elnoren.mobile.group.Group;
import com.elnoren.mobile.yanchengshi.R;

/**
 * Holds the group branch page of the group in the extra "group".
 */
public class GroupBranchActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_list);
        Group group = getIntent().getParcelableExtra("group");
        // Without the extra the activity closes at once; the return keeps the fragment from being
        // made with null.
        if (group == null) {
            finish();
            return;
        }
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.flContainer, ResourceTopicListFragment.newInstance(group)).commit();
    }
}
