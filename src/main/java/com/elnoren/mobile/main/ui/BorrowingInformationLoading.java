package com.elnoren.mobile.main.ui;

import android.app.Activity;
import android.os.Bundle;

import com.elnoren.mobile.yanchengshi.R;

/**
 * The library borrowing information, opened from the "Me" tab's purse row for ShareIntentHandler.REQUEST_WEB_VIEWER: it shows only its title.
 */
public class BorrowingInformationLoading extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the title is set, reusing the purse string of the row that opens this screen.
        setTitle(R.string.setting_purse);
    }
}
