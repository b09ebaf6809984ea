package com.elnoren.mobile.resource;

import android.view.View;

import java.util.List;

/**
 * Shows the subject search's matches on the main thread, with the tip when there are none.
 */
class SubjectSearchResultRunnable implements Runnable {
    final SearchFilterTask task;
    final List<Resource> result;

    SubjectSearchResultRunnable(SearchFilterTask task, List<Resource> result) {
        this.task = task;
        this.result = result;
    }

    @Override
    public void run() {
        SubjectSearchFragment owner = task.owner;
        // The search can end after the screen has begun closing; its list and views are then left
        // alone.
        if (owner.isFinishing()) {
            return;
        }
        // The list is replaced, not added to, so only the latest search's matches show.
        owner.resources.clear();
        owner.resources.addAll(result);
        owner.adapter.notifyDataSetChanged();
        owner.emptyTip.setVisibility(result.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
