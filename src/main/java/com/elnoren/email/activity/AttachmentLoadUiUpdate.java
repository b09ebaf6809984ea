/*
 * Opens an attachment once it has been written out. A null filePath means the write failed and
 * only a toast is shown. Otherwise the path is saved on the attachment, and a view intent with the
 * file URI and its MIME type is started.
 */
package com.elnoren.email.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.elnoren.email.R;
import com.elnoren.email.utils.FileUtils;
import com.elnoren.email.utils.ToastUtils;

import java.io.File;

/**
 * 附件写出后用系统应用打开
 */

class AttachmentLoadUiUpdate implements Runnable {

    final AttachmentLoadTask task;
    final String filePath;

    AttachmentLoadUiUpdate(AttachmentLoadTask task, String filePath) {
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
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // setDataAndType sets both the URI and the type together; setting them with separate
        // setData and setType calls would make each clear the other.
        intent.setDataAndType(Uri.fromFile(new File(filePath)), FileUtils.getMimeType(filePath));
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtils.show(activity, R.string.email_attachment_no_app);
        }
    }
}
