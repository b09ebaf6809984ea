/*
 * Handles a tap on a reply popup menu entry. It closes the popup, then copies the reply's content
 * to the system clipboard using the adapter's context.
 */
package com.elnoren.mobile.group.topic;

import android.text.ClipboardManager;
import android.view.View;
import android.widget.PopupWindow;

import com.elnoren.mobile.group.TopicReply;

class CopyReplyClickListener implements View.OnClickListener {
    final TopicReplyAdapter adapter;
    final PopupWindow popup;
    final TopicReply reply;

    CopyReplyClickListener(TopicReplyAdapter replyAdapter, PopupWindow popupWindow, TopicReply topicReply) {
        this.adapter = replyAdapter;
        this.popup = popupWindow;
        this.reply = topicReply;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onClick(View view) {
        // The popup is dismissed before the null check, so it closes even when there is no reply
        // to copy.
        popup.dismiss();
        if (reply == null) {
            return;
        }
        ((ClipboardManager) adapter.context.getSystemService("clipboard")).setText(reply.getContent());
    }
}
