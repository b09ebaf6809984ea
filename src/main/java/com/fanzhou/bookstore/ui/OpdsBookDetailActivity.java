package com.fanzhou.bookstore.ui;

import android.app.Activity;
import android.os.Bundle;

import com.elnoren.mobile.yanchengshi.R;

/**
 * An e-book of the OPDS store (extras type, bookInfo).
 */
public class OpdsBookDetailActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The same title string as BookDetailActivity.
        setTitle(R.string.title_book_detail);
    }
}
