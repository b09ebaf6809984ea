/*
 * Hosts SubscriptionSearchFragment and drives it from the keyword box. Every text change trims the
 * text, sets it as the fragment's keyword and starts a search. The fragment gets the launching
 * intent's extras as its arguments.
 */
package com.elnoren.mobile.resource.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.elnoren.mobile.yanchengshi.R;

/**
 * Searches the subscription list last shown as the keyword is typed; extras go to the fragment
 * as its arguments ("uid", the list's owner).
 */
public class SubscriptionSearchActivity extends FragmentActivity {

    /**
     * Kept in a field so the text watcher can reach the instance created in onCreate.
     */
    SubscriptionSearchFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscription_search);
        fragment = SubscriptionSearchFragment.newInstance(getIntent().getExtras());
        getSupportFragmentManager().beginTransaction().add(R.id.fragmentContainer, fragment).commit();
        ((EditText) findViewById(R.id.etKeyword)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each keystroke searches, so typing "abc" runs three searches ("a", "ab", "abc").
                // Adding a trailing space searches "abc" again, because the trimmed text is
                // unchanged.
                fragment.setKeyword(s.toString().trim());
                fragment.search();
            }
        });
    }
}
