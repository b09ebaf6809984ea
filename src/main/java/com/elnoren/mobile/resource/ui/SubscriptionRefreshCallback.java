package com.elnoren.mobile.resource.ui;

import android.content.Context;

import com.elnoren.mobile.resource.Resource;
import com.elnoren.mobile.resource.ResourceManager;

import java.util.List;

/**
 * Ends the search screen's loading and refreshes its adapter after a subscribe, whatever the
 * outcome; the result flags and message are ignored.
 */
class SubscriptionRefreshCallback implements ResourceManager.CopyCallback {

    final SubscriptionActionListener listener;

    SubscriptionRefreshCallback(final SubscriptionActionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onResult(Context context, List<Resource> list, boolean success,
            String message) {
        listener.fragment.loading = false;
        listener.fragment.adapter.notifyDataSetChanged();
    }

    @Override
    public void onCancel(Context context, List<Resource> list, boolean success,
            String message) {

    }
}
