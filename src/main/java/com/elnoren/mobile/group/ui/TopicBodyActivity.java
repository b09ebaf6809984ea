package com.elnoren.mobile.group.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * A topic, given by the extra Bundle "args" (groupId, topicId). Shows its title.
 */
public class TopicBodyActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView title = new TextView(this);
        title.setText(getTitle());
        setContentView(title);
    }
}
