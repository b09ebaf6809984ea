/*
 * Stand-in for the CXIM chat SDK's chat room (com.ndk.cxim), which no registry serves.
 */
package com.ndk.cxim.room;

public class CXIMChatRoom {

    private final String roomId;

    public CXIMChatRoom(String roomId) {
        this.roomId = roomId;
    }

    public String getRoomId() {
        return roomId;
    }
}
