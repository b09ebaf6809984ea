/*
 * Wraps a Vitamio MediaPlayer, keeps its own play state and forwards player events to a
 * PlayerCallback. load starts an asynchronous prepare. The automatic start comes only once
 * onPrepared has given a nonzero duration and onVideoSizeChanged a nonzero size, in either order.
 * While playing, a Handler reports the position every 100 ms until pause, reset, release,
 * completion or error stops it. The surface and callback are set before load, and reset is needed
 * before loading another source, because load on a playing or paused player just resumes it.
 */
package com.elnoren.video.player;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.SurfaceHolder;

import com.elnoren.video.util.AppLog;

import io.vov.vitamio.MediaPlayer;

public class VideoPlayerController implements MediaPlayer.OnBufferingUpdateListener, 
															MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, 
															MediaPlayer.OnPreparedListener,
															MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnTimedTextListener,
															MediaPlayer.OnVideoSizeChangedListener, MediaPlayer.OnInfoListener
{
	public static final String TAG = "ai";
	
    public static final int PLAYING_STATE = 1;
    public static final int PAUSED_STATE = 2;
    
    
    /**
     * Set only after an onPrepared that read a nonzero duration.
     */
    public MediaPlayer preparedPlayer;
    
    /**
     * Each message reports the position and posts the next one 100 ms later, so the loop runs
     * until MSG_PROGRESS is removed. Created without a Looper, the handler runs on the thread that
     * builds the controller.
     */
    class PlaybackHandler extends Handler {
        public static final int MSG_PROGRESS = 1;
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_PROGRESS:
                    final int time = getCurrentPosition();
                    if ( listener != null)
                    	listener.onProgressChanged(time);
                    sendMessageDelayed(obtainMessage(MSG_PROGRESS), 100);
                    break;
            }
        }
    }

	
	// 2 keeps the screen on while playing
	private int screenWakeMode = 0x02;
	// state
	public static final int STATE_PLAYING = 1;
	public static final int STATE_PAUSED = 2;
	public static final int STATE_IDLE = 3;
	/**
	 * Tracked by this class rather than read from the player; isPlaying and isPaused go by it.
	 */
	private int playState = STATE_IDLE;
	
	// metadata
    private int duration;
    private int videoWidth;
    private int videoHeight;

    private SurfaceHolder surfaceHolder;
    private MediaPlayer player;
    private PlayerCallback listener;
    private PlaybackHandler handler;

    private boolean sizeKnown = false;
    
    /**
     * prepared and sizeKnown together gate the automatic start, and resetState clears both.
     */
    private boolean prepared = false;
    
    public VideoPlayerController(Context context) {
        this.player = new MediaPlayer(context, true);
        this.handler = new PlaybackHandler();
    }
    
    public void load(String videoPath) {
    	// A playing or paused source is resumed and videoPath is ignored, so changing source needs
    	// reset first.
    	if ( player != null && (isPaused() || isPlaying()) ) {
    		play();
    		return;
    	}
    	// A failure to reset is ignored so load can run from any state.
    	try {
            player.reset();
        } catch (Exception e) {
            // ignore
        }
    	player.setDisplay(surfaceHolder);
    	// Listeners are registered on every load because release removes them.
    	player.setOnBufferingUpdateListener(this);
        player.setOnCompletionListener(this);
        player.setOnErrorListener(this);
        player.setOnPreparedListener(this);
        player.setOnSeekCompleteListener(this);
        player.setOnVideoSizeChangedListener(this);
        player.setOnTimedTextListener(this);
        player.setOnInfoListener(this);
        updateScreenOn();
        player.setMetaEncoding("UTF-8");
        try {
        	// prepareAsync returns at once; playback begins from onPrepared or onVideoSizeChanged.
        	// A failure here is reported as a player error and the state stays idle.
        	player.setDataSource(videoPath);
			player.prepareAsync();
		} catch (Exception e) {
			e.printStackTrace();
			if ( listener != null )
				listener.onPlayerError();
		}
        Log.d("tag", "start");
    }

	public void play() {
		if (player != null) {
			player.start();
			playState = STATE_PLAYING;
			updateScreenOn();
			startProgressUpdates();
			Log.d("tag", "play");
		}
	}
	
	public void pause() {
		stopProgressUpdates();
		
		// onPaused is sent before player.pause() because getCurrentPosition returns 0 once the
		// player is not playing, so a later report would always be 0.
		if ( listener != null )
			listener.onPaused(getCurrentPosition());
		
		if (player != null) {
			// The state changes only if the player really was playing.
			if (player.isPlaying()) {
				player.pause();
				playState = STATE_PAUSED;
				updateScreenOn();
			}
		}
	}
	
	public void release() {
		stopProgressUpdates();
		if (player != null) {
			// Clearing these listeners before release keeps the released player from reaching this
			// object through them.
			player.setScreenOnWhilePlaying(false);
			player.setOnBufferingUpdateListener(null);
			player.setOnCompletionListener(null);
			player.setOnErrorListener(null);
			player.setOnPreparedListener(null);
			player.setOnSeekCompleteListener(null);
			player.setOnTimedTextListener(null);
			player.setOnInfoListener(null);
			player.release();
		}
		resetState();
		playState = STATE_IDLE;
	}
	
	public void seekTo(int time) {
		if (player != null) {
			// A seek the player rejects in its current state is logged and ignored.
			try {
				player.seekTo(time);
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Unlike release, keeps the player for a new source; the cleared readiness flags make the next
	 * load wait for both callbacks again.
	 */
	public void reset() {
		stopProgressUpdates();
		if (player != null) {
			player.reset();
		}
		resetState();
		playState = STATE_IDLE;
	}
	
	public boolean isPlaying() {
		return playState == STATE_PLAYING;
	}

	public boolean isPaused() {
		return playState == STATE_PAUSED;
	}
	
	
	/**
	 * Any mode other than 2 clears the screen-on flag, so mode 0 lets the screen turn off during
	 * playback.
	 */
	private void updateScreenOn() {
		if (screenWakeMode == 2)
			player.setScreenOnWhilePlaying(true);
		else
			player.setScreenOnWhilePlaying(false);
	}
	
	private void resetState() {
		videoWidth = 0;
		videoHeight = 0;
		prepared = false;
		sizeKnown = false;
	}
	
	private boolean isReadyToStart() {
		return (prepared && sizeKnown);
	}
	
	/**
	 * Differs from play only in leaving the screen-on flag as load set it.
	 */
	private void startPlayback() {
		player.start();
		startProgressUpdates();
		playState = STATE_PLAYING;
		Log.d("tag", "play2");
	}
	
	private void startProgressUpdates() {
		// A loop already running is ended first, so only one ever runs.
		stopProgressUpdates();
		final Message progressMessage = handler.obtainMessage(PlaybackHandler.MSG_PROGRESS);
        handler.sendMessage(progressMessage);
	}
	
	private void stopProgressUpdates() {
		handler.removeMessages(PlaybackHandler.MSG_PROGRESS);
	}
	
	@Override
	public void onPrepared(MediaPlayer mediaplayer) {
        try {
        	duration = (int) mediaplayer.getDuration();
        } catch ( Exception e ) {
        	e.printStackTrace();
        	// On failure, prepared stays false, so the automatic start never happens for this
        	// source.
        	return;
        }
        
        // A zero duration likewise leaves prepared false.
        if (duration == 0)
            return;
        prepared = true;
        
        if ( listener != null ) 
        	listener.onVideoReady();
        
        // Starts only if the size is already known and the state is not paused.
        if (isReadyToStart() && !isPaused())
            startPlayback();
        preparedPlayer = mediaplayer;
        AppLog.debug(TAG, "onPrepared");
    }
	
	public MediaPlayer getPreparedPlayer()
	{
		return preparedPlayer;
	}

	
	@Override
	public boolean onError(MediaPlayer mediaplayer, int what, int extra) {
		// Returning true marks the error as handled; playState is left as it was.
		stopProgressUpdates();
		if( listener != null )
			listener.onPlayerError();
		return true;
	}

	@Override
	public void onCompletion(MediaPlayer mediaplayer) {
		stopProgressUpdates();
		if( listener != null )
			listener.onPlaybackCompleted();
		// Setting IDLE makes the next load prepare the source again instead of resuming it.
		playState = STATE_IDLE;
	}
	
	@Override
	public void onBufferingUpdate(MediaPlayer mediaplayer, int percentage) {
		if ( listener != null )
			listener.onBufferingUpdate2(percentage);
	}
	
	@Override
	public void onSeekComplete(MediaPlayer mp) {
		
	}
	
	@Override
	public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
		// A zero dimension is logged and ignored, leaving sizeKnown false so the start waits for a
		// later nonzero report.
		if ( width == 0 || height == 0) {
			AppLog.error(TAG, "invalid video width(" + width + ") or height(" + height + ")");
			return;
		}
		sizeKnown = true;
		videoWidth = width;
		videoHeight = height;
		
		if ( isReadyToStart() && !isPaused() ) {
			startPlayback();
		}
		AppLog.debug(TAG, "onVideoSizeChanged");
	}
	
	public void setScreenWakeMode(int mode) {
		screenWakeMode = mode;
	}
	
	public int getScreenWakeMode() {
		return screenWakeMode;
	}
	
	public void setSurfaceHolder(SurfaceHolder holder) {
		try {
			// Kept for load and applied to the current player at once; any error is swallowed.
			surfaceHolder = holder;
	        if ( player != null )
	        	player.setDisplay(holder);
		} catch (Exception e) {
		}
	}
	
	public void setPlayerCallback( PlayerCallback c ) {
		listener = c;
	}
	
	public int getDuration() {
		return duration;
	}
	
	public int getVideoWidth() {
		return videoWidth;
	}
	
	public int getVideoHeight() {
		return videoHeight;
	}
	
	/**
	 * Returns 0 whenever the player is not playing, paused included, or when the query throws.
	 */
	public int getCurrentPosition() {
		try {
			if ( player != null && player.isPlaying())
				return (int)player.getCurrentPosition();
			else
				return 0;
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		}
	}
	
	public int getPlayState() {
		return playState;
	}

	public void addSubtitleSource(String subtitlePath){
		// Subtitle calls go straight to the player without touching the play state.
		player.addTimedTextSource(subtitlePath);
	};
	
	public void setSubtitleShown(Boolean isShown){
		player.setTimedTextShown(isShown);
	};
	
	@Override
	public void onTimedTextUpdate(byte[] pixels, int width, int height) {
		
	}
	
	@Override
	public void onTimedText(String text) {
		if (listener != null) {
			listener.onTimedText2(text);
		}
	}
	
	/**
	 * Receives player events and the progress loop's ticks: onPaused gets the position just before
	 * pausing, and onProgressChanged gets it every 100 ms while playing.
	 */
	public interface PlayerCallback {
		public void onPaused(int progress);
		public void onProgressChanged(int progress);
		public void onVideoReady();
		public void onBufferingUpdate2(int percentage);
		public void onPlaybackCompleted();
		public void onPlayerError();
		public void onTimedText2(String text);
		public void onInfo2(int info);
	}
	

	
	
		/**
		 * Method which responds to information coming from the MediaPlayer
		 */
		@Override
		public boolean onInfo(MediaPlayer mediaPlayer, int info, int percentage) {
			// Only the info code is forwarded; the third argument is ignored and true is always
			// returned.
			if ( listener != null )
				listener.onInfo2(info);
	        return true;
		}
		
		public boolean isBuffering()
		{
			return player.isBuffering();
		}
		
}
