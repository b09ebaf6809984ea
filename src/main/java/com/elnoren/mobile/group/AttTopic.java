/*
 * Holds a topic attached to something else: id, title, text, image addresses, share address,
 * creator and the owning group. Every value is read-only here, and the nested group type is
 * Serializable too, so the whole attachment serializes as one object.
 */
package com.elnoren.mobile.group;

import java.io.Serializable;
import java.util.List;

/**
 * A topic as an attachment, with the group (att_group) it belongs to.
 */
public class AttTopic implements Serializable {

    private long id;
    private String title;
    private String content;
    private List<String> images;
    private String shareUrl;
    private String creatorId;
    private String creatorName;
    /**
     * Nested group of the topic, null when the sent data has none.
     */
    private TopicGroup att_group;

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public List<String> getImages() {
        return images;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getCreatorId() {
        return creatorId;
    }

    public String getCreatorName() {
        return creatorName;
    }

    public TopicGroup getAtt_group() {
        return att_group;
    }

    /** The group of an attached topic. */
    public static class TopicGroup implements Serializable {

        private String id;
        private String bbsId;
        private String name;

        public String getId() {
            return id;
        }

        public String getBbsId() {
            return bbsId;
        }

        public String getName() {
            return name;
        }
    }
}
