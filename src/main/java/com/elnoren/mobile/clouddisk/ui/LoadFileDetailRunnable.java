/*
 * Starts loading a cloud file's details for CloudFileDetailActivity. It builds the file's path,
 * URL-encodes it into the cloud file info API URL, and restarts the activity's loader under a
 * fixed id with FileInfoLoaderCallbacks handling the reply. A blank owner id or an empty path ends
 * the run before any loader starts.
 */
package com.elnoren.mobile.clouddisk.ui;

import android.os.Bundle;

import com.fanzhou.util.StringUtil;
import com.fanzhou.util.ToastUtil;

import com.elnoren.mobile.ApiUrls;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

class LoadFileDetailRunnable implements Runnable {

    final FileDetailLoadListener owner;

    LoadFileDetailRunnable(FileDetailLoadListener owner){
        super();
        this.owner = owner;
    }

    @Override
    public void run() {
        // No URL can be built without an owner id, so nothing loads.
        if (StringUtil.isBlank(owner.activity.ownerId)) {
            return;
        }

        // 30979 is the id of the file detail loader
        owner.activity.loaderManager.destroyLoader(30979);
        final Bundle args = new Bundle();
        try {
            String path = null;
            // With no folderPath the file's parent path is used; otherwise the path is folderPath,
            // a slash and the cloud file's name.
            if (owner.activity.folderPath == null) {
                path = owner.file.getParentPath();
            } else {
                // Encoded once below, as the parent-path branch is.
                path = owner.activity.folderPath + "/" + owner.activity.cloudFile.getName();
            }
            // By this point the old loader is already destroyed, so an empty path leaves no loader
            // running, only the toast.
            if (StringUtil.isEmpty(path)) {
                ToastUtil.showToast(owner.activity, "获取文件详情失败");
                return;
            }
            String url = ApiUrls.getCloudFileInfoUrl(owner.activity.ownerId,
                    URLEncoder.encode(path, "utf-8"));
            args.putString("apiUrl", url);

            // Destroying first makes initLoader create a fresh loader with these args; with the id
            // still alive, initLoader would reuse the old loader and ignore the new args.
            owner.activity.loaderManager.initLoader(
                    30979, args, owner.activity.new FileInfoLoaderCallbacks());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
}
