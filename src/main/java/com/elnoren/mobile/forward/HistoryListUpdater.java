package com.elnoren.mobile.forward;

import android.view.View;

import java.util.List;

/**
 * update activity's view in the UI thread
 */
class HistoryListUpdater implements Runnable {
    /**
     * the loader that made the list
     */
    final HistoryLoader loader;
    /**
     * the history list to bind
     */
    final List items;

    /**
     * @param loader the loader that made the list
     * @param items the history list to bind
     */
    HistoryListUpdater(HistoryLoader loader, List items) {
        this.loader = loader;
        this.items = items;
    }

    public void run() {
        // The callback may run after the activity started finishing, and touching its views then
        // is skipped.
        if (loader.activity.isFinishing()) {
            return;
        }
        // An empty list hides the history tag and stops load-more, and a non-empty one shows the
        // tag and resets the footer.
        if (items.isEmpty()) {
            loader.activity.historyHeader.setHistoryTagVisibility(View.GONE);
            loader.activity.listFooter.setLoadEnable(false);
        } else {
            loader.activity.historyHeader.setHistoryTagVisibility(View.VISIBLE);
            loader.activity.listFooter.setLoadEnable(true);
            loader.activity.listFooter.reset();
        }
        loader.activity.historyList.clear();
        loader.activity.historyList.addAll(items);
        loader.activity.historyAdapter.notifyDataSetChanged();
        // Clears the caller's list after copying, so the same list object must not be relied on
        // afterwards.
        items.clear();
    }
}
