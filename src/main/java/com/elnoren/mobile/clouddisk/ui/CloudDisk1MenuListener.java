/*
 * Turns a chosen popup-menu item into one of five CloudDisk1Activity actions by comparing the
 * item's text with string resources. The menu is dismissed first, whatever was picked, and text
 * matching none of the labels does nothing. The upload label comes from the bookstore R, the other
 * labels from the yanchengshi R.
 */
package com.elnoren.mobile.clouddisk.ui;

import com.fanzhou.bookstore.R;

import com.fanzhou.util.StringUtil;
import com.fanzhou.widget.MenuPopupWindow;

class CloudDisk1MenuListener implements MenuPopupWindow.OnMenuSelectedListener {

    final CloudDisk1Activity activity;
    final MenuPopupWindow menu;

    CloudDisk1MenuListener(CloudDisk1Activity activity,MenuPopupWindow menu){
        super();
        this.activity = activity;
        this.menu = menu;
    }

    @Override
    public void onMenuSelected(String item) {
        menu.dismiss();

        // Matching is by displayed text, so the menu must be built from these same string
        // resources or the items stop matching.
        if (StringUtil.isEqual(item, activity.getString(R.string.cloud_upload_file))) {
            activity.uploadFile();
        } else if (StringUtil.isEqual(item,
                activity.getString(com.elnoren.mobile.yanchengshi.R.string.cloud_file_descreption))) {
            activity.showFileDescription();
        } else if (StringUtil.isEqual(item,
                activity.getString(com.elnoren.mobile.yanchengshi.R.string.cloud_pc_upload))) {
            activity.showPcUpload();
        } else if (StringUtil.isEqual(item,
                activity.getString(com.elnoren.mobile.yanchengshi.R.string.create_folder))) {
            activity.showCreateFolderDialog(0, null);

        } else if (StringUtil.isEqual(item,
                activity.getString(com.elnoren.mobile.yanchengshi.R.string.batch_editing))) {
            activity.startBatchEdit();

        }
    }
}
