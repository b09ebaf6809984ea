/*
 * Handles a long press on a sender's avatar in the chat history. For any sender id other than
 * "course_user_id", it forwards the contact to the activity and consumes the event. For that id it
 * returns false, so the press is not consumed.
 */
package com.elnoren.mobile.chat.ui;

import android.view.View;

import com.elnoren.mobile.contacts.ContactPersonInfo;
import com.hyphenate.chat.EMMessage;

class MessageLongClickListener implements View.OnLongClickListener {

    final ChatHistoryAdapter adapter;
    final EMMessage message;
    final ContactPersonInfo contact;

    MessageLongClickListener(ChatHistoryAdapter adapter, EMMessage message, ContactPersonInfo contact) {
        this.adapter = adapter;
        this.message = message;
        this.contact = contact;
    }

    @Override
    public boolean onLongClick(View v) {
        if (!"course_user_id".equals(message.getFrom())) {
            adapter.activity.onAvatarLongClick(contact);
            return true;
        }
        return false;
    }
}
