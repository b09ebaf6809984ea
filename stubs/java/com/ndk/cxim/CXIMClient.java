/*
 * Stand-in for the CXIM chat SDK's client (com.ndk.cxim), which no registry serves. Chat rooms
 * and their messages are kept in memory: a joined room takes messages, a sent message gets the
 * next id, is stored in its room and reported to the delegates (state 1 sent, 0 not joined).
 */
package com.ndk.cxim;

import com.ndk.cxim.delegate.CXIMMessageDelegate;
import com.ndk.cxim.room.CXIMChatRoom;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public class CXIMClient {

    private final List<CXIMMessageDelegate> delegates = new CopyOnWriteArrayList<>();
    private final Map<String, List<CXIMMessage>> rooms = new HashMap<>();
    private final Set<String> joined = new HashSet<>();
    private long nextId = 1;

    public void addDelegate(CXIMMessageDelegate delegate) {
        delegates.add(delegate);
    }

    public void removeDelegate(CXIMMessageDelegate delegate) {
        delegates.remove(delegate);
    }

    public synchronized CXIMChatRoom joinChatRoom(String roomId) {
        joined.add(roomId);
        return new CXIMChatRoom(roomId);
    }

    public synchronized void leaveChatRoom(CXIMChatRoom room) {
        joined.remove(room.getRoomId());
    }

    /** Up to count messages of the room older than beforeId ("0": the newest), oldest first. */
    public synchronized ArrayList<CXIMMessage> getChatRoomMessages(String roomId, String beforeId, int count) {
        List<CXIMMessage> all = room(roomId);
        int end = all.size();
        if (!"0".equals(beforeId)) {
            end = 0;
            while (end < all.size() && Long.parseLong(all.get(end).getMessageId()) < Long.parseLong(beforeId)) {
                end++;
            }
        }
        return new ArrayList<>(all.subList(Math.max(0, end - count), end));
    }

    public void sendMessage(CXIMMessage message) {
        int state;
        synchronized (this) {
            state = joined.contains(message.getRecvUid()) ? 1 : 0;
            if (state == 1) {
                message.setMessageId(String.valueOf(nextId++));
                room(message.getRecvUid()).add(message);
            }
        }
        for (CXIMMessageDelegate delegate : delegates) {
            delegate.onMessageSent(message, state);
        }
    }

    private List<CXIMMessage> room(String roomId) {
        List<CXIMMessage> list = rooms.get(roomId);
        if (list == null) {
            list = new ArrayList<>();
            rooms.put(roomId, list);
        }
        return list;
    }
}
