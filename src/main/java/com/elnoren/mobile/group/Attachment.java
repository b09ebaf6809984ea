/*
 * Holds one attachment of any kind: attachmentType is an int tag and each att_ field holds one
 * kind of content. Nothing here ties the tag to a field, so code that builds an attachment must
 * set both the type and the matching att_ field, and readers must pick the field by the type. The
 * whole object is java.io.Serializable, so whatever sits in its att_ fields has to be serializable
 * too for it to travel.
 */
package com.elnoren.mobile.group;

import com.elnoren.mobile.note.bean.AttRemind;
import com.elnoren.mobile.notify.NoticeInfo;
import com.elnoren.mobile.resource.YunPan;

/**
 * Something attached to a topic, note, notice or message; its type tells which att_ field holds
 * it (18: a cloud-disk file).
 */
public class Attachment implements java.io.Serializable {

    /** A notice. */
    public static final int TYPE_NOTICE = 20;
    /** A user card (no other attachment uses this number). */
    public static final int TYPE_USER_CARD = 21;

    /**
     * The tag and the att_ setters are independent; setting a field does not change
     * attachmentType.
     */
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

    /**
     * att_notice and att_user have setters but no getter in this class.
     */
    public void setAtt_notice(NoticeInfo att_notice) {
        this.att_notice = att_notice;
    }

    private com.elnoren.mobile.group.widget.UserForwordInfo att_user;

    public void setAtt_user(com.elnoren.mobile.group.widget.UserForwordInfo att_user) {
        this.att_user = att_user;
    }

    /**
     * Of these six, only att_subject has a setter; topic, note, web page, group and chat course
     * can only be read here.
     */
    private AttSubject att_subject;
    private AttTopic att_topic;
    private com.elnoren.mobile.note.AttNote att_note;
    private com.elnoren.mobile.note.bean.AttWebPage att_web;
    private AttGroupInfo att_group;
    private com.elnoren.mobile.chat.AttChatCourse att_chat_course;

    /** Types 3-6: a subject (a resource). */
    public AttSubject getAtt_subject() {
        return att_subject;
    }

    public void setAtt_subject(AttSubject att_subject) {
        this.att_subject = att_subject;
    }

    public AttTopic getAtt_topic() {
        return att_topic;
    }

    public com.elnoren.mobile.note.AttNote getAtt_note() {
        return att_note;
    }

    public com.elnoren.mobile.note.bean.AttWebPage getAtt_web() {
        return att_web;
    }

    public AttGroupInfo getAtt_group() {
        return att_group;
    }

    public com.elnoren.mobile.chat.AttChatCourse getAtt_chat_course() {
        return att_chat_course;
    }

    /**
     * Read-only and null unless the sent data carries an address.
     */
    private String url;

    public String getUrl() {
        return url;
    }
}
