package com.elnoren.mobile.chat.manager;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.exceptions.HyphenateException;

import java.util.HashMap;
import java.util.Map;

/**
 * IM calls the chat screens share; groups fetched from the IM server are kept here.
 */
public class ChatMessageManager {

    private static final Map<String, EMGroup> groups = new HashMap<String, EMGroup>();

    public static EMGroup getGroupFromServer(String groupId) throws HyphenateException {
        return EMClient.getInstance().groupManager().getGroupFromServer(groupId);
    }

    public static synchronized void updateGroup(EMGroup group) {
        groups.put(group.getGroupId(), group);
    }

    /** The group as last fetched, or null. */
    public static synchronized EMGroup getGroup(String groupId) {
        return groups.get(groupId);
    }
}
