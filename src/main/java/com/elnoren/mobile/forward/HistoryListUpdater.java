package com.elnoren.mobile.forward;

import android.view.View;

import java.util.List;

/**
 * update activity's view in the UI thread
 */
class HistoryListUpdater implements Runnable {
    /**
     * the outer class object
     */
    final HistoryLoader outer;
    /**
     * the history list to bind
     */
    final List items;

    /**
     * @param outer the outer class object
     * @param items the history list to bind
     */
    HistoryListUpdater(HistoryLoader outer, List items) {
        this.outer = outer;
        this.items = items;
    }

    public void run() {
        // The callback may run after the activity started finishing, and touching its views then
        // is skipped.
        if (outer.activity.isFinishing()) {
            return;
        }
        // An empty list hides the history tag and stops load-more, and a non-empty one shows the
        // tag and resets the footer.
        if (items.isEmpty()) {
            outer.activity.historyHeader.setHistoryTagVisibility(View.GONE);
            outer.activity.listFooter.setLoadEnable(false);
        } else {
            outer.activity.historyHeader.setHistoryTagVisibility(View.VISIBLE);
            outer.activity.listFooter.setLoadEnable(true);
            outer.activity.listFooter.reset();
        }
        outer.activity.historyList.clear();
        outer.activity.historyList.addAll(items);
        outer.activity.historyAdapter.notifyDataSetChanged();
        // Clears the caller's list after copying, so the same list object must not be relied on
        // afterwards.
        items.clear();
    }
}
