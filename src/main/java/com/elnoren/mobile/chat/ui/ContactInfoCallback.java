package com.elnoren.mobile.chat.ui;

import com.elnoren.mobile.contacts.ContactPersonInfo;
import com.hyphenate.chat.EMMessage;

/**
 * Receives a sender's contact looked up again for a history row; a found contact goes into the
 * adapter's cache and the rows are rebuilt.
 */
class ContactInfoCallback {

    final ChatHistoryAdapter adapter;
    final EMMessage message;

    ContactInfoCallback(ChatHistoryAdapter adapter, EMMessage message) {
        this.adapter = adapter;
        this.message = message;
    }

    /**
     * A null contact changes nothing; a found one is cached under the sender's id, so every row
     * from that sender picks it up on redraw.
     */
    void onContactLoaded(ContactPersonInfo info) {
        if (info != null) {
            adapter.contactCache.put(message.getFrom(), info);
            adapter.notifyDataSetChanged();
        }
    }
}
