package com.elnoren.mobile.webapp.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.elnoren.mobile.webapp.WebViewerParams;

/**
 * The web viewer: hosts WebAppViewerFragment with the page of its extra "webViewerParams", and
 * hands it the results of the screens its page protocols start.
 */
public class WebAppViewerActivity extends FragmentActivity {

    WebAppViewerFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebViewerParams params = (WebViewerParams) getIntent().getSerializableExtra("webViewerParams");
        if (params != null) {
            setTitle(params.getTitle());
        }
        // Created even when params is null; the fragment then uses empty params.
        fragment = WebAppViewerFragment.newInstance(params);
        getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passed on by hand so the fragment's protocols see the results of screens started from
        // the activity.
        fragment.onActivityResult(requestCode, resultCode, data);
    }
}
