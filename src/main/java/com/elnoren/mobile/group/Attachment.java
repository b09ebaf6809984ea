package com.elnoren.mobile.group;

import com.elnoren.mobile.note.bean.AttRemind;
import com.elnoren.mobile.notify.NoticeInfo;
import com.elnoren.mobile.resource.YunPan;

/**
 * Something attached to a topic, note, notice or message; its type tells which att_ field holds
 * it (18: a cloud-disk file).
 */
public class Attachment {

    /** A notice (the first commit names no number for it). */
    public static final int TYPE_NOTICE = 20;

    private int attachmentType;
    private YunPan att_clouddisk;
    private AttRemind att_remind;
    private NoticeInfo att_notice;

    public int getAttachmentType() {
        return attachmentType;
    }

    public void setAttachmentType(int attachmentType) {
        this.attachmentType = attachmentType;
    }

    public YunPan getAtt_clouddisk() {
        return att_clouddisk;
    }

    public void setAtt_clouddisk(YunPan att_clouddisk) {
        this.att_clouddisk = att_clouddisk;
    }

    public AttRemind getAtt_remind() {
        return att_remind;
    }

    public void setAtt_remind(AttRemind att_remind) {
        this.att_remind = att_remind;
    }

    public void setAtt_notice(NoticeInfo att_notice) {
        this.att_notice = att_notice;
    }
}
