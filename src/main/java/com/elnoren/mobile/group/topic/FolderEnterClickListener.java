package com.elnoren.mobile.group.topic;

import android.view.View;

import com.elnoren.mobile.group.TopicFolder;

/**
 * A tap on a row's enter button shows that folder's sub folders.
 */
class FolderEnterClickListener implements View.OnClickListener {

    final TopicFolderAdapter adapter;
    final TopicFolder folder;

    FolderEnterClickListener(TopicFolderAdapter adapter, TopicFolder folder) {
        this.adapter = adapter;
        this.folder = folder;
    }

    @Override
    public void onClick(View v) {
        adapter.listener.onEnterFolder(folder);
    }
}
