/*
 * Hosts a TopicListFragment in a container layout and forwards the back key to it. The intent's
 * extras become the fragment's arguments.
 */
package com.elnoren.mobile.group.topic;

import android.os.Bundle;

import com.android.common.BaseActivity;
import com.elnoren.mobile.yanchengshi.R;

public class MyTopicActivity extends BaseActivity {
    private TopicListFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_list);
        // The fragment reads its setup from these extras, so whatever the launching intent carried
        // determines what it shows.
        fragment = TopicListFragment.newInstance(getIntent().getExtras());
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.flContainer, fragment)
                .commit();
    }

    @Override
    public void onBackPressed() {
        // Back handling belongs to the fragment; the activity finishes by itself only if no
        // fragment was created.
        if (fragment != null) {
            fragment.onBackPressed();
        } else {
            finish();
        }
    }
}
