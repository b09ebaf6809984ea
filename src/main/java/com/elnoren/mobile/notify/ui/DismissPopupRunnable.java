/*
 * Dismisses the activity's tip popup when run. If the activity is finishing it does nothing,
 * because its window may already be gone.
 */
package com.elnoren.mobile.notify.ui;

class DismissPopupRunnable implements Runnable {

    /**
     * Activity that shows the popup
     */
    final CreateNoticeActivity activity;

    DismissPopupRunnable(CreateNoticeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (com.fanzhou.util.ActivityUtils.isFinishing(this.activity)) {
            return;
        }
        this.activity.tipPopup.dismiss();
    }
}
