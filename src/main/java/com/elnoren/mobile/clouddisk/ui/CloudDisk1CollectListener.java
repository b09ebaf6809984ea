/*
 * Acts on ResourceManager's answer to whether a cloud-disk file is already collected. A file that
 * is already there gets a toast naming its folder. With no resource, a FolderPickerDialog opens,
 * and the picked folder starts a CloudDisk1CollectTask for the file. A non-null resource with null
 * collectInfo falls through and nothing happens.
 */
package com.elnoren.mobile.clouddisk.ui;

import com.elnoren.mobile.clouddisk.CloudDiskFile;
import com.elnoren.mobile.resource.ResourceUtils;
import com.elnoren.mobile.resource.FolderInfo;
import com.elnoren.mobile.resource.FolderPickerDialog;
import com.elnoren.mobile.resource.Resource;
import com.elnoren.mobile.resource.ResourceManager;
import com.fanzhou.util.StringUtil;
import com.fanzhou.util.ToastUtil;

class CloudDisk1CollectListener implements ResourceManager.CollectCheckListener {

    final CloudDisk1Activity activity;
    final CloudDiskFile file;

    CloudDisk1CollectListener(CloudDisk1Activity activity, CloudDiskFile file){
        super();
        this.activity = activity;
        this.file = file;
    }

    @Override
    public void onCollectCheck(String url, String puid, Resource resource, Resource collectInfo) {
        if (resource != null) {
            if (collectInfo != null) {
                FolderInfo folderInfo = ResourceUtils.getFolderInfo(collectInfo);
                String target = "文件夹";
                // When the folder name equals the root-directory text, the folder word is dropped,
                // so the toast names only the root.
                if (StringUtil.isEqual("根目录", folderInfo.getFolderName())) {
                    target = "";
                }
				ToastUtil.show(activity, "该文件在" + folderInfo.getFolderName() + target
						+ "中已存在,不要重复收藏哦~");
                return;
            }

        } else {
            FolderPickerDialog folderPicker = new FolderPickerDialog(activity);
            folderPicker.setCallback(new FolderPickerDialog.Callback() {

                @Override
                public void onPickFolder(FolderInfo folder) {
                    // The picked folder's cfid becomes the target folder id, and the file is
                    // turned into a Resource only once a folder is picked.
                    CloudDisk1CollectTask task = new CloudDisk1CollectTask(activity, file.toResource(), folder.getCfid());
                    task.execute();

                }
            });
            folderPicker.show();
        }
    }
}
