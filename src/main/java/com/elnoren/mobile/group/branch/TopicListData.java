package com.elnoren.mobile.group.branch;

import com.elnoren.mobile.group.Topic;
import com.elnoren.mobile.group.TopicFolder;
import com.elnoren.mobile.group.UserAuth;

import java.util.ArrayList;
import java.util.List;

/**
 * A group's topic list as the group server sends it: hasRecs is 0 when the group has no topics.
 */
public class TopicListData {

    int hasRecs;
    long updateTime;
    /**
     * Gson fills these from the "data" object; each list starts empty, so a missing field leaves
     * an empty list, not null.
     */
    List<Topic> topTopics = new ArrayList<Topic>();
    public List<Topic> topics = new ArrayList<Topic>();
    ArrayList<TopicFolder> folders = new ArrayList<TopicFolder>();
    UserAuth auth;

    int getHasRecs() {
        return hasRecs;
    }
}
