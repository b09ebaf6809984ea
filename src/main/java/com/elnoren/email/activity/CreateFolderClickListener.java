/*
 * Handles the cancel and confirm buttons of the create-folder dialog. Cancel only dismisses the
 * dialog. Confirm with a non-empty name shows a progress message, starts CreateFolderTask through
 * ThreadUtils and then dismisses the dialog. An empty name shows a hint and leaves the dialog
 * open.
 */
package com.elnoren.email.activity;

import android.text.TextUtils;
import android.view.View;

import com.elnoren.email.R;
import com.elnoren.email.utils.ThreadUtils;
import com.elnoren.email.utils.ToastUtils;

/**
 * 创建文件夹按钮点击事件
 */

class CreateFolderClickListener implements View.OnClickListener {

    final CreateFolderActivity activity;

    CreateFolderClickListener(CreateFolderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_cancel) {
            activity.dialog.dismiss();
        } else if (v.getId() == R.id.tv_confirm) {
            // The name is read from the activity's folderNameInput field, so that field must hold
            // the typed text by the time confirm is tapped.
            if (TextUtils.isEmpty(activity.folderNameInput)) {
                ToastUtils.show(activity, R.string.email_create_folder_hint);
                return;
            }
            activity.showProgress(R.string.email_create_folder_dialog_hint);
            ThreadUtils.execute(new CreateFolderTask(this));
            activity.dialog.dismiss();
        }
    }
}
