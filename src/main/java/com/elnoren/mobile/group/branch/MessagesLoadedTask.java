package com.elnoren.mobile.group.branch;

import com.ndk.cxim.CXIMMessage;

import java.util.ArrayList;

/**
 * After a history page is put in front, keeps the rows that were shown in place.
 */
class MessagesLoadedTask implements Runnable {

    final GroupChatRoomFragment fragment;
    final ArrayList<CXIMMessage> data;

    MessagesLoadedTask(GroupChatRoomFragment fragment, ArrayList<CXIMMessage> data) {
        this.fragment = fragment;
        this.data = data;
    }

    @Override
    public void run() {
        // The new page takes positions 0 to size-1, so the row shown first before is now at size;
        // e.g. 20 loaded selects 20.
        fragment.listView.setSelection(data.size());
    }
}
