/*
 * Maps audio focus changes onto the controller's player and focusState. Gain plays and sets 2, a
 * duckable loss pauses and sets 1, and a transient or full loss pauses and sets 0. Any other value
 * leaves both untouched.
 */
package com.elnoren.video.player;

import android.media.AudioManager;

class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
	final AudioPlaybackController controller;

	AudioFocusListener(AudioPlaybackController host) {
		this.controller = host;
	}

	@Override
	public void onAudioFocusChange(int focusChange) {
		if (controller.player == null) // nothing to control yet
		{
			return;
		}
		switch (focusChange) {
		case AudioManager.AUDIOFOCUS_GAIN:
			// resume playback
			controller.focusState = 2;
			controller.player.play();

			break;

		case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
			controller.focusState = 1;
			controller.player.pause();
			break;

		case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
		case AudioManager.AUDIOFOCUS_LOSS:
			controller.focusState = 0;
			controller.player.pause();
			break;
		}
	}

}
