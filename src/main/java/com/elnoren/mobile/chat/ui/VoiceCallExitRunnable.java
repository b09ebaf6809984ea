/*
 * Runs the exit sequence of a voice call activity on its root layout: an alpha animation followed
 * by a finish posted on the same view.
 */
package com.elnoren.mobile.chat.ui;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.elnoren.mobile.yanchengshi.R;

class VoiceCallExitRunnable implements Runnable {

    final VoiceCallActivity activity;

    VoiceCallExitRunnable(VoiceCallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Starts an 800 ms fade-out and finishes once it has run.
        Animation animation = new AlphaAnimation(1.0f, 0.0f);
        animation.setDuration(800);
        activity.findViewById(R.id.root_layout).startAnimation(animation);
        // The finish is timed by its own 800 ms delay rather than by the animation's end, so
        // changing one duration means changing the other to keep them in step.
        activity.findViewById(R.id.root_layout).postDelayed(new Runnable() {
            public void run() {
                activity.finish();
            }
        }, 800);
    }
}
