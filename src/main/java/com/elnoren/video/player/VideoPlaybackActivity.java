/*
 * Plays a series of video episodes. In onCreate, createParser supplies a parser whose
 * parsePlayList runs on a worker thread, and onPlayListLoaded then takes the series info and
 * episodes on the UI thread. The episode chosen there becomes currentVideo. Its url comes from
 * resolveEpisodeUrl, which picks a local file or the remote url, and playEpisode loads it. After
 * that, VideoPlayerController callbacks update the time, subtitle and play button. The surface's
 * holder is handed to the controller when the surface is created and cleared when it is destroyed.
 */
package com.elnoren.video.player;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.elnoren.video.R;
import com.elnoren.video.database.DownloadStatusDao;
import com.elnoren.video.database.LocalVideoDao;
import com.elnoren.video.database.SSVideoLocalVideoBean;
import com.elnoren.video.database.SSVideoPlayListBean;
import com.elnoren.video.document.VideoSeriesInfo;
import com.elnoren.video.download.VideoDownloadActivity;
import com.fanzhou.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Plays a series: the playlist JSON in EXTRA_PLAY_LIST is read off the main thread, then episode
 * EXTRA_EPISODE (1-based) plays. Without EXTRA_CAN_PLAY_ALL only the first EXTRA_PLAYABLE_COUNT
 * episodes can be chosen. A tap on the picture hides or shows the controls.
 */
