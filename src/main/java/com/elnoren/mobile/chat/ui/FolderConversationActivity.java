/*
 * Creates a FolderConversationFragment with the intent's "folderCache" parcelable as its argument,
 * adds it over the whole content area, and lets it see each back press first.
 */
package com.elnoren.mobile.chat.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * Hosts a conversation folder: the "folderCache" extra becomes the fragment's argument.
 */
public class FolderConversationActivity extends FragmentActivity {

    FolderConversationFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragment = new FolderConversationFragment();
        Bundle args = new Bundle();
        args.putParcelable("folderCache", getIntent().getParcelableExtra("folderCache"));
        fragment.setArguments(args);
        getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
    }

    @Override
    public void onBackPressed() {
        // The default back, which finishes the activity, runs only when the fragment returns
        // false, meaning it did not use the press.
        if (!fragment.onBackPressed()) {
            super.onBackPressed();
        }
    }
}
