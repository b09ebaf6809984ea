/*
 * Replaces the search fragment's result list with the matches and refreshes its adapter, then
 * shows the no-result tip when the list is empty and hides it otherwise. It reaches the fragment
 * through the task, so the fragment's list, adapter and tip view must be set before run()
 * executes.
 */
package com.elnoren.mobile.resource.ui;

import android.view.View;

import com.elnoren.mobile.resource.Resource;
import com.elnoren.mobile.yanchengshi.R;

import java.util.List;

/**
 * Shows the matches of a search, on the main thread, with a tip when there are none.
 */
class SearchResultRunnable implements Runnable {

    final SearchFilterTask task;

    final List<Resource> matches;

    SearchResultRunnable(SearchFilterTask task, List<Resource> matches) {
        this.task = task;
        this.matches = matches;
    }

    @Override
    public void run() {
        SubscriptionSearchFragment fragment = task.fragment;
        // Clearing first means each run shows only this search's matches, not those left from an
        // earlier keyword.
        fragment.resultList.clear();
        fragment.resultList.addAll(matches);
        fragment.adapter.notifyDataSetChanged();
        if (matches.isEmpty()) {
            fragment.tipView.setText(R.string.search_no_result);
            fragment.tipView.setVisibility(View.VISIBLE);
        } else {
            fragment.tipView.setVisibility(View.GONE);
        }
    }
}
