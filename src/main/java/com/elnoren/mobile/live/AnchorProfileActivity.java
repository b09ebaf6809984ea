/*
 * Shows an anchor's profile as a single TextView, created in code, whose title is formatted with
 * the uid passed in the intent.
 */
package com.elnoren.mobile.live;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.elnoren.mobile.yanchengshi.R;

/**
 * The anchor's profile, for the uid in extra "uid": its title.
 */
public class AnchorProfileActivity extends Activity {

    static void open(Context context, String uid) {
        Intent intent = new Intent(context, AnchorProfileActivity.class);
        intent.putExtra("uid", uid);
        // Starting an activity from a context that is not an Activity needs
        // FLAG_ACTIVITY_NEW_TASK, so the flag is added only then.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView title = new TextView(this);
        title.setText(getString(R.string.live_anchor_title, getIntent().getStringExtra("uid")));
        setContentView(title);
    }
}
