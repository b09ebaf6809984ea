/*
 * Stand-in for the Easemob IM SDK's EMGroup: a group known to the IM server, in memory.
 */
package com.hyphenate.chat;

public class EMGroup {

    private final String groupId;

    EMGroup(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupId() {
        return groupId;
    }
}
