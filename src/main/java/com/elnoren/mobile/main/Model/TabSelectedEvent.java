package com.elnoren.mobile.main.Model;

/**
 * EventBus event: the current tab of the main screen was tapped again.
 */
public class TabSelectedEvent {

    /**
     * Set once in the constructor and never changed, so one event can go to several subscribers.
     */
    private final int tabIndex;

    public TabSelectedEvent(int tabIndex) {
        this.tabIndex = tabIndex;
    }

    public int getTabIndex() {
        return tabIndex;
    }
}
