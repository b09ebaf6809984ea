package com.elnoren.video.player;

import android.content.Context;
import android.media.AudioManager;

/**
 * Holds the music stream's audio focus for a player. focusState: 2 held, 1 ducking loss, 0 lost;
 * AudioFocusListener pauses and resumes the player as focus moves.
 */
public class AudioPlaybackController {
	VideoPlayerController player;
	int focusState;
	private final AudioManager audioManager;
	private AudioFocusListener focusListener;

	public AudioPlaybackController(Context context, VideoPlayerController player) {
		this.player = player;
		audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
	}

	/** Asks for the focus; answers whether it is held. */
	public boolean requestFocus() {
		// Created once and reused, so abandonFocus releases the same listener that was requested.
		if (focusListener == null)
			focusListener = new AudioFocusListener(this);
		// A refused request leaves focusState as it was, so an earlier 2 still counts as held.
		if (audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC,
				AudioManager.AUDIOFOCUS_GAIN) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED)
			focusState = 2;
		return focusState == 2;
	}

	public void abandonFocus() {
		if (focusListener != null)
			audioManager.abandonAudioFocus(focusListener);
		// Reset even when focus was never requested.
		focusState = 0;
	}
}
