package com.elnoren.mobile.live;

/**
 * The one-second progress tick: refreshes the progress while a stream is on (updateProgress posts
 * the next tick); it ends when the stream stops or the player is released.
 */
class ProgressUpdateTask implements Runnable {
    final LiveVideoController controller;

    ProgressUpdateTask(LiveVideoController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        // With the player gone or stopped, this run does nothing, and no further tick follows from
        // it.
        if (controller.mediaPlayer != null && controller.playing) {
            controller.updateProgress(0);
        }
    }
}
