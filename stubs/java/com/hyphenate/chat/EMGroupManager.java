/*
 * Stand-in for the Easemob IM SDK's EMGroupManager: groups kept in memory. Joining makes the
 * group known; an empty id is refused.
 */
package com.hyphenate.chat;

import com.hyphenate.exceptions.HyphenateException;

import java.util.HashMap;
import java.util.Map;

public class EMGroupManager {

    private final Map<String, EMGroup> groups = new HashMap<>();

    public synchronized void joinGroup(String groupId) throws HyphenateException {
        if (groupId == null || groupId.isEmpty()) {
            throw new HyphenateException(600, "group id is empty");
        }
        if (!groups.containsKey(groupId)) {
            groups.put(groupId, new EMGroup(groupId));
        }
    }

    /** The group as the server holds it; 605 when it does not exist. */
    public synchronized EMGroup getGroupFromServer(String groupId) throws HyphenateException {
        EMGroup group = groups.get(groupId);
        if (group == null) {
            throw new HyphenateException(605, "group does not exist");
        }
        return group;
    }
}
