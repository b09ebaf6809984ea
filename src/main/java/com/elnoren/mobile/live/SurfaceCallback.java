/*
 * Keeps the controller's surfaceHolder current and attaches or detaches the display of whatever
 * player exists at that moment; a player created later only has the stored holder.
 */
package com.elnoren.mobile.live;

import android.view.SurfaceHolder;

/**
 * Gives the player the surface while it exists.
 */
class SurfaceCallback implements SurfaceHolder.Callback {
    final LiveVideoController controller;

    SurfaceCallback(LiveVideoController controller) {
        this.controller = controller;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        controller.surfaceHolder = holder;
        if (controller.mediaPlayer != null) {
            controller.mediaPlayer.setDisplay(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        controller.surfaceHolder = holder;
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The display is detached so the player stops drawing to a surface that is going away.
        if (controller.mediaPlayer != null) {
            controller.mediaPlayer.setDisplay(null);
        }
    }
}
