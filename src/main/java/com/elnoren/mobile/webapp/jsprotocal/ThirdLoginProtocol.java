/*
 * Handles the CLIENT_THIRD_LOGIN message by opening the message's loginUrl in the web client and
 * listening for the outcome through a LoginCallback registered on that client. retainStatus from
 * the message decides what a successful login does: 1 replies status 1 to the page, and any other
 * value opens MainTabActivity. onDetach unregisters the callback.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.elnoren.mobile.login.LoginError;
import com.elnoren.mobile.login.ui.InviteVerifyCallback;
import com.elnoren.mobile.main.ui.MainTabActivity;
import com.elnoren.mobile.unit.UnitInfo;
import com.elnoren.mobile.user.UserInfo;
import com.fanzhou.ui.WebClient;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 第三方登录
 *
 */
public class ThirdLoginProtocol extends BaseJsProtocol {
    /**
     * Set by the latest message and read later, when the callback's onSuccess runs.
     */
    private int retainStatus;
    private LoginCallback loginCallback;

    public ThirdLoginProtocol(Activity activity, WebClient webClient) {
        super(activity, webClient);
        protocolName = "CLIENT_THIRD_LOGIN";
    }

    @Override
    public void handleMessage(String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        try {

            // A new callback is registered on every message in place of the last one, which
            // onDetach removes.
            if (loginCallback != null) {
                webClient.removeLoginCallback(loginCallback);
            }
            loginCallback = new LoginCallback();
            webClient.addLoginCallback(loginCallback);
            JSONObject json = new JSONObject(msg);
            String name = json.optString("name");
            String loginUrl = json.optString("loginUrl");

            /**
             * retainStatus=1时，表示登录成功后继续在当前界面显示，不打开主界面
             */
            retainStatus = json.optInt("retainStatus");
            if (webClient != null) {
                webClient.openLoginUrl(activity, loginUrl, 0);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDetach() {
        if (webClient != null && loginCallback != null) {
            webClient.removeLoginCallback(loginCallback);
        }
        super.onDetach();
    }

    /**
     * Reacts to the login outcome through the base class's loadingHelper and this instance's
     * retainStatus.
     */
    public class LoginCallback implements InviteVerifyCallback {

        @Override
        public void onCancel() {
            if (loadingHelper != null) {
                loadingHelper.cancelLoading();
            }
        }

        @Override
        public void onSuccess(UnitInfo unitInfo, UserInfo accountInfo) {
            // When loadingHelper is null, a successful login does nothing here: no reply to the
            // page and no main screen.
            if (loadingHelper != null) {
                loadingHelper.dismissLoading();
                if (retainStatus == 1) {
                    try {
                        JSONObject json = new JSONObject();
                        json.put("status", 1);
                        callJs(protocolName, json.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    Intent intent = new Intent(activity, MainTabActivity.class);
                    // CLEAR_TOP with SINGLE_TOP brings an existing MainTabActivity to the front,
                    // finishes the activities above it and delivers the intent to it instead of
                    // recreating it.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    activity.startActivity(intent);
                }
            }
        }

        @Override
        public void onError(LoginError error) {
            // Errors only dismiss the loading; the page gets no reply.
            if (loadingHelper != null) {
                loadingHelper.dismissLoading();
            }
        }

    }
}
