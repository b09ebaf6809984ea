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

    private AttTopic att_topic;
    private com.elnoren.mobile.note.AttNote att_note;
    private com.elnoren.mobile.note.bean.AttWebPage att_web;
    private AttGroupInfo att_group;
    private com.elnoren.mobile.chat.AttChatCourse att_chat_course;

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
}
