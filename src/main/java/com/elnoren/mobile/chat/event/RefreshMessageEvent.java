package com.elnoren.mobile.chat.event;

/**
 * EventBus event: the message list should reload.
 */
public class RefreshMessageEvent {
}
