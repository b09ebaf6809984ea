package com.elnoren.mobile.group.ui;

import android.content.Context;

import com.elnoren.core.BaseFragment;
import com.hyphenate.chat.EMClient;

/**
 * A group's info page.
 */
public class GroupShowFragment extends BaseFragment {

    /** Removes the group's local conversation with its messages. */
    public void deleteGroupConversation(Context context, String chatId) {
        // Passing true removes the stored messages along with the conversation itself.
        EMClient.getInstance().chatManager().deleteConversation(chatId, true);
    }
}
