package com.elnoren.mobile.group.ui;

import android.app.Activity;
import android.os.Bundle;

import com.elnoren.mobile.yanchengshi.R;

/**
 * Adds a friend (extra Bundle "args": friendPuid).
 */
public class AddFriendsActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.add_friend_title);
    }
}
