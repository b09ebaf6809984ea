package com.elnoren.mobile.group.topic;

import com.elnoren.mobile.chat.manager.ChatMessageManager;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.exceptions.HyphenateException;

/**
 * Looks the group up on the chat server; a group that is not found, or an error, is handed on as
 * null.
 */
class GroupLookupThread extends Thread {

    final TopicListFragment fragment;
    final String groupId;

    GroupLookupThread(TopicListFragment fragment, String groupId) {
        this.fragment = fragment;
        this.groupId = groupId;
    }

    @Override
    public void run() {
        EMGroup group;
        try {
            group = ChatMessageManager.getGroupFromServer(groupId);
        } catch (HyphenateException e) {
            group = null;
        }
        fragment.handler.post(new GroupLoadRunnable(this, group));
    }
}
