/*
 * Retries a failed flower-count load on the main tab activity, at most twice per activity, and
 * does nothing once the count is loaded.
 */
package com.elnoren.mobile.main.ui;

import com.elnoren.mobile.fanya.flower.FanyaFlowerCounter;

class FanyaFlowerCallback implements FanyaFlowerCounter.FanyaFlowerListener {

    final MainTabActivity activity;

    FanyaFlowerCallback(MainTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadFailed() {
        if (activity.isFinishing()) {
            return;
        }
        // fanyaFlowerRetryCount lives on the activity and goes 0, 1, 2, so the third failure stops
        // retrying; the reload starts before the counter is bumped.
        if (activity.fanyaFlowerRetryCount < 2) {
            activity.loadFanyaFlowerCount();
            activity.fanyaFlowerRetryCount++;
        }
    }

    @Override
    public void onLoaded(int flowerCount) {

    }
}
