/*
 * Reports the result of saving an attachment. A null filePath means failure. Otherwise the path is
 * saved on the attachment and shown in the success toast.
 */
package com.elnoren.email.activity;

import com.elnoren.email.R;
import com.elnoren.email.utils.ToastUtils;

/**
 * 附件保存结果提示
 */

class AttachmentSaveUiUpdate implements Runnable {

    final AttachmentSaveTask task;
    final String filePath;

    AttachmentSaveUiUpdate(AttachmentSaveTask task, String filePath) {
        this.task = task;
        this.filePath = filePath;
    }

    @Override
    public void run() {
        EmailDetailActivity activity = task.holder.attachmentInfo.activity;
        if (filePath == null) {
            ToastUtils.show(activity, R.string.email_attachment_failed);
            return;
        }
        task.holder.attachmentInfo.attachment.setFilePath(filePath);
        // The saved path is put into the email_attachment_saved format string, so the user sees
        // where the file went.
        ToastUtils.show(activity, activity.getString(R.string.email_attachment_saved, filePath));
    }
}
