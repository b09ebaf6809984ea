/*
 * Retries a failed flower-count load on the main tab activity up to two times, and ignores
 * successful loads.
 */
package com.elnoren.mobile.main.ui;

import com.elnoren.mobile.resource.flower.FlowerCounter;

class FlowerCountCallback implements FlowerCounter.OnFlowerCountListener {

    final MainTabActivity activity;

    FlowerCountCallback(MainTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadFailed() {
        if (activity.isFinishing()) {
            return;
        }
        // flowerRetryCount is shared with the activity; the values 0 and 1 allow a reload and 2
        // stops further retries.
        if (activity.flowerRetryCount < 2) {
            activity.loadFlowerCount();
            activity.flowerRetryCount++;
        }
    }

    @Override
    public void onLoaded(int flowerCount) {

    }
}
