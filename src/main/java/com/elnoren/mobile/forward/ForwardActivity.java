package com.elnoren.mobile.forward;

import android.app.Activity;
import android.os.Bundle;

import com.elnoren.mobile.yanchengshi.R;

/**
 * The forward target picker (extra "sourceData": what is forwarded).
 */
public class ForwardActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.forward_title);
    }
}
