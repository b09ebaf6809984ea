package com.elnoren.video.player;

import android.os.Bundle;

/**
 * The series player for audio: like VideoPlaybackActivity, and it holds the audio focus while an
 * episode plays, so another app's sound pauses it.
 */
public class AudioPlaybackActivity extends VideoPlaybackActivity {
	AudioPlaybackController audioController;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TAG = "AudioPlayback";
		// Built after super.onCreate, which creates videoController.
		audioController = new AudioPlaybackController(this, videoController);
		// Replaces the episode and animation listeners that super.onCreate set.
		episodeAdapter.setEpisodeSelectListener(new VideoEpisodeClickHandler(this));
		hideAnim.setAnimationListener(new ControlsAnimationListener(this));
	}

	@Override
	void playEpisode(String url) {
		// Focus is asked for before every episode; a refusal does not stop playback.
		audioController.requestFocus();
		super.playEpisode(url);
	}

	@Override
	protected void onDestroy() {
		// Focus is given up before the base class releases the player.
		audioController.abandonFocus();
		super.onDestroy();
	}
}
