package com.elnoren.mobile.live;

/**
 * Hides the buffering indicator shown after an error or an early end.
 */
class HideStatusTask implements Runnable {
    final LiveVideoController controller;

    HideStatusTask(LiveVideoController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        // Changes views, so run it on the main thread only.
        controller.hideBuffering();
    }
}
