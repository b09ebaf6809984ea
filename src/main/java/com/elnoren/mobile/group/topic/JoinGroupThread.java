/*
 * Background thread that joins a chat group through the Hyphenate client, then sends a bulletin
 * message from the current user to that group. The outcome is posted to the fragment's handler, so
 * the UI step runs on the handler's thread rather than on this worker.
 */
package com.elnoren.mobile.group.topic;

import com.elnoren.mobile.chat.manager.ChatMessageManager;
import com.elnoren.mobile.chat.util.ChatMessageFactory;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.exceptions.HyphenateException;

class JoinGroupThread extends Thread {
    final String groupId;
    final TopicListFragment fragment;

    JoinGroupThread(TopicListFragment topicListFragment, String groupId) {
        this.fragment = topicListFragment;
        this.groupId = groupId;
    }

    @Override
    public void run() {
        // These start as success with an empty message and change only in the catch block, so a
        // clean run posts (true, "").
        boolean joined = true;
        String message = "";
        try {
            EMClient.getInstance().groupManager().joinGroup(this.groupId);
            EMMessage bulletin = ChatMessageFactory.createBulletinMessage();
            bulletin.setFrom(this.fragment.user.getId());
            bulletin.setTo(this.groupId);
            ChatMessageManager.sendMessage(bulletin);
        } catch (HyphenateException e) {
            joined = false;
            e.printStackTrace();
            message = e.getMessage();
        }
        // The result is always posted, whether or not the join succeeded, so the fragment learns
        // the outcome either way.
        this.fragment.handler.post(new JoinGroupResultRunnable(this, message, joined));
    }
}
