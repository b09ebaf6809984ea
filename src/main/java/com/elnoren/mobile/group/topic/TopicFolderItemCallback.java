/*
 * Routes folder row actions from the topic list adapter into the topic list fragment. A folder tap
 * opens the folder, while edit and delete first close the row's swipe menu and then act.
 */
package com.elnoren.mobile.group.topic;

import com.elnoren.mobile.group.TopicFolder;
import com.elnoren.mobile.group.ui.TopicFolderListItem;
import com.elnoren.mobile.group.ui.TopicListAdapter;

class TopicFolderItemCallback implements TopicListAdapter.FolderItemListener {
    final TopicListFragment fragment;

    TopicFolderItemCallback(TopicListFragment topicListFragment) {
        this.fragment = topicListFragment;
    }

    @Override
    public void onFolderClick(TopicFolder topicFolder) {
        fragment.openFolder(topicFolder);
    }

    @Override
    public void onFolderEditClick(TopicFolderListItem topicFolderItem, TopicFolder topicFolder) {
        // The menu is closed before selection so the row is back to its normal state when the
        // fragment updates.
        topicFolderItem.closeMenu(true);
        // The edit action passes false together with the tapped folder to the fragment's selection
        // toggle.
        fragment.toggleFolderSelection(false, topicFolder);
    }

    @Override
    public void onFolderDeleteClick(TopicFolderListItem topicFolderItem, TopicFolder topicFolder) {
        topicFolderItem.closeMenu(true);
        // The menu is still closed for a null folder, but nothing is asked of the fragment.
        if (topicFolder == null) {
            return;
        }
        fragment.confirmDeleteFolder(topicFolder);
    }
}
