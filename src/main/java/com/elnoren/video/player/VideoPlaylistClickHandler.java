/*
 * Handles a tap on an episode for VideoPlaybackActivity, with episodeNumber counting from one and
 * positions from zero. A tap on the current episode is refused, and so is one past
 * playableEpisodeCount unless canPlayAll is set. With 4 playable episodes, position 4 returns
 * false. Otherwise the video is switched, stopped, reset and played.
 */
package com.elnoren.video.player;

import android.util.Log;

class VideoPlaylistClickHandler implements VideoEpisodeAdapter.VideoEpisodeSelectListener {
	final VideoPlaybackActivity activity;

 	VideoPlaylistClickHandler(VideoPlaybackActivity host) {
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
		// seriesInfo must already be set here, since its abstract is read without a check.
		activity.currentVideo.setStrAbstract(activity.seriesInfo.abstracts);
		activity.stopPlayback();
		activity.videoController.reset();
		activity.playEpisode(mRes);

		Log.i(activity.TAG, "episode button clicked "
				+ (activity.episodeNumber - 1));
		return true;
	}

}
