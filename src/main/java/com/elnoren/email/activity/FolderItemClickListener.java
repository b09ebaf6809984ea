/*
 * Passes the full name of the tapped folder to the activity's onFolderSelected. The first row is
 * not a folder, so list position n maps to adapter item n - 1; for example, position 1 picks item
 * 0.
 */
package com.elnoren.email.activity;

import android.view.View;
import android.widget.AdapterView;

import com.elnoren.email.bean.FolderBean;
import com.elnoren.email.utils.CollectionUtils;

/**
 * 文件夹列表点击监听
 */

class FolderItemClickListener implements AdapterView.OnItemClickListener {

    final CreateFolderActivity activity;

    FolderItemClickListener(CreateFolderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 第一项不对应文件夹，忽略
        if (position == 0) {
            return;
        }
        // Taps are ignored while the activity's folder list is null or empty. A null adapter item
        // is skipped.
        if (!CollectionUtils.isEmpty(activity.folderList)) {
            FolderBean selectedFolder = (FolderBean) activity.folderAdapter.getItem(position - 1);
            if (selectedFolder != null) {
                CreateFolderActivity.onFolderSelected(activity, selectedFolder.getFullName());
            }
        }
    }
}
