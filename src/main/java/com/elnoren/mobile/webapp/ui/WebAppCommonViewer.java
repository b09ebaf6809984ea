/*
 * Fills the activity with a bare WebView and, when the intent carries WebViewerParams, titles the
 * screen from them and loads their URL.
 */
package com.elnoren.mobile.webapp.ui;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import com.elnoren.mobile.webapp.WebViewerParams;

/**
 * Shows the web page of the extra "webViewerParams" under its title.
 */
public class WebAppCommonViewer extends Activity {

    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebViewerParams params = (WebViewerParams) getIntent().getSerializableExtra("webViewerParams");
        webView = new WebView(this);
        setContentView(webView);
        // A missing extra leaves a blank page under the default title instead of failing.
        if (params != null) {
            setTitle(params.getTitle());
            webView.loadUrl(params.getUrl());
        }
    }
}
