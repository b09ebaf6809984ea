/*
 * Each run only forwards to the controller's layoutLarge, so it can be posted to a handler.
 */
package com.elnoren.mobile.live;

/**
 * Lays the player out full screen.
 */
class LargeLayoutTask implements Runnable {
    final LiveVideoController controller;

    LargeLayoutTask(LiveVideoController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        controller.layoutLarge();
    }
}
