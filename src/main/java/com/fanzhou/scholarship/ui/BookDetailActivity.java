/*
 * Book detail screen: onCreate only runs the framework setup and then sets the title from a string
 * resource.
 */
package com.fanzhou.scholarship.ui;

import android.app.Activity;
import android.os.Bundle;

import com.elnoren.mobile.yanchengshi.R;

/**
 * A book's detail page.
 */
public class BookDetailActivity extends Activity {

    /**
     * Intent extra names callers use; onCreate reads none of them.
     */
    public static final String KEY_TITLE = "title";
    public static final String KEY_DX_NUMBER = "dxNumber";
    public static final String KEY_IS_CHINESE = "isChinese";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.title_book_detail);
    }
}
