/*
 * Journal detail screen: onCreate only runs the framework setup, then sets the title from a string
 * resource.
 */
package com.fanzhou.scholarship.ui;

import android.app.Activity;
import android.os.Bundle;

import com.elnoren.mobile.yanchengshi.R;

/**
 * A journal's detail page.
 */
public class JournalDetailActivity extends Activity {

    /**
     * Each extra name carries the class name as a prefix; onCreate reads none of them.
     */
    public static final String JOURNALNAME = "JournalDetailActivity_journalname";
    public static final String BRIEFINTROGUCTION = "JournalDetailActivity_briefintroduction";
    public static final String JOURNAL_TYPE = "JournalDetailActivity_journal_type";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.title_journal_detail);
    }
}
