package com.elnoren.mobile.group;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The last loaded topic list of each group, shown before a reload; an edit elsewhere drops it.
 */
public class TopicListCache {

    private static final TopicListCache instance = new TopicListCache();

    /**
     * Lists are stored as given, not copied. The lock guards the map, not the lists inside it.
     */
    private final Map<String, List<Topic>> lists = new HashMap<>();

    public static TopicListCache getInstance() {
        return instance;
    }

    /**
     * Returns null when nothing was put for groupId, or after invalidate().
     */
    public synchronized List<Topic> get(String groupId) {
        return lists.get(groupId);
    }

    public synchronized void put(String groupId, List<Topic> topics) {
        lists.put(groupId, topics);
    }

    /**
     * Drops every group's list at once, not just the edited group's list.
     */
    public synchronized void invalidate() {
        lists.clear();
    }
}
