/*
 * Stand-in for Vitamio's io.vov.vitamio.MediaPlayer (no jar on any registry). A plain device: it
 * decodes nothing, but keeps the player's state and position on the main looper's clock and calls
 * the listeners the app registers. prepareAsync reports MEDIA_DURATION and a MEDIA_WIDTH x
 * MEDIA_HEIGHT picture; a local path that does not exist reports an error instead.
 */
package io.vov.vitamio;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.SurfaceHolder;

import java.io.File;
import java.io.IOException;

/**
 * Plays nothing, only keeps a clock. prepareAsync posts a check to the main looper that moves to
 * PREPARED, or back to IDLE with onError what 1 when a local file is missing. start sets startedAt
 * so that getCurrentPosition is uptime minus it, and it posts a completion for the time left,
 * which pause, seekTo and reset remove. Unlike Vitamio, the context and hardwareDecode arguments
 * are ignored and isBuffering is always false. The display, screen, encoding and timed-text
 * setters do nothing, and the info and timed-text listeners are stored but never called.
 */
public class MediaPlayer {
	public static long MEDIA_DURATION = 60000;
	public static int MEDIA_WIDTH = 640;
	public static int MEDIA_HEIGHT = 360;

	private static final int IDLE = 0, INITIALIZED = 1, PREPARING = 2, PREPARED = 3, STARTED = 4,
			PAUSED = 5, COMPLETED = 6;

	public interface OnBufferingUpdateListener { void onBufferingUpdate(MediaPlayer mp, int percent); }
	public interface OnCompletionListener { void onCompletion(MediaPlayer mp); }
	public interface OnErrorListener { boolean onError(MediaPlayer mp, int what, int extra); }
	public interface OnPreparedListener { void onPrepared(MediaPlayer mp); }
	public interface OnSeekCompleteListener { void onSeekComplete(MediaPlayer mp); }
	public interface OnVideoSizeChangedListener { void onVideoSizeChanged(MediaPlayer mp, int width, int height); }
	public interface OnInfoListener { boolean onInfo(MediaPlayer mp, int what, int extra); }
	public interface OnTimedTextListener {
		void onTimedText(String text);
		void onTimedTextUpdate(byte[] pixels, int width, int height);
	}

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable completion = new Runnable() {
		public void run() {
			position = duration;
			state = COMPLETED;
			if (onCompletion != null)
				onCompletion.onCompletion(MediaPlayer.this);
		}
	};
	private int state = IDLE;
	private String dataSource;
	private long duration;
	private long position;
	private long startedAt;

	private OnBufferingUpdateListener onBuffering;
	private OnCompletionListener onCompletion;
	private OnErrorListener onError;
	private OnPreparedListener onPrepared;
	private OnSeekCompleteListener onSeekComplete;
	private OnVideoSizeChangedListener onVideoSize;
	private OnTimedTextListener onTimedText;
	private OnInfoListener onInfo;

	public MediaPlayer(Context context, boolean hardwareDecode) {
	}

	public void setDataSource(String path) throws IOException {
		if (state != IDLE)
			throw new IllegalStateException("setDataSource in state " + state);
		if (path == null || path.length() == 0)
			throw new IOException("no data source");
		dataSource = path;
		state = INITIALIZED;
	}

	public void prepareAsync() {
		if (state != INITIALIZED)
			throw new IllegalStateException("prepareAsync in state " + state);
		state = PREPARING;
		handler.post(new Runnable() {
			public void run() {
				if (state != PREPARING)
					return;
				if (!dataSource.contains("://") && !new File(dataSource).exists()) {
					state = IDLE;
					if (onError != null)
						onError.onError(MediaPlayer.this, 1, 0);
					return;
				}
				state = PREPARED;
				duration = MEDIA_DURATION;
				position = 0;
				if (onPrepared != null)
					onPrepared.onPrepared(MediaPlayer.this);
				if (onBuffering != null)
					onBuffering.onBufferingUpdate(MediaPlayer.this, 100);
				if (onVideoSize != null)
					onVideoSize.onVideoSizeChanged(MediaPlayer.this, MEDIA_WIDTH, MEDIA_HEIGHT);
			}
		});
	}

	public void start() {
		if (state < PREPARED)
			throw new IllegalStateException("start in state " + state);
		if (state == COMPLETED)
			position = 0;
		if (state != STARTED) {
			state = STARTED;
			startedAt = SystemClock.uptimeMillis() - position;
			handler.postDelayed(completion, duration - position);
		}
	}

	public void pause() {
		if (state == STARTED) {
			position = getCurrentPosition();
			handler.removeCallbacks(completion);
			state = PAUSED;
		}
	}

	public boolean isPlaying() {
		return state == STARTED;
	}

	public boolean isBuffering() {
		return false;
	}

	public void seekTo(long msec) {
		if (state < PREPARED)
			throw new IllegalStateException("seekTo in state " + state);
		position = Math.max(0, Math.min(msec, duration));
		if (state == STARTED) {
			handler.removeCallbacks(completion);
			startedAt = SystemClock.uptimeMillis() - position;
			handler.postDelayed(completion, duration - position);
		}
		handler.post(new Runnable() {
			public void run() {
				if (onSeekComplete != null)
					onSeekComplete.onSeekComplete(MediaPlayer.this);
			}
		});
	}

	public long getDuration() {
		return state >= PREPARED ? duration : 0;
	}

	public long getCurrentPosition() {
		if (state == STARTED)
			return Math.min(duration, SystemClock.uptimeMillis() - startedAt);
		return position;
	}

	public void reset() {
		handler.removeCallbacksAndMessages(null);
		state = IDLE;
		dataSource = null;
		duration = 0;
		position = 0;
	}

	public void release() {
		reset();
		onBuffering = null;
		onCompletion = null;
		onError = null;
		onPrepared = null;
		onSeekComplete = null;
		onVideoSize = null;
		onTimedText = null;
		onInfo = null;
	}

	public void setDisplay(SurfaceHolder holder) {
	}

	public void setScreenOnWhilePlaying(boolean screenOn) {
	}

	public void setMetaEncoding(String encoding) {
	}

	public void addTimedTextSource(String path) {
	}

	public void setTimedTextShown(boolean shown) {
	}

	public void setOnBufferingUpdateListener(OnBufferingUpdateListener l) { onBuffering = l; }
	public void setOnCompletionListener(OnCompletionListener l) { onCompletion = l; }
	public void setOnErrorListener(OnErrorListener l) { onError = l; }
	public void setOnPreparedListener(OnPreparedListener l) { onPrepared = l; }
	public void setOnSeekCompleteListener(OnSeekCompleteListener l) { onSeekComplete = l; }
	public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener l) { onVideoSize = l; }
	public void setOnTimedTextListener(OnTimedTextListener l) { onTimedText = l; }
	public void setOnInfoListener(OnInfoListener l) { onInfo = l; }
}
