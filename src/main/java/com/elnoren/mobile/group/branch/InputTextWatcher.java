package com.elnoren.mobile.group.branch;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Watches the typed text; the send button keeps the state the input modes give it.
 */
class InputTextWatcher implements TextWatcher {

    final GroupChatRoomFragment fragment;

    InputTextWatcher(GroupChatRoomFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * No callback acts on the text, so typing never changes the send button's state.
     */
    @Override
    public void afterTextChanged(Editable s) {
    }
}
