/*
 * Holds one group topic: its text, pictures, attachments, counters, group and creator, with
 * setters for most fields. Parcelling writes the whole object graph through Java serialization,
 * and CREATOR reads it back with a cast, so the nested Group, TopicImage and Attachment objects
 * travel inside it rather than through their own Parcel code.
 */
package com.elnoren.mobile.group;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

/**
 * A topic of a group, as the group server sends it. It travels in a Parcel as its serialized
 * form.
 */
public class Topic implements Parcelable, Serializable {

    private int id;
    private String title;
    private String content;
    private List<TopicImage> content_imgs;
    private List<Attachment> attachment;
    private String photo;
    private String lastReply;
    private int reply_count;
    private int top;
    private int choice;
    private int isPraise;
    private int praise_count;
    private int alreadlyRead;
    /** 1 for an activity topic, which opens its first attachment directly. */
    private int active;
    private int createrId;
    /**
     * Inside a parcelled Topic the group travels serialized, so its bbsid, check and showPic
     * survive here, unlike when a Group is parcelled on its own.
     */
    private Group group;
    private String shareUrl;
    private String createrName;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<TopicImage> getContent_imgs() {
        return content_imgs;
    }

    public void setContent_imgs(List<TopicImage> content_imgs) {
        this.content_imgs = content_imgs;
    }

    public List<Attachment> getAttachment() {
        return attachment;
    }

    public void setAttachment(List<Attachment> attachment) {
        this.attachment = attachment;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getLastReply() {
        return lastReply;
    }

    public void setLastReply(String lastReply) {
        this.lastReply = lastReply;
    }

    public int getReply_count() {
        return reply_count;
    }

    public void setReply_count(int reply_count) {
        this.reply_count = reply_count;
    }

    public int getTop() {
        return top;
    }

    public void setTop(int top) {
        this.top = top;
    }

    public int getChoice() {
        return choice;
    }

    public void setChoice(int choice) {
        this.choice = choice;
    }

    public int getIsPraise() {
        return isPraise;
    }

    public void setIsPraise(int isPraise) {
        this.isPraise = isPraise;
    }

    public int getPraise_count() {
        return praise_count;
    }

    public void setPraise_count(int praise_count) {
        this.praise_count = praise_count;
    }

    public int getAlreadlyRead() {
        return alreadlyRead;
    }

    public void setAlreadlyRead(int alreadlyRead) {
        this.alreadlyRead = alreadlyRead;
    }

    /**
     * Any value other than 1, including the default 0, reads as not an activity topic.
     */
    public boolean isActiveTopic() {
        return active == 1;
    }

    public int getCreaterId() {
        return createrId;
    }

    public Group getGroup() {
        return group;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getCreaterName() {
        return createrName;
    }

    @Override
    public int describeContents() {
        // 0: the flattened form holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Every object reachable from this topic, down through the lists, must be Serializable, or
        // the write fails.
        dest.writeSerializable(this);
    }

    public static final Creator<Topic> CREATOR = new Creator<Topic>() {
        @Override
        public Topic createFromParcel(Parcel in) {
            // The cast holds because writeToParcel wrote this class; the result is a new
            // deserialized object, not the sender's instance.
            return (Topic) in.readSerializable();
        }

        @Override
        public Topic[] newArray(int size) {
            return new Topic[size];
        }
    };
}
