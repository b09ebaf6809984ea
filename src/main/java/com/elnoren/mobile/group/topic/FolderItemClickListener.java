package com.elnoren.mobile.group.topic;

import android.view.View;

import com.elnoren.mobile.group.TopicFolder;

/**
 * A tap on a folder row picks that folder.
 */
class FolderItemClickListener implements View.OnClickListener {

    final TopicFolderAdapter adapter;
    final TopicFolder folder;

    FolderItemClickListener(TopicFolderAdapter adapter, TopicFolder folder) {
        this.adapter = adapter;
        this.folder = folder;
    }

    @Override
    public void onClick(View v) {
        adapter.listener.onFolderClick(folder);
    }
}
