package com.elnoren.mobile.live;

import java.util.Map;

/**
 * Gets the live status per stream name, on the main thread.
 */
public interface LiveStatusListener {
    /**
     * Keys are stream names; values are status codes such as LivePresenter.STATUS_LIVING.
     */
    void onLiveStatus(Map<String, Integer> status);
}
