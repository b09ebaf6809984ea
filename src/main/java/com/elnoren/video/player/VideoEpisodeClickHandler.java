/*
 * Handles a tap on an episode for AudioPlaybackActivity, whose episodeNumber counts from one while
 * positions count from zero. A tap on the current episode is refused, and so is one past
 * playableEpisodeCount unless canPlayAll is set. With 2 playable episodes, position 2 (episode 3)
 * returns false. Otherwise the episode is switched, stopped, reset and played.
 */
package com.elnoren.video.player;

import android.util.Log;

class VideoEpisodeClickHandler implements VideoEpisodeAdapter.VideoEpisodeSelectListener {
	final AudioPlaybackActivity activity;

 	VideoEpisodeClickHandler(AudioPlaybackActivity host) {
		this.activity = host;
	}

	@Override
	public boolean onEpisodeClick(int position) {
		if (position + 1 == activity.episodeNumber)
			return false;
		if (position + 1 > activity.playableEpisodeCount && !activity.canPlayAll)
			return false; // beyond the playable episodes

		activity.episodeNumber = position + 1;
		activity.currentVideo = activity.playList
				.get(activity.episodeNumber - 1);

		final String mRes = activity.resolveEpisodeUrl(activity.currentVideo);
		// The abstract is copied only when series info exists.
		if (activity.seriesInfo != null)
			activity.currentVideo.setStrAbstract(activity.seriesInfo.abstracts);
		activity.stopPlayback();
		activity.videoController.reset();
		activity.playEpisode(mRes);

		Log.i(activity.TAG, "episode button clicked " + (activity.episodeNumber - 1));
		return true;
	}

}
