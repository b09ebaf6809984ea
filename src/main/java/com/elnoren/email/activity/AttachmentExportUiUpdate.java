/*
 * Finishes the send action once an attachment has been written out. A null filePath means the
 * write failed and only a toast is shown. Otherwise the path is saved on the attachment, and a
 * send intent with the file as its stream goes through a chooser.
 */
package com.elnoren.email.activity;

import android.content.Intent;
import android.net.Uri;

import com.elnoren.email.R;
import com.elnoren.email.utils.FileUtils;
import com.elnoren.email.utils.ToastUtils;

import java.io.File;

/**
 * 附件写出后交给其他应用发送
 */

class AttachmentExportUiUpdate implements Runnable {

    final AttachmentExportTask task;
    final String filePath;

    AttachmentExportUiUpdate(AttachmentExportTask task, String filePath) {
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
        // Saving the path on the attachment before sending keeps the written file's location on
        // the Attachment object.
        task.holder.attachmentInfo.attachment.setFilePath(filePath);
        Intent intent = new Intent(Intent.ACTION_SEND);
        // The MIME type comes from the file path, so apps that cannot take that type are left out
        // of the chooser.
        intent.setType(FileUtils.getMimeType(filePath));
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(filePath)));
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.email_attachment_export)));
    }
}
