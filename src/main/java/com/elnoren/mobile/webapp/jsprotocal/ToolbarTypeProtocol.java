/*
 * Handles the CLIENT_TOOLBAR_TYPE message by passing the message's toolbarType to the fragment's
 * setToolbarType.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;

import com.elnoren.mobile.webapp.ui.WebAppViewerFragment;
import com.fanzhou.ui.WebClient;
import com.fanzhou.util.StringUtil;

import org.json.JSONObject;

/**
 * 设置工具栏样式
 */
public class ToolbarTypeProtocol extends BaseJsProtocol {

    private WebAppViewerFragment fragment;

    public ToolbarTypeProtocol(Activity activity, WebAppViewerFragment fragment, WebClient webClient) {
        super(activity, webClient);
        protocolName = "CLIENT_TOOLBAR_TYPE";
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(String msg) {
        if (StringUtil.isEmpty(msg)) {
            return;
        }
        try {
            JSONObject json = new JSONObject(msg);
            // -1 is the default for a missing key, so a message without toolbarType changes
            // nothing. A null fragment, or one not added, also changes nothing.
            int toolbarType = json.optInt("toolbarType", -1);
            if (toolbarType != -1 && fragment != null && fragment.isAdded()) {
                fragment.setToolbarType(toolbarType);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
