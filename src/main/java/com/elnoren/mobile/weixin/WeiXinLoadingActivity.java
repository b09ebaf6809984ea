package com.elnoren.mobile.weixin;

import android.app.Activity;
import android.os.Bundle;

import com.elnoren.mobile.yanchengshi.R;

/**
 * A shared book opened from a share link (the book detail keys).
 */
public class WeiXinLoadingActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the title is set here; the screen gets no content view.
        setTitle(R.string.title_book_detail);
    }
}
