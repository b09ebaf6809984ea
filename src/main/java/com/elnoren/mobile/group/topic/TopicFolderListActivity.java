/*
 * Hosts a TopicFolderListFragment in a container layout and forwards the back key to it. The
 * intent's extras become the fragment's arguments.
 */
package com.elnoren.mobile.group.topic;

import android.os.Bundle;

import com.elnoren.mobile.app.AppBaseActivity;
import com.elnoren.mobile.yanchengshi.R;

public class TopicFolderListActivity extends AppBaseActivity {
    private TopicFolderListFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_list);
        // The extras must carry the topic and group, or the fragment finishes this activity while
        // building its view.
        fragment = TopicFolderListFragment.newInstance(getIntent().getExtras());
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.flContainer, fragment)
                .commit();
    }

    @Override
    public void onBackPressed() {
        // The fragment decides whether back moves up the folder tree or finishes the activity.
        if (fragment != null) {
            fragment.onBackPressed();
        } else {
            finish();
        }
    }
}
