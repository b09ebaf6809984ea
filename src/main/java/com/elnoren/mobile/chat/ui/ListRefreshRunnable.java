package com.elnoren.mobile.chat.ui;

/**
 * Shows the loaded conversations in the list.
 */
class ListRefreshRunnable implements Runnable {

    final ConversationLoadTask task;

    ListRefreshRunnable(ConversationLoadTask task) {
        this.task = task;
    }

    /**
     * Run on the main thread; the list redraws from the fragment's data.
     */
    @Override
    public void run() {
        task.fragment.adapter.notifyDataSetChanged();
    }
}
