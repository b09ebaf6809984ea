package com.elnoren.mobile.group.branch;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touching the message list closes the keyboard and the panels.
 */
class MessageListTouchListener implements View.OnTouchListener {

    final GroupChatRoomFragment fragment;

    MessageListTouchListener(GroupChatRoomFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        fragment.resetInputModes();
        // Returning false leaves the touch unconsumed, so the list still scrolls and its rows
        // still get clicks.
        return false;
    }
}
