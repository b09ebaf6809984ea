package com.elnoren.mobile.group;

import java.io.Serializable;

/**
 * What a topic or a forward carries: its type (3-6 a subject) and the bean of that type.
 */
public class Attachment implements Serializable {

    private int attachmentType;
    private AttSubject att_subject;

    public int getAttachmentType() {
        return attachmentType;
    }

    public void setAttachmentType(int attachmentType) {
        this.attachmentType = attachmentType;
    }

    public AttSubject getAtt_subject() {
        return att_subject;
    }

    public void setAtt_subject(AttSubject att_subject) {
        this.att_subject = att_subject;
    }
}
