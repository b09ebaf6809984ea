/*
 * Stand-in for the ksyun player SDK's KSYMediaPlayer (a device player; the SDK is not served by a
 * registry). It decodes nothing: it keeps the player's state and plays a stand-in stream of
 * STREAM_WIDTH x STREAM_HEIGHT and STREAM_DURATION ms whose position runs with the main looper's
 * clock while started. It calls the registered listeners on the main thread as the SDK does:
 * prepared after prepareAsync, seek complete after seekTo, reloaded after reload.
 */
package com.ksyun.media.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.SurfaceHolder;

import java.io.IOException;

public class KSYMediaPlayer implements IMediaPlayer {
    public static final int VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING = 2;

    public static final int STREAM_WIDTH = 1280;
    public static final int STREAM_HEIGHT = 720;
    public static final long STREAM_DURATION = 60000;

    public enum KSYReloadMode {
        KSY_RELOAD_MODE_FAST, KSY_RELOAD_MODE_ACCURATE
    }

    public static class Builder {
        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public KSYMediaPlayer build() {
            return new KSYMediaPlayer(context);
        }
    }

    private final Handler handler = new Handler(Looper.getMainLooper());

    private OnBufferingUpdateListener bufferingUpdateListener;
    private OnCompletionListener completionListener;
    private OnErrorListener errorListener;
    private OnInfoListener infoListener;
    private OnPreparedListener preparedListener;
    private OnSeekCompleteListener seekCompleteListener;
    private OnVideoSizeChangedListener videoSizeChangedListener;

    private String dataSource;
    private SurfaceHolder display;
    private boolean prepared, started, released, screenOnWhilePlaying;
    private float bufferTimeMax;
    private int prepareTimeout, readTimeout, scalingMode, rotateDegree;
    private long position, startedAt;

    /**
     * The context is dropped; nothing is decoded or drawn.
     */
    private KSYMediaPlayer(Context context) {
    }

    public void setOnBufferingUpdateListener(OnBufferingUpdateListener l) { bufferingUpdateListener = l; }
    public void setOnCompletionListener(OnCompletionListener l) { completionListener = l; }
    public void setOnErrorListener(OnErrorListener l) { errorListener = l; }
    public void setOnInfoListener(OnInfoListener l) { infoListener = l; }
    public void setOnPreparedListener(OnPreparedListener l) { preparedListener = l; }
    public void setOnSeekCompleteListener(OnSeekCompleteListener l) { seekCompleteListener = l; }
    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener l) { videoSizeChangedListener = l; }

    /**
     * These settings are only stored and change nothing, while the SDK applies them to playback
     * and to the display.
     */
    public void setScreenOnWhilePlaying(boolean screenOn) { screenOnWhilePlaying = screenOn; }
    public void setBufferTimeMax(float seconds) { bufferTimeMax = seconds; }
    public void setTimeout(int prepareTimeout, int readTimeout) {
        this.prepareTimeout = prepareTimeout;
        this.readTimeout = readTimeout;
    }
    public void setVideoScalingMode(int mode) { scalingMode = mode; }
    public void setRotateDegree(int degree) { rotateDegree = degree; }
    public void setDisplay(SurfaceHolder holder) { display = holder; }

    public void reset() {
        handler.removeCallbacksAndMessages(null);
        dataSource = null;
        prepared = false;
        started = false;
        position = 0;
    }

    public void setDataSource(String path) throws IOException {
        if (released) {
            throw new IllegalStateException("released");
        }
        dataSource = path;
    }

    public String getDataSource() {
        return dataSource;
    }

    /**
     * Any source prepares on a later main-loop turn and onPrepared fires, but onVideoSizeChanged
     * and onError never do, whereas the SDK reports the video size and the errors of a source it
     * cannot open.
     */
    public void prepareAsync() {
        if (dataSource == null) {
            throw new IllegalStateException("no data source");
        }
        handler.post(new Runnable() {
            public void run() {
                prepared = true;
                if (preparedListener != null) {
                    preparedListener.onPrepared(KSYMediaPlayer.this);
                }
            }
        });
    }

    public void start() {
        if (prepared && !started) {
            started = true;
            startedAt = SystemClock.uptimeMillis();
        }
    }

    public void pause() {
        position = getCurrentPosition();
        started = false;
    }

    public void stop() {
        pause();
        prepared = false;
    }

    public void release() {
        reset();
        released = true;
    }

    public boolean isPlaying() {
        return started;
    }

    public void seekTo(long msec) {
        position = Math.max(0, Math.min(msec, STREAM_DURATION));
        startedAt = SystemClock.uptimeMillis();
        handler.post(new Runnable() {
            public void run() {
                if (seekCompleteListener != null) {
                    seekCompleteListener.onSeekComplete(KSYMediaPlayer.this);
                }
            }
        });
    }

    /**
     * The position stops at STREAM_DURATION and onCompletion is never called, unlike the SDK,
     * which reports the end of playback; for example, started at 0 and read 70000 ms later this
     * returns 60000 while isPlaying stays true.
     */
    public long getCurrentPosition() {
        long now = started ? position + SystemClock.uptimeMillis() - startedAt : position;
        return Math.min(now, prepared ? STREAM_DURATION : 0);
    }

    public long getDuration() {
        return prepared ? STREAM_DURATION : 0;
    }

    public int getVideoWidth() {
        return prepared ? STREAM_WIDTH : 0;
    }

    public int getVideoHeight() {
        return prepared ? STREAM_HEIGHT : 0;
    }

    /** Opens path again keeping the started state, then reports MEDIA_INFO_RELOADED. */
    public void reload(String path, boolean flushBuffer, KSYReloadMode mode) {
        dataSource = path;
        if (mode == KSYReloadMode.KSY_RELOAD_MODE_FAST) {
            position = getCurrentPosition();
            startedAt = SystemClock.uptimeMillis();
        }
        handler.post(new Runnable() {
            public void run() {
                if (infoListener != null) {
                    infoListener.onInfo(KSYMediaPlayer.this, MEDIA_INFO_RELOADED, 0);
                }
            }
        });
    }
}
