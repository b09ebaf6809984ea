/*
 * Carries the clicked attachment's AttachmentInfo into a save task and its UI update.
 */
package com.elnoren.email.activity;

class AttachmentSaveHolder {

    final AttachmentInfo attachmentInfo;

    AttachmentSaveHolder(AttachmentInfo attachmentInfo) {
        this.attachmentInfo = attachmentInfo;
    }
}
