package com.elnoren.video.download;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elnoren.video.R;

/**
 * One row's view of a download. FileDownloadService reports to it on the main thread; state is
 * the download status (-1 none, 0 done, 1 downloading, 2 paused, 3 waiting).
 */
public class DownloadItemTask {
	protected String ownerId;
	protected String videoId;
	protected int fileLength = -1;
	public TextView titleView;
	public ProgressBar progressBar;
	public ImageView statusIcon;
	/**
	 * -1 until the service reports. VideoDownloadActivity ignores a long press while it is below
	 * 0.
	 */
	private int state = -1;

	public DownloadItemTask(String owner, String videoId) {
		this.ownerId = owner;
		this.videoId = videoId;
	}

	public String getVideoId() {
		return videoId;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	/** Shows done of total bytes; the row now follows the episode id. */
	public void updateProgress(String id, int done, int total) {
		videoId = id;
		// A total of 0 or -1 (no Content-Length) leaves the bar and fileLength as they were, so an
		// unknown size shows no progress.
		if (total > 0) {
			fileLength = total;
			progressBar.setMax(total);
			progressBar.setProgress(done);
		}
	}

	protected void onDownloadStart() {
		showState(1, R.drawable.video_downloading);
	}

	protected void onDownloadPause() {
		showState(2, R.drawable.video_download_pause);
	}

	protected void onDownloadCancel() {
		// Only the row is reset here; the download record and the file are left untouched.
		setState(-1);
		statusIcon.setVisibility(View.GONE);
		progressBar.setProgress(0);
	}

	protected void onDownloadFinish() {
		setState(0);
		statusIcon.setVisibility(View.GONE);
		// Fills the bar to its max, whatever progress was last shown.
		progressBar.setProgress(progressBar.getMax());
	}

	private void showState(int state, int icon) {
		setState(state);
		statusIcon.setVisibility(View.VISIBLE);
		statusIcon.setImageResource(icon);
	}
}
