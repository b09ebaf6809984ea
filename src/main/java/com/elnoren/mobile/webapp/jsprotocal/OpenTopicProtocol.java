/*
 * Handles the CLIENT_OPEN_TOPIC message from the web page by opening TopicBodyActivity for one
 * topic. The message's GroupId and TopicId go into an "args" bundle as groupId and topicId, with a
 * fixed from value of 2.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.elnoren.mobile.group.ui.TopicBodyActivity;
import com.fanzhou.ui.WebClient;
import com.fanzhou.util.StringUtil;

import org.json.JSONObject;

/**
 * 打开课程论坛某主题的回复讨论界面
 */
public class OpenTopicProtocol extends BaseJsProtocol {

    public OpenTopicProtocol(Activity activity, WebClient webClient) {
        super(activity, webClient);
        protocolName = "CLIENT_OPEN_TOPIC";
    }

    @Override
    public void handleMessage(String msg) {
        if (StringUtil.isEmpty(msg)) {
            return;
        }

        try {
            // Missing keys fall back to the optString and optInt defaults, so the activity still
            // opens; only malformed JSON ends in the catch and opens nothing.
            JSONObject json = new JSONObject(msg);
            String GroupId = json.optString("GroupId");
            int TopicId = json.optInt("TopicId");
            Bundle args = new Bundle();
            args.putString("groupId", GroupId);
            args.putInt("topicId", TopicId);
            args.putInt("from", 2);
            Intent intent = new Intent(getActivity(), TopicBodyActivity.class);
            intent.putExtra("args", args);
            getActivity().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
