package com.elnoren.mobile.group.branch;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * The topics of a group, given by the extra Bundle "args" (groupId). Shows its title.
 */
public class TopicListActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView title = new TextView(this);
        title.setText(getTitle());
        setContentView(title);
    }
}
