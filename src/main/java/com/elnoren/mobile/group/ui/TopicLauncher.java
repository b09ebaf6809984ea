package com.elnoren.mobile.group.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.io.Serializable;

/**
 * Builds the intent that opens a topic: TopicBodyActivity with the extra "args".
 */
public class TopicLauncher {

    /** group and topic are the beans when the caller holds them, else null. */
    public static Intent createIntent(Context context, Serializable group, String groupId, Serializable topic, int topicId) {
        // Both ids are always put, so the topic can be loaded even when the beans are null.
        Bundle args = new Bundle();
        args.putString("groupId", groupId);
        args.putInt("topicId", topicId);
        if (group != null) {
            args.putSerializable("groupInfo", group);
        }
        if (topic != null) {
            args.putSerializable("topic", topic);
        }
        Intent intent = new Intent(context, TopicBodyActivity.class);
        intent.putExtra("args", args);
        return intent;
    }
}
