package com.elnoren.mobile.group.branch;

import android.view.View;

/**
 * Focus on the input closes the smile panel and opens the keyboard.
 */
class InputFocusChangeListener implements View.OnFocusChangeListener {

    final GroupChatRoomFragment fragment;

    InputFocusChangeListener(GroupChatRoomFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Only gaining focus acts; losing it leaves both modes as they are.
        if (hasFocus) {
            fragment.setEmojiMode(false);
            fragment.setInputMode(true);
        }
    }
}
