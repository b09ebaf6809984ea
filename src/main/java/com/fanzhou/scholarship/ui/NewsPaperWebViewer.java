/*
 * Newspaper screen: onCreate runs the framework setup and sets the title; it reads none of the
 * extras named in its class comment.
 */
package com.fanzhou.scholarship.ui;

import android.app.Activity;
import android.os.Bundle;

import com.elnoren.mobile.yanchengshi.R;

/**
 * A newspaper article (extras jsonurl, dxid).
 */
public class NewsPaperWebViewer extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.title_newspaper);
    }
}
