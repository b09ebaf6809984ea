/*
 * Carries the clicked attachment's AttachmentInfo into a load task and its UI update.
 */
package com.elnoren.email.activity;

class AttachmentLoadHolder {

    final AttachmentInfo attachmentInfo;

    AttachmentLoadHolder(AttachmentInfo attachmentInfo) {
        this.attachmentInfo = attachmentInfo;
    }
}
