package com.fanzhou.ui;

import android.app.Activity;
import android.os.Handler;

import com.elnoren.mobile.login.ui.InviteVerifyCallback;

/**
 * The web viewer's services as a page protocol sees them: its loading dialog, its UI thread,
 * sign-in from a page and the replies sent back to the page.
 */
public interface WebClient {

    void showLoading(String msg);

    void hideLoading();

    /**
     * The UI thread's handler, for page-protocol code running on other threads.
     */
    Handler getUiHandler();

    /**
     * The callbacks added here are told the outcome of openLoginUrl.
     */
    void addLoginCallback(InviteVerifyCallback callback);

    void removeLoginCallback(InviteVerifyCallback callback);

    /** Signs in with the sign-in url a page gives; the login callbacks are told the outcome. */
    void openLoginUrl(Activity activity, String url, int accountType);

    /** Sends the reply json to the page, under the message name it answers. */
    void callJs(String name, String json);
}
