/*
 * Carries a group's ids, name, logo, creator and introduction as an attachment; it has getters
 * only, so its values come in through deserialization rather than through code here.
 */
package com.elnoren.mobile.group;

import java.io.Serializable;

/**
 * A group as an attachment.
 */
public class AttGroupInfo implements Serializable {

    private String groupId;
    private String bbsId;
    private String groupName;
    private String groupLogo;
    private String creatorId;
    private String creatorName;
    /**
     * Stays 0 when the sent data has no creation time.
     */
    private long createTime;
    private String introduce;

    public String getGroupId() {
        return groupId;
    }

    public String getBbsId() {
        return bbsId;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getGroupLogo() {
        return groupLogo;
    }

    public String getCreatorId() {
        return creatorId;
    }

    public String getCreatorName() {
        return creatorName;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getIntroduce() {
        return introduce;
    }
}
