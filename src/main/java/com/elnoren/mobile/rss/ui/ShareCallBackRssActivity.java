package com.elnoren.mobile.rss.ui;

import android.app.Activity;
import android.os.Bundle;

import com.elnoren.mobile.yanchengshi.R;

/**
 * A shared channel or newspaper opened from a share link (extras type, source, cataId).
 */
public class ShareCallBackRssActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only sets the title. The extras type, source and cataId are not read here.
        setTitle(R.string.title_share_rss);
    }
}
