/*
 * Hosts a JavaScript-enabled WebView under a title bar and connects the page to native handlers.
 * Calls from the page come in off the main thread through postNotification. They are posted to the
 * main thread and handed, by name, to the protocols registered in onAttach. Those protocols call
 * back into this fragment as WebClient to show loading, switch the toolbar, register login
 * callbacks, start sign-in and answer the page through callJs. Login callbacks are kept in a local
 * list so they can be attached whenever the AccountService binding connects and removed on detach.
 */
package com.elnoren.mobile.webapp.ui;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnoren.mobile.login.ui.AccountService;
import com.elnoren.mobile.login.ui.InviteVerifyCallback;
import com.elnoren.mobile.webapp.WebViewerParams;
import com.elnoren.mobile.webapp.jsprotocal.AudioPlayerProtocol;
import com.elnoren.mobile.webapp.jsprotocal.BaseJsProtocol;
import com.elnoren.mobile.webapp.jsprotocal.OpenTopicProtocol;
import com.elnoren.mobile.webapp.jsprotocal.SubscribeResProtocol;
import com.elnoren.mobile.webapp.jsprotocal.ResPublishProtocol;
import com.elnoren.mobile.webapp.jsprotocal.ThirdLoginProtocol;
import com.elnoren.mobile.webapp.jsprotocal.ToolbarTypeProtocol;
import com.fanzhou.ui.WebClient;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The web viewer's page. A page sends messages through the JavaScript object "androidjsbridge"
 * (postNotification(name, json)); each name is handled by its protocol, and replies go back to
 * the page's B.trigger(name, json). Sign-in from a page goes through AccountService.
 */
public class WebAppViewerFragment extends Fragment implements WebClient, ServiceConnection {

    /**
     * Bound to the main looper so protocol handling and its UI work run on the main thread,
     * whatever thread the bridge call came in on; protocols also get it through getUiHandler.
     */
    final Handler uiHandler = new Handler(Looper.getMainLooper());
    /**
     * Keyed by each protocol's getProtocolName(); if two protocols share a name, only the later
     * one is kept.
     */
    final Map<String, BaseJsProtocol> protocols = new HashMap<>();
    /**
     * Holds every callback a protocol asked for, so ones added before the service connects are
     * attached in onServiceConnected and all can be removed in onDetach.
     */
    final List<InviteVerifyCallback> loginCallbacks = new ArrayList<>();
    /**
     * Null until the AccountService binding connects and again after it drops, so every use checks
     * it first.
     */
    AccountService.AccountServiceBinder accountService;
    WebViewerParams webViewerParams;
    TextView toolbar;
    WebView webView;

    /**
     * The params travel in the fragment arguments, so they are still there when the system
     * recreates the fragment; params may be null.
     */
    public static WebAppViewerFragment newInstance(WebViewerParams params) {
        WebAppViewerFragment fragment = new WebAppViewerFragment();
        Bundle args = new Bundle();
        args.putSerializable("webViewerParams", params);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Read here rather than in onCreateView because the protocols built below need them;
        // missing params become empty defaults.
        webViewerParams = (WebViewerParams) getArguments().getSerializable("webViewerParams");
        if (webViewerParams == null) {
            webViewerParams = new WebViewerParams();
        }
        register(new OpenTopicProtocol(activity, this));
        register(new ToolbarTypeProtocol(activity, this, this));
        register(new ResPublishProtocol(activity, this));
        register(new ThirdLoginProtocol(activity, this));
        register(new AudioPlayerProtocol(activity, this));
        register(new SubscribeResProtocol(activity, this, webViewerParams, this));
        // Binding is asynchronous: accountService stays null until onServiceConnected, so
        // callbacks added before then are only queued in loginCallbacks.
        activity.bindService(new Intent(activity, AccountService.class), this, Context.BIND_AUTO_CREATE);
    }

    private void register(BaseJsProtocol protocol) {
        protocols.put(protocol.getProtocolName(), protocol);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        toolbar = new TextView(getActivity());
        toolbar.setText(webViewerParams.getTitle());
        root.addView(toolbar);
        webView = new WebView(getActivity());
        webView.getSettings().setJavaScriptEnabled(true);
        // Exposes postNotification to page script as androidjsbridge; only methods annotated
        // @JavascriptInterface can be reached from it.
        webView.addJavascriptInterface(this, "androidjsbridge");
        root.addView(webView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        if (webViewerParams.getUrl() != null) {
            webView.loadUrl(webViewerParams.getUrl());
        }
        return root;
    }

    /** A page's message; it is handled on the main thread by the protocol of its name. */
    @JavascriptInterface
    public void postNotification(final String name, final String msg) {
        // The isAdded check drops messages that arrive after the fragment is detached; unknown
        // names are ignored.
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                BaseJsProtocol protocol = protocols.get(name);
                if (protocol != null && isAdded()) {
                    protocol.handleMessage(msg);
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each protocol sees every result and must pick out its own request codes.
        for (BaseJsProtocol protocol : protocols.values()) {
            protocol.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDetach() {
        for (BaseJsProtocol protocol : protocols.values()) {
            protocol.onDetach();
        }
        if (accountService != null) {
            for (InviteVerifyCallback callback : loginCallbacks) {
                accountService.removeLoginCallback(callback);
            }
        }
        getActivity().unbindService(this);
        super.onDetach();
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        accountService = (AccountService.AccountServiceBinder) service;
        for (InviteVerifyCallback callback : loginCallbacks) {
            accountService.addLoginCallback(callback);
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // The callbacks stay in loginCallbacks and are attached again if the service reconnects.
        accountService = null;
    }

    /** Toolbar type 1 hides the viewer's title bar; the others show it. */
    public void setToolbarType(int toolbarType) {
        toolbar.setVisibility(toolbarType == 1 ? View.GONE : View.VISIBLE);
    }

    /**
     * Also true when the fragment has no activity, so protocols treat a detached fragment like a
     * closing screen.
     */
    public boolean isFinishing() {
        return getActivity() == null || getActivity().isFinishing();
    }

    @Override
    public void showLoading(String msg) {
        LoadingDialogManager.getInstance().show(getActivity(), msg);
    }

    @Override
    public void hideLoading() {
        LoadingDialogManager.getInstance().dismiss();
    }

    @Override
    public Handler getUiHandler() {
        return uiHandler;
    }

    @Override
    public void addLoginCallback(InviteVerifyCallback callback) {
        // Listed even while unbound so onServiceConnected can attach it later.
        loginCallbacks.add(callback);
        if (accountService != null) {
            accountService.addLoginCallback(callback);
        }
    }

    @Override
    public void removeLoginCallback(InviteVerifyCallback callback) {
        loginCallbacks.remove(callback);
        if (accountService != null) {
            accountService.removeLoginCallback(callback);
        }
    }

    @Override
    public void openLoginUrl(Activity activity, String url, int accountType) {
        // Without a connected service the request is dropped and no loading dialog appears.
        if (accountService != null) {
            showLoading(url);
            accountService.loginByUrl(activity, url, accountType);
        }
    }

    @Override
    public void callJs(String name, String json) {
        if (webView != null) {
            // Example: callJs("login", "{\"ok\":true}") loads
            // javascript:B.trigger("login",{"ok":true}). The name is quoted as a JS string, but
            // json is inserted as it stands and must be a valid JS literal.
            webView.loadUrl("javascript:B.trigger(" + JSONObject.quote(name) + "," + json + ")");
        }
    }
}
