/*
 * Plays a playlist of audio episodes with no picture, starting at a 0-based index. The playlist
 * JSON is parsed on a worker thread, and the result is handed back to the UI thread through
 * onPlayListLoaded. That method fills the shared items list, which the episode grid also shows,
 * and then starts the chosen item. Each playItem call asks for the audio focus before loading a
 * url into the VideoPlayerController. The controller's callbacks then keep the play button text
 * and the time label in step.
 */
package com.elnoren.video.player;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.elnoren.video.R;
import com.elnoren.video.database.SSVideoPlayListBean;
import com.elnoren.video.document.PlayListInfo;
import com.fanzhou.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Plays the audio episodes of the playlist JSON in EXTRA_PLAY_LIST from EXTRA_INDEX (0-based),
 * holding the audio focus; the grid numbers the episodes by position.
 */
public class AudioPlayerActivity3 extends Activity implements VideoPlayerController.PlayerCallback {
	public static final String EXTRA_PLAY_LIST = "playList";
	public static final String EXTRA_INDEX = "index";

	PlayListInfo playlist;
	VideoPlayerController player;
	AudioPlaybackController audioController;
	AudioEpisodeAdapter episodeAdapter;
	List<SSVideoPlayListBean> items = new ArrayList<SSVideoPlayListBean>();
	TextView titleView;
	TextView timeView;
	Button playButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.video_player);
		// The layout is shared with the video player, so the picture surface and the download
		// button are hidden here.
		findViewById(R.id.svVideo).setVisibility(View.GONE);
		findViewById(R.id.btnDownload).setVisibility(View.GONE);
		titleView = (TextView) findViewById(R.id.tvTitle);
		timeView = (TextView) findViewById(R.id.tvTime);
		playButton = (Button) findViewById(R.id.btnPlay);
		playButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// When the player is neither playing nor paused, for example before the first
				// load, a tap does nothing.
				if (player.isPlaying())
					player.pause();
				else if (player.isPaused())
					player.play();
			}
		});
		player = new VideoPlayerController(this);
		player.setPlayerCallback(this);
		audioController = new AudioPlaybackController(this, player);
		episodeAdapter = new AudioEpisodeAdapter(this, items);
		episodeAdapter.setDisplayMode(2);
		episodeAdapter.setEpisodeSelectListener(new AudioEpisodeSelectionHandler(this));
		((GridView) findViewById(R.id.gvEpisodes)).setAdapter(episodeAdapter);
		// The parser is built on the UI thread from the intent's JSON, but parsePlayList runs on
		// the new thread.
		final PlayListParser parser = new JsonPlayListParser(getIntent().getStringExtra(EXTRA_PLAY_LIST));
		new Thread(new Runnable() {
			@Override
			public void run() {
				final List<SSVideoPlayListBean> episodes = new ArrayList<SSVideoPlayListBean>();
				// The episodes are appended to a fresh local list, so the adapter's items list is
				// only touched later, on the UI thread.
				final PlayListInfo info = parser.parsePlayList(episodes);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						onPlayListLoaded(info, episodes);
					}
				});
			}
		}).start();
	}

	void onPlayListLoaded(PlayListInfo info, List<SSVideoPlayListBean> episodes) {
		// The index is 0-based and defaults to 0. With three episodes, index 3 fails the check
		// below and only the toast shows.
		int index = getIntent().getIntExtra(EXTRA_INDEX, 0);
		// The episodes go into the grid before the index check, so they are listed even when
		// nothing can play.
		items.addAll(episodes);
		episodeAdapter.notifyDataSetChanged();
		if (index < 0 || index >= items.size()) {
			ToastUtil.showToast(this, getString(R.string.video_playlist_empty));
			return;
		}
		// The playlist info is given the same items list the adapter uses, so both see one list.
		info.setItems(items);
		info.setCurrentIndex(index);
		playlist = info;
		episodeAdapter.setSelectedIndex(index);
		playItem(playlist.getCurrentItem());
	}

	void stopPlayback() {
		player.pause();
	}

	void resetPlayer() {
		player.reset();
		timeView.setText("");
	}

	void playItem(SSVideoPlayListBean item) {
		titleView.setText(item.getStrVideoName());
		// The focus is asked for before each load, and the answer is not checked, so loading goes
		// on either way.
		audioController.requestFocus();
		player.load(item.getStrVideoRemoteUrl());
		episodeAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onDestroy() {
		player.release();
		// The player is released before the focus is given up.
		audioController.abandonFocus();
		super.onDestroy();
	}

	@Override
	public void onPaused(int progress) {
		playButton.setText(R.string.video_play);
	}

	@Override
	public void onProgressChanged(int progress) {
		// Shows the progress over the duration, for example "01:05/04:00", through the shared
		// formatTime.
		timeView.setText(VideoPlaybackActivity.formatTime(progress) + "/"
				+ VideoPlaybackActivity.formatTime(player.getDuration()));
		// Each progress tick resets the button to "pause", undoing any "play" set earlier.
		playButton.setText(R.string.video_pause);
	}

	@Override
	public void onVideoReady() {
	}

	@Override
	public void onBufferingUpdate2(int percentage) {
	}

	@Override
	public void onPlaybackCompleted() {
		playButton.setText(R.string.video_play);
	}

	@Override
	public void onPlayerError() {
		playButton.setText(R.string.video_play);
		ToastUtil.showToast(this, getString(R.string.video_play_error));
	}

	@Override
	public void onTimedText2(String text) {
	}

	@Override
	public void onInfo2(int info) {
	}
}
