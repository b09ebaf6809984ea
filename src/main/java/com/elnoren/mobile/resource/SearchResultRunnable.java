/*
 * Applies one finished search on the handler's thread. It replaces the fragment's search list and
 * shows or hides the empty-result text. It then clears the searching flag and reruns the search if
 * the keyword changed meanwhile.
 */
package com.elnoren.mobile.resource;

import android.view.View;

import com.elnoren.mobile.yanchengshi.R;
import com.fanzhou.util.TextUtil;

import java.util.List;

class SearchResultRunnable implements Runnable {

    final SearchRunnable task;
    final List result;
    final String searchCurrent;

    SearchResultRunnable(SearchRunnable task, List result, String searchCurrent) {
        this.task = task;
        this.result = result;
        this.searchCurrent = searchCurrent;
    }

    @Override
    public void run() {
        if (task.host.isFinishing())
            return;
        task.host.searchList.clear();
        task.host.searchList.addAll(result);
        task.host.adapter.notifyDataSetChanged();
        if (task.host.searchList.isEmpty()) {
            task.host.tvSearchEmpty.setText(R.string.search_none);
            task.host.tvSearchEmpty.setVisibility(View.VISIBLE);
        } else {
            task.host.tvSearchEmpty.setVisibility(View.GONE);
        }
        task.host.onSearchFinished();

        task.host.searching = false;
        // Example: a scan for "ab" finishes after the user typed "abc"; the "ab" results are
        // shown, then search runs again for "abc".
        if (!TextUtil.isEquals(searchCurrent, task.host.searchKey)) {
            task.host.search(task.host.searchKey);
        }
    }
}
