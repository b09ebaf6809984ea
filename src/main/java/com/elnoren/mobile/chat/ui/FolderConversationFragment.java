/*
 * Shows the conversations of one folder. The folder cache is read from the fragment arguments
 * under "folderCache" when the fragment attaches, and each refresh refills the shared
 * conversationList from it and sorts it. Pressing back sets a cancelled result carrying the host's
 * intent and returns false, leaving the back press unhandled.
 */
package com.elnoren.mobile.chat.ui;

import android.app.Activity;

import com.elnoren.mobile.chat.manager.ConversationFolderManager;

public class FolderConversationFragment extends ConversationBaseFragment {

    private ConversationFolderManager.FolderCache folderCache;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The arguments must hold this key before attach, since refreshConversations reads the
        // cache without a null check.
        folderCache = getArguments().getParcelable("folderCache");
    }

    @Override
    public void refreshConversations() {
        conversationList.clear();
        conversationList.addAll(folderCache.conversionInfoList);
        conversationManager.sortConversations(conversationList);
    }

    @Override
    public boolean onBackPressed() {
        hostActivity.setResult(Activity.RESULT_CANCELED, hostActivity.getIntent());
        return false;
    }

    @Override
    public boolean canGoBack() {
        return true;
    }
}
