/*
 * Handles a click in the attachment action dialog. It starts a task by item index: 0 loads the
 * attachment to open it, 1 saves it, and any other index exports it for sending. Each task gets a
 * holder wrapping this object, so the task and its UI update can reach the activity and the
 * attachment.
 */
package com.elnoren.email.activity;

import android.content.DialogInterface;

import com.elnoren.email.bean.Attachment;
import com.elnoren.email.utils.ThreadUtils;

/**
 * 附件操作对话框：打开、保存到本地、发送，各自在后台线程写出附件
 */

class AttachmentInfo implements DialogInterface.OnClickListener {

    final EmailDetailActivity activity;
    final Attachment attachment;
    final int position;

    AttachmentInfo(EmailDetailActivity activity, Attachment attachment, int position) {
        this.activity = activity;
        this.attachment = attachment;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == 0) {
            // activity.email is read when the item is clicked, so it is the email that was shown
            // when the dialog opened.
            ThreadUtils.execute(new AttachmentLoadTask(new AttachmentLoadHolder(this), activity.email));
        } else if (which == 1) {
            ThreadUtils.execute(new AttachmentSaveTask(new AttachmentSaveHolder(this), activity.email));
        } else {
            ThreadUtils.execute(new AttachmentExportTask(new AttachmentExportHolder(this), activity.email));
        }
    }
}
