/*
 * Creates a folder through MailClient, using the name last typed in the activity's dialog. It then
 * posts the result to onFolderChanged on the UI thread.
 */
package com.elnoren.email.activity;

import com.elnoren.email.R;

/**
 * 在邮件服务器上新建文件夹
 */

class CreateFolderTask implements Runnable {

    final CreateFolderClickListener listener;

    CreateFolderTask(CreateFolderClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        final CreateFolderActivity activity = listener.activity;
        boolean created;
        try {
            // folderNameInput is read when the task runs, so it holds the trimmed text from the
            // dialog's last edit.
            created = activity.mailClient.createFolder(activity.folderNameInput);
        } catch (Exception e) {
            // An exception counts the same as a false result: the user sees the failure string.
            created = false;
        }
        // A true result picks the success string and anything else picks the failure string;
        // onFolderChanged shows it and reloads the folders.
        final int resultResId = created ? R.string.email_create_folder_success : R.string.email_create_folder_failed;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.onFolderChanged(resultResId);
            }
        });
    }
}
