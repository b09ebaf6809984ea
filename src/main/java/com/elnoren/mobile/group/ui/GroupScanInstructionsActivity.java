package com.elnoren.mobile.group.ui;

import android.app.Activity;
import android.os.Bundle;

import com.elnoren.mobile.yanchengshi.R;

/**
 * Help page: how to scan a QR code to join.
 */
public class GroupScanInstructionsActivity extends Activity {

    /**
     * Help screen only: it sets its title and keeps no state.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.scan_instructions_title);
    }
}
