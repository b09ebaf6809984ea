/*
 * Copies one attachment's stream, chosen by the holder's position in the email's stream list, into
 * a file named after the attachment. The resulting path is passed to runOnUiThread in an
 * AttachmentSaveUiUpdate. A null or empty stream list ends the task before anything is saved or
 * posted.
 */
package com.elnoren.email.activity;

import com.elnoren.email.bean.Email;
import com.elnoren.email.utils.CollectionUtils;
import com.elnoren.email.utils.FileUtils;

import java.io.File;

/**
 * 附件保存到本地任务
 */

class AttachmentSaveTask implements Runnable {

    final AttachmentSaveHolder holder;
    final Email email;

    AttachmentSaveTask(AttachmentSaveHolder holder, Email email) {
        this.holder = holder;
        this.email = email;
    }

    @Override
    public void run() {
        if (CollectionUtils.isEmpty(email.getAttachmentsInputStreamsList())) {
            return;
        }
        String filePath = FileUtils.saveToFile(baseName(holder.attachmentInfo.attachment.getFileName()), email.getAttachmentsInputStreamsList().get(holder.attachmentInfo.position));
        holder.attachmentInfo.activity.runOnUiThread(new AttachmentSaveUiUpdate(this, filePath));
    }

    /**
     * Strips directories from the name, so "x/y/notes.txt" becomes "notes.txt". Null passes
     * through unchanged.
     */
    private static String baseName(String fileName) {
        if (fileName == null) {
            return null;
        }
        return new File(fileName).getName();
    }
}
