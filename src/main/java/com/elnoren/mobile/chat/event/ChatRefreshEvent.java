package com.elnoren.mobile.chat.event;

/**
 * EventBus event: the chat should refresh; type tells what changed (1: a live ended).
 */
public class ChatRefreshEvent {
    /**
     * Final, so every subscriber sees the type the poster gave.
     */
    private final int type;

    public ChatRefreshEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
