package com.elnoren.mobile.downloadcenter.ui;

import android.app.Activity;
import android.os.Bundle;

import com.elnoren.mobile.yanchengshi.R;

/**
 * The download centre, opened from the "Me" tab: only its title, as nothing in the code tells more of it.
 */
public class DownloadCenterActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No content view is set, so the screen shows only this title.
        setTitle(R.string.mine_header_download);
    }
}
