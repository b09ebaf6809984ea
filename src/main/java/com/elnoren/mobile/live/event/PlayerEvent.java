package com.elnoren.mobile.live.event;

/**
 * EventBus event: the live player was touched or is about to take the full screen, so views over
 * it (keyboards, popups) can give way.
 */
public class PlayerEvent {
}
