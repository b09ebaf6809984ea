package com.elnoren.mobile.group.topic;

import android.view.View;

import com.elnoren.mobile.group.TopicFolder;
import com.elnoren.mobile.yanchengshi.R;
import com.fanzhou.util.StringUtil;
import com.fanzhou.util.ToastUtil;

/**
 * Follows moving the topic into a folder: on success the folder listeners are told and the
 * screen closes; otherwise the message shows.
 */
class FolderOperationHandler implements TopicFolderManager.FolderOperationCallback {

    final TopicFolderListFragment fragment;

    FolderOperationHandler(TopicFolderListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChildLoadStart() {
        fragment.loadingView.setVisibility(View.VISIBLE);
    }

    /** The manager's success path: the topic now lies in the folder. */
    @Override
    public void onChildLoadSuccess(TopicFolder folder, String msg) {
        fragment.loadingView.setVisibility(View.GONE);
        fragment.folderManager.notifyFolderChanged(fragment.rootFolder, folder, fragment.topic);
        ToastUtil.showToast(fragment.activity, StringUtil.isEmpty(msg)
                ? fragment.activity.getString(R.string.topic_folder_moved) : msg);
        fragment.activity.finish();
    }

    @Override
    public void onChildLoadError(String msg) {
        fragment.loadingView.setVisibility(View.GONE);
        ToastUtil.showToast(fragment.activity, msg);
    }
}
