/*
 * Handles the cancel and confirm buttons of the rename-folder dialog. Cancel dismisses it. Confirm
 * shows a progress message, runs RenameFolderTask through ThreadUtils and dismisses the dialog.
 * The folder's current name is kept for the unchanged-name check.
 */
package com.elnoren.email.activity;

import android.text.TextUtils;
import android.view.View;

import com.elnoren.email.R;
import com.elnoren.email.utils.ThreadUtils;
import com.elnoren.email.utils.ToastUtils;

/**
 * 重命名文件夹按钮点击事件
 */

class RenameFolderClickListener implements View.OnClickListener {

    final CreateFolderActivity activity;
    final String folderName;

    RenameFolderClickListener(CreateFolderActivity activity, String folderName) {
        this.activity = activity;
        this.folderName = folderName;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_cancel) {
            activity.dialog.dismiss();
        } else if (v.getId() == R.id.tv_confirm) {
            // An empty name shows the create-folder hint and leaves the dialog open.
            if (TextUtils.isEmpty(activity.folderNameInput)) {
                ToastUtils.show(activity, R.string.email_create_folder_hint);
                return;
            }
            // The new name must differ by more than letter case, so renaming "Work" to "WORK" is
            // refused with a hint and the dialog stays open.
            if (activity.folderNameInput.equalsIgnoreCase(folderName)) {
                ToastUtils.show(activity, R.string.email_rename_folder_hint);
                return;
            }
            activity.showProgress(R.string.email_rename_folder_dialog_hint);
            ThreadUtils.execute(new RenameFolderTask(this));
            activity.dialog.dismiss();
        }
    }
}
