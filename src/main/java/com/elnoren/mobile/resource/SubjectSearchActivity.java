/*
 * Hosts a SubjectSearchFragment built from the intent's mode (default 0) and searchkw, and feeds
 * the search box's text to it: after every edit the fragment searches with the whole current text.
 */
package com.elnoren.mobile.resource;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.elnoren.mobile.yanchengshi.R;

/**
 * Hosts the subject search (SubjectSearchFragment, with the extras "mode" and "searchkw"): the
 * typed keyword goes to the fragment.
 */
public class SubjectSearchActivity extends FragmentActivity {

    SubjectSearchFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subject_search);
        Bundle args = new Bundle();
        args.putInt("mode", getIntent().getIntExtra("mode", 0));
        args.putString("searchkw", getIntent().getStringExtra("searchkw"));
        fragment = SubjectSearchFragment.newInstance(args);
        getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, fragment).commit();
        EditText keyword = (EditText) findViewById(R.id.etSearch);
        // The keyword is set before the watcher is added, so this first text does not start a
        // search from here; the fragment gets it through its arguments instead.
        keyword.setText(args.getString("searchkw"));
        keyword.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                // Runs after every change, deletions included, so typing a word starts one search
                // per character.
                fragment.search(s.toString());
            }
        });
    }
}
