/*
 * Records one use of the fragment's historyKey in search history under type 14. An existing entry
 * has its count incremented and its time set to now; otherwise a new entry with count 1 is
 * inserted. The manager is obtained with the application context rather than the fragment's own
 * context.
 */
package com.elnoren.mobile.resource.ui;

import com.elnoren.mobile.search.SearchHistory;
import com.elnoren.mobile.search.dao.SearchHistoryManager;

class SearchHistoryRunnable implements Runnable {

    final ResourceSelectorFragment fragment;

    SearchHistoryRunnable(final ResourceSelectorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        SearchHistoryManager manager = SearchHistoryManager
                .getInstance(fragment.context.getApplicationContext());
        SearchHistory history = manager.find(14,
                fragment.historyKey);

        if (history != null) {
            history.setCount(history.getCount() + 1);
            history.setTime(System.currentTimeMillis());
            manager.update(history);
        } else {
            history = new SearchHistory();
            history.setCount(1);
            history.setTime(System.currentTimeMillis());
            history.setKey(fragment.historyKey);
            history.setType(14);
            manager.insert(history);
        }
    }
}
