/*
 * Posted by SearchRunnable when the keyword changed mid-scan; unless the fragment is finishing, it
 * clears the searching flag and searches again with the current keyword.
 */
package com.elnoren.mobile.resource;

class SearchRestartRunnable implements Runnable {
    final SearchRunnable task;

    SearchRestartRunnable(SearchRunnable task) {
        this.task = task;
    }

    @Override
    public void run() {
        if (task.host.isFinishing())
            return;
        task.host.searching = false;
        task.host.search(task.host.searchKey);
    }
}
