package com.elnoren.mobile.live;

import android.view.View;

/**
 * Hides the player controls some time after the last interaction.
 */
class HideControlsTask implements Runnable {
    final LiveVideoController controller;

    HideControlsTask(LiveVideoController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        // Touches a view, so it must run on the main thread.
        controller.controlPanel.setVisibility(View.GONE);
    }
}
