/*
 * Holds one message as MailClient builds it: uid, subject and sender from a listing, plus, for a
 * fully loaded message, its HTML body and attachment descriptions with matching in-memory streams.
 */
package com.elnoren.email.bean;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class Email {

    private long uid;
    private String subject;
    private String from;

    /**
     * 邮件正文（html）
     */
    private String content;

    /**
     * The getters return these live lists, and MailClient.readPart appends an Attachment and its
     * stream together, so index i of both lists is the same attachment.
     */
    private List<Attachment> attachments = new ArrayList<>();

    /**
     * 附件文件流，与 attachments 顺序一致
     */
    private List<InputStream> attachmentsInputStreamsList = new ArrayList<>();

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<Attachment> getAttachments() {
        return attachments;
    }

    public List<InputStream> getAttachmentsInputStreamsList() {
        return attachmentsInputStreamsList;
    }
}
