/*
 * Stand-in for the Easemob IM SDK's EMContactManager: the blacklist, kept in memory.
 */
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class EMContactManager {

    private final Set<String> blackList = new LinkedHashSet<>();

    /**
     * Ignores both and only changes this in-memory set, while the SDK's call goes to the server
     * and throws HyphenateException on failure.
     */
    public synchronized void addUserToBlackList(String username, boolean both) {
        blackList.add(username);
    }

    public synchronized void removeUserFromBlackList(String username) {
        blackList.remove(username);
    }

    public synchronized List<String> getBlackListUsernames() {
        return new ArrayList<>(blackList);
    }
}