public class VideoPlaybackActivity extends Activity implements VideoPlayerController.PlayerCallback,
		SurfaceHolder.Callback {
	public static final String EXTRA_PLAY_LIST = "playList";
	public static final String EXTRA_EPISODE = "episode";
	public static final String EXTRA_PLAYABLE_COUNT = "playableCount";
	public static final String EXTRA_CAN_PLAY_ALL = "canPlayAll";

	/**
	 * Subclasses overwrite this after super.onCreate.
	 */
	String TAG = "VideoPlayback";
	View controlPanel;
	/**
	 * Set when the hide animation starts; while it is true, taps on the picture are ignored.
	 */
	boolean controlsAnimating;
	/**
	 * 1-based episode number taken from the intent, defaulting to 1.
	 */
	int episodeNumber;
	int playableEpisodeCount;
	boolean canPlayAll;
	SSVideoPlayListBean currentVideo;
	/**
	 * Shared with episodeAdapter, so filling it and calling notifyDataSetChanged updates the grid.
	 */
	List<SSVideoPlayListBean> playList = new ArrayList<SSVideoPlayListBean>();
	VideoSeriesInfo seriesInfo;
	VideoPlayerController videoController;
	VideoEpisodeAdapter episodeAdapter;
	Animation hideAnim;
	PlayListParser parser;
	TextView titleView;
	TextView timeView;
	TextView subtitleView;
	Button playButton;
	View downloadButton;
	private DownloadStatusDao downloadDao;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.video_player);
		controlPanel = findViewById(R.id.controlPanel);
		titleView = (TextView) findViewById(R.id.tvTitle);
		timeView = (TextView) findViewById(R.id.tvTime);
		subtitleView = (TextView) findViewById(R.id.tvSubtitle);
		playButton = (Button) findViewById(R.id.btnPlay);
		downloadButton = findViewById(R.id.btnDownload);
		SurfaceView surface = (SurfaceView) findViewById(R.id.svVideo);
		surface.getHolder().addCallback(this);
		surface.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toggleControls();
			}
		});
		playButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				togglePlay();
			}
		});
		downloadButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(VideoPlaybackActivity.this, VideoDownloadActivity.class);
				// The download screen gets a new ArrayList holding the current episodes.
				intent.putExtra(VideoDownloadActivity.EXTRA_PLAY_LIST, new ArrayList<SSVideoPlayListBean>(playList));
				intent.putExtra(VideoDownloadActivity.EXTRA_OWNER_ID, seriesInfo.getSerid());
				startActivity(intent);
			}
		});
		downloadDao = new DownloadStatusDao(this);
		videoController = new VideoPlayerController(this);
		videoController.setPlayerCallback(this);
		episodeAdapter = new VideoEpisodeAdapter(this, playList);
		// The episode click handler gets this activity, so a tap can reach its members.
		episodeAdapter.setEpisodeSelectListener(new VideoPlaylistClickHandler(this));
		((GridView) findViewById(R.id.gvEpisodes)).setAdapter(episodeAdapter);
		hideAnim = AnimationUtils.loadAnimation(this, android.R.anim.fade_out);
		// Its listener is attached here; subclasses replace it in their own onCreate.
		hideAnim.setAnimationListener(new VideoControlsAnimationListener(this));
		episodeNumber = getIntent().getIntExtra(EXTRA_EPISODE, 1);
		canPlayAll = getIntent().getBooleanExtra(EXTRA_CAN_PLAY_ALL, true);
		// The parser must exist before the thread starts, because onPlayListLoaded later reads its
		// series info and download flag.
		parser = createParser();
		new Thread(new Runnable() {
			@Override
			public void run() {
				final List<SSVideoPlayListBean> episodes = new ArrayList<SSVideoPlayListBean>();
				// The parsed PlayListInfo is not kept; only the filled list and the parser's
				// fields are used.
				parser.parsePlayList(episodes);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						onPlayListLoaded(episodes);
					}
				});
			}
		}).start();
	}

	/** The parser of this screen's playlist; called once from onCreate. */
	protected PlayListParser createParser() {
		return new JsonPlayListParser(getIntent().getStringExtra(EXTRA_PLAY_LIST));
	}

	void onPlayListLoaded(List<SSVideoPlayListBean> episodes) {
		// The parse can finish after the screen has closed, so a finishing activity ignores the
		// result.
		if (isFinishing())
			return;
		playList.addAll(episodes);
		seriesInfo = parser.getSeriesInfo();
		// Defaults to the whole list size, so without the extra every episode counts as playable.
		playableEpisodeCount = getIntent().getIntExtra(EXTRA_PLAYABLE_COUNT, playList.size());
		titleView.setText(seriesInfo.getTitle());
		downloadButton.setVisibility(parser.canDownload() ? View.VISIBLE : View.GONE);
		episodeAdapter.notifyDataSetChanged();
		// For example, with 5 episodes, numbers 1 to 5 are accepted, while 0 or 6 only show the
		// toast after the grid is filled.
		if (episodeNumber < 1 || episodeNumber > playList.size()) {
			ToastUtil.showToast(this, getString(R.string.video_playlist_empty));
			return;
		}
		// The episode number is 1-based, so episode 3 is list item 2.
		currentVideo = playList.get(episodeNumber - 1);
		// Each episode gets the series abstract.
		currentVideo.setStrAbstract(seriesInfo.abstracts);
		episodeAdapter.setSelectedIndex(episodeNumber - 1);
		playEpisode(resolveEpisodeUrl(currentVideo));
	}

	/** A downloaded episode plays from its file, any other from its remote url. */
	String resolveEpisodeUrl(SSVideoPlayListBean video) {
		SSVideoLocalVideoBean local = downloadDao.getLocalVideo(video.getStrVideoId());
		// Only a record whose download status is 0 switches to the local file; any other status,
		// or no record at all, uses the remote url.
		if (local != null && local.getDownloadStatus() == 0)
			return new LocalVideoDao(this).getLocalFile(video.getStrVideoId()).getPath();
		return video.getStrVideoRemoteUrl();
	}

	void stopPlayback() {
		videoController.pause();
		timeView.setText("");
		subtitleView.setText("");
	}

	void playEpisode(String url) {
		// The title joins the series title, a space, and the episode name.
		titleView.setText(seriesInfo.getTitle() + " " + currentVideo.getStrVideoName());
		videoController.load(url);
		episodeAdapter.notifyDataSetChanged();
	}

	/**
	 * A tap pauses a playing player and resumes a paused one. From any other state it reloads the
	 * current episode, if there is one. The button text is updated afterwards either way.
	 */
	void togglePlay() {
		if (videoController.isPlaying())
			videoController.pause();
		else if (videoController.isPaused())
			videoController.play();
		else if (currentVideo != null)
			playEpisode(resolveEpisodeUrl(currentVideo));
		updatePlayButton();
	}

	void toggleControls() {
		// This prevents a second hide from starting while the fade-out is still running.
		if (controlsAnimating)
			return;
		if (controlPanel.getVisibility() == View.VISIBLE) {
			controlsAnimating = true;
			controlPanel.startAnimation(hideAnim);
		} else {
			// Showing the panel is immediate, with no animation.
			controlPanel.setVisibility(View.VISIBLE);
		}
	}

	void updatePlayButton() {
		playButton.setText(videoController.isPlaying() ? R.string.video_pause : R.string.video_play);
	}

	static String formatTime(int ms) {
		// Minutes come from ms / 60000 and are not limited to 59, while seconds wrap at 60. For
		// example, 125000 ms gives "02:05" and 3900000 ms gives "65:00".
		return String.format("%02d:%02d", ms / 60000, ms / 1000 % 60);
	}

	@Override
	protected void onDestroy() {
		// The player is released before the download DAO is closed.
		videoController.release();
		downloadDao.close();
		super.onDestroy();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		videoController.setSurfaceHolder(holder);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// The controller is told when the surface goes away, so it holds no stale holder.
		videoController.setSurfaceHolder(null);
	}

	@Override
	public void onPaused(int progress) {
		playButton.setText(R.string.video_play);
	}

	@Override
	public void onProgressChanged(int progress) {
		timeView.setText(formatTime(progress) + "/" + formatTime(videoController.getDuration()));
		updatePlayButton();
	}

	@Override
	public void onVideoReady() {
		// When playback is ready, the time label shows "00:00" over the duration.
		timeView.setText(formatTime(0) + "/" + formatTime(videoController.getDuration()));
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
		// The player's timed text goes straight into the subtitle line.
		subtitleView.setText(text);
	}

	@Override
	public void onInfo2(int info) {
	}
}
