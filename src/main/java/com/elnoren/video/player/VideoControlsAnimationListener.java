/*
 * When the control panel's animation ends, hides the panel, drops its animation and clears the
 * video activity's controlsAnimating flag; start and repeat events do nothing.
 */
package com.elnoren.video.player;

import android.view.View;
import android.view.animation.Animation;

class VideoControlsAnimationListener implements Animation.AnimationListener {
	final VideoPlaybackActivity activity;

	VideoControlsAnimationListener(VideoPlaybackActivity host) {
		this.activity = host;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		activity.controlPanel.setVisibility(View.GONE);
		activity.controlPanel.clearAnimation();
		activity.controlsAnimating = false;
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
}
