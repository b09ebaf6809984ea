package com.android.common;

import android.support.v4.app.FragmentActivity;

/**
 * Base of the library's activities.
 */
public class BaseActivity extends FragmentActivity {
}
