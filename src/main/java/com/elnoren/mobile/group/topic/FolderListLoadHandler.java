package com.elnoren.mobile.group.topic;

import android.view.View;

import com.elnoren.mobile.group.TopicFolder;
import com.fanzhou.util.ToastUtil;

/**
 * Shows the loaded folder tree on the folder screen, or the failure.
 */
class FolderListLoadHandler implements TopicFolderManager.FolderListCallback {

    final TopicFolderListFragment fragment;

    FolderListLoadHandler(TopicFolderListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadStart() {
        fragment.loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onFoldersLoaded(TopicFolder folder) {
        fragment.loadingView.setVisibility(View.GONE);
        fragment.showFolder(folder);
    }

    @Override
    public void onFoldersFailed(TopicFolder folder, String msg) {
        fragment.loadingView.setVisibility(View.GONE);
        ToastUtil.showToast(fragment.activity, msg);
    }
}
