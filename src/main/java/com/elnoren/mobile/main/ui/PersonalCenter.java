/*
 * onCreate only sets the title from R.string.title_personal_center; it loads no layout and reads
 * no extra.
 */
package com.elnoren.mobile.main.ui;

import android.app.Activity;
import android.os.Bundle;

import com.elnoren.mobile.yanchengshi.R;

/**
 * A user's personal page (extra pcInfo).
 */
public class PersonalCenter extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.title_personal_center);
    }
}
