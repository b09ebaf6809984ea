package com.elnoren.mobile.main.branch;

import android.app.Activity;
import android.os.Bundle;

/**
 * The app settings (args "myInviteCode"), opened from the "Me" tab: it shows only its title.
 */
public class AppSettingActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title comes from the shared core resources, not from this app's R; no content view
        // is set.
        setTitle(com.fanzhou.core.R.string.setting);
    }
}
