/*
 * A subclass sets protocolName in its constructor and implements handleMessage. It may override
 * onActivityResult and onDetach, which do nothing here. callJs sends JSON back to the page through
 * the WebClient, under protocolName unless another name is given.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;
import android.content.Intent;

import com.elnoren.mobile.webapp.ui.LoadingDialogManager;
import com.fanzhou.ui.WebClient;

/**
 * A message a page sends to the web viewer (protocolName), with the reply sent back to the page.
 */
public abstract class BaseJsProtocol {

    protected String protocolName;
    protected Activity activity;
    protected WebClient webClient;
    /**
     * Every protocol shares the one LoadingDialogManager instance, so one protocol's show or
     * dismiss affects a dialog that another opened.
     */
    protected LoadingDialogManager loadingHelper = LoadingDialogManager.getInstance();

    public BaseJsProtocol(Activity activity, WebClient webClient) {
        this.activity = activity;
        this.webClient = webClient;
    }

    public Activity getActivity() {
        return activity;
    }

    public String getProtocolName() {
        return protocolName;
    }

    public abstract void handleMessage(String msg);

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onDetach() {
    }

    public void callJs(String json) {
        callJs(protocolName, json);
    }

    public void callJs(String name, String json) {
        // With a null webClient the reply is dropped without notice.
        if (webClient != null) {
            webClient.callJs(name, json);
        }
    }
}
