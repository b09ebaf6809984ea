/*
 * Renames a mail folder from the listener's folderName to the activity's folderNameInput through
 * MailClient, blocking on the network. It then reports a success or failure string id to
 * CreateFolderActivity.onFolderChanged on the UI thread.
 */
package com.elnoren.email.activity;

import com.elnoren.email.R;

/**
 * 在邮件服务器上重命名文件夹
 */

class RenameFolderTask implements Runnable {

    final RenameFolderClickListener listener;

    RenameFolderTask(RenameFolderClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        final CreateFolderActivity activity = listener.activity;
        boolean renamed;
        try {
            renamed = activity.mailClient.renameFolder(listener.folderName, activity.folderNameInput);
        } catch (Exception e) {
            // Any exception from the server call is reported as a failed rename.
            renamed = false;
        }
        final int resultResId = renamed ? R.string.email_rename_folder_success : R.string.email_rename_folder_failed;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.onFolderChanged(resultResId);
            }
        });
    }
}
