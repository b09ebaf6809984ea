/*
 * Stand-in for the Easemob IM SDK's EMGroupManager: the IM server's groups, kept in memory.
 */
package com.hyphenate.chat;

import com.hyphenate.exceptions.HyphenateException;

import java.util.HashMap;
import java.util.Map;

public class EMGroupManager {

    public static final int GROUP_NOT_EXIST = 605;

    private final Map<String, EMGroup> groups = new HashMap<>();

    /** Creates the group on the stand-in's server side under the given id. */
    public synchronized EMGroup createGroup(String groupId, String groupName) {
        EMGroup group = new EMGroup(groupId, groupName);
        groups.put(groupId, group);
        return group;
    }

    public synchronized void destroyGroup(String groupId) {
        groups.remove(groupId);
    }

    public synchronized EMGroup getGroupFromServer(String groupId) throws HyphenateException {
        EMGroup group = groups.get(groupId);
        if (group == null) {
            throw new HyphenateException(GROUP_NOT_EXIST, "group " + groupId + " does not exist");
        }
        return group;
    }

    /** The group as the IM holds it, or null. */
    public synchronized EMGroup getGroup(String groupId) {
        return groups.get(groupId);
    }

    /** Joining makes the group known; an empty id is refused. */
    public synchronized void joinGroup(String groupId) throws HyphenateException {
        if (groupId == null || groupId.isEmpty()) {
            throw new HyphenateException(600, "group id is empty");
        }
        if (!groups.containsKey(groupId)) {
            groups.put(groupId, new EMGroup(groupId, groupId));
        }
    }
}
