/*
 * Carries the clicked attachment's AttachmentInfo into an export task and its UI update.
 */
package com.elnoren.email.activity;

class AttachmentExportHolder {

    final AttachmentInfo attachmentInfo;

    AttachmentExportHolder(AttachmentInfo attachmentInfo) {
        this.attachmentInfo = attachmentInfo;
    }
}
