/*
 * Switches the activity's playlist to a tapped episode. A tap on the current index is refused.
 * Otherwise playback is stopped and reset before the index moves and the new item plays, and true
 * lets the adapter highlight it.
 */
package com.elnoren.video.player;

class AudioEpisodeSelectionHandler implements AudioEpisodeAdapter.AudioEpisodeSelectListener {
		final AudioPlayerActivity3 activity;

		AudioEpisodeSelectionHandler(AudioPlayerActivity3 activity) {
			this.activity = activity;
		}

		@Override
		public boolean onEpisodeClick(int position) {
			if ( position == activity.playlist.getCurrentIndex() ) // click selected episode
				return false;
			activity.stopPlayback();
			activity.resetPlayer();
			activity.playlist.setCurrentIndex(position);
			activity.playItem(activity.playlist.getCurrentItem());
			return true;
		}
		
	}
