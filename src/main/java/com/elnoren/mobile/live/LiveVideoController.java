/*
 * Drives a single live or replay video player: the constructor sizes the base window from the
 * screen, binds the views, builds the media player and lays out the normal window. Calls to play,
 * pause, resume and stop, together with the player's callbacks, move the prepared/playing/paused
 * flags, the status and buffering overlays and a full wake lock. The three layout methods size the
 * player container and surface from the known video size, or from the base size when it is
 * unknown, and report each change through the callback. Delayed tasks on the handlers hide the
 * controls, hide the status and refresh the progress text.
 */
package com.elnoren.mobile.live;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.PowerManager;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.elnoren.mobile.live.event.PlayerEvent;
import com.elnoren.mobile.login.LoginManager;
import com.elnoren.mobile.redpaper.RedPaperParam;
import com.elnoren.mobile.redpaper.ViewReward;
import com.elnoren.mobile.yanchengshi.R;
import com.fanzhou.util.ActivityUtils;
import com.fanzhou.util.StringUtil;
import com.fanzhou.widget.CircleImageView;
import com.ksyun.media.player.IMediaPlayer;
import com.ksyun.media.player.KSYMediaPlayer;
import com.orhanobut.logger.Logger;

import org.greenrobot.eventbus.EventBus;

/**
 * 视频控制类，封装播放、屏幕旋转与窗口大小切换功能
 */
public class LiveVideoController implements View.OnClickListener, LiveChatFragment.BarrageDelayProvider,
        IMediaPlayer.OnBufferingUpdateListener, IMediaPlayer.OnCompletionListener, IMediaPlayer.OnErrorListener,
        IMediaPlayer.OnInfoListener, IMediaPlayer.OnPreparedListener, IMediaPlayer.OnSeekCompleteListener,
        IMediaPlayer.OnVideoSizeChangedListener {
    private static final String logTag = "bt";
    /**
     * Mutable and static, so every controller shares it; computeBaseSize resets it to 480 and then
     * rescales it for each new controller.
     */
    private static int baseWidth = 480;
    private static int baseHeight = 640;

    private static final float midScale = 0.75f;
    private static final float lowScale = 0.5f;
    private static final float highScale = 1.25f;
    /**
     * These three are fixed when the class loads, from the 480x640 starting values (360, 480 and
     * 320), so the screen-based rescaling in computeBaseSize never changes them.
     */
    private static final int smallWidth = (int) (baseWidth * midScale);
    private static final int smallHeight = (int) (baseHeight * midScale);
    private static final int halfHeight = (int) (baseHeight * lowScale);

    Context context;
    private PowerManager.WakeLock wakeLock;

    private View rootView;

    private SurfaceView surfaceView;
    SurfaceHolder surfaceHolder;
    private RelativeLayout videoLayer;
    private LiveDragLayout dragLayout;
    private View playerContent;

    private ProgressBar pullLoadingBar;
    private View focusPanel;
    private View statusPanel;
    private ProgressBar loadingBar;
    private TextView statusText;
    private Button statusButton;
    private View toolbar;
    private ImageButton leftButton;
    private ImageButton forwardButton;
    View controlPanel;
    private View bottomBar;
    private CircleImageView anchorAvatar;
    private TextView anchorName;
    private TextView timerText;
    private ViewReward rewardView;
    private ImageButton zoomButton;
    private ImageButton playButton;
    private SeekBar progressBar;

    KSYMediaPlayer mediaPlayer;
    /**
     * prepared is true only between onPrepared and the next play or stop; playing means a source
     * was started and not stopped; paused is meaningful only while playing.
     */
    boolean prepared, playing, paused;

    private long lastClickTime;

    private int videoWidth, videoHeight;
    private int screenWidth, screenHeight;

    /**
     * Runs the status-hide, control-hide and large-layout tasks; progress refreshes use uiHandler
     * instead.
     */
    private Handler handler = new Handler();
    private WindowStyle windowStyle = WindowStyle.NORMAL;
    private boolean smallWindowAllowed;
    /**
     * True when the large window is shown turned 90 degrees; the layout methods also use it to
     * undo that turn.
     */
    private boolean rotated;

    private LivePlayerListener callback;

    public LiveVideoController(Context context, View rootView) {
        this.context = context;
        this.rootView = rootView;
        // Base sizes must exist before setWindowStyle below lays out the normal window, and views
        // must be bound before it touches them.
        computeBaseSize(context);
        bindViews();
        initPlayer();
        setWindowStyle(WindowStyle.NORMAL);
        wakeLock = ((PowerManager) context.getSystemService(Context.POWER_SERVICE)).newWakeLock(
                PowerManager.FULL_WAKE_LOCK, "replay_lock");
    }

    private void computeBaseSize(Context context) {
        baseWidth = 480;
        baseHeight = 640;
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        // Screen-height bands: up to 960 gives 240x320, up to 1280 gives 360x480, above 1920 gives
        // 600x800, and 1281 to 1920 keeps 480x640.
        if (screenHeight <= 960) {
            // 小屏
            baseWidth = (int) (baseWidth * lowScale);
            baseHeight = (int) (baseHeight * lowScale);
        } else if (screenHeight <= 1280) {
            // 中屏
            baseWidth = (int) (baseWidth * midScale);
            baseHeight = (int) (baseHeight * midScale);
        } else if (screenHeight > 1920) {
            // 大屏
            baseWidth = (int) (baseWidth * highScale);
            baseHeight = (int) (baseHeight * highScale);
        }
    }

    private void bindViews() {
        dragLayout = rootView.findViewById(R.id.drag_layout);
        playerContent = rootView.findViewById(R.id.player_content);
        dragLayout.setDragView(playerContent);

        surfaceView = rootView.findViewById(R.id.sv_player);
        surfaceView.setZOrderMediaOverlay(true);
        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.setFormat(PixelFormat.TRANSPARENT);
        surfaceHolder.addCallback(surfaceCallback);

        videoLayer = rootView.findViewById(R.id.layer);

        pullLoadingBar = rootView.findViewById(R.id.pb_pull_loading);

        focusPanel = rootView.findViewById(R.id.focus_panel);
        focusPanel.setOnClickListener(this);
        statusPanel = rootView.findViewById(R.id.status_panel);
        loadingBar = rootView.findViewById(com.elnoren.email.R.id.pb_loading);
        statusText = rootView.findViewById(R.id.tv_status);
        statusButton = rootView.findViewById(R.id.btn_status_operate);
        statusButton.setOnClickListener(this);
        controlPanel = rootView.findViewById(R.id.control_panel);
        toolbar = rootView.findViewById(R.id.toolbar);
        leftButton = rootView.findViewById(R.id.ibtn_left);
        leftButton.setOnClickListener(this);
        forwardButton = rootView.findViewById(R.id.ibtn_forward);
        forwardButton.setOnClickListener(this);
        bottomBar = rootView.findViewById(com.elnoren.video.R.id.bottom_bar);
        anchorAvatar = rootView.findViewById(R.id.iv_anchor);
        anchorName = rootView.findViewById(R.id.tv_anchor);
        timerText = rootView.findViewById(R.id.tv_timer);
        rewardView = rootView.findViewById(R.id.vr_reward);
        zoomButton = rootView.findViewById(R.id.ibtn_zoom);
        zoomButton.setOnClickListener(this);
        playButton = rootView.findViewById(com.elnoren.video.R.id.ibtn_play);
        playButton.setOnClickListener(this);
        progressBar = rootView.findViewById(R.id.sb_progress);
        progressBar.setOnSeekBarChangeListener(seekListener);
    }

    private Handler uiHandler = new Handler();

    /**
     * Written by ProgressSeekListener while the user drags, then used as the seek target when the
     * drag ends.
     */
    int seekProgress = 0;
    private SeekBar.OnSeekBarChangeListener seekListener = new ProgressSeekListener(this);
    private Runnable progressUpdater = new ProgressUpdateTask(this);

    /**
     * Returns the shown position, or -1 once the player is released. A positive sec is shown as
     * the position; zero or less reads the player's current position instead.
     */
    public int updateProgress(int sec) {
        if (mediaPlayer == null) {
            return -1;
        }

        long progress = sec > 0 ? sec : mediaPlayer.getCurrentPosition();
        long duration = mediaPlayer.getDuration();
        progressBar.setMax((int) duration);
        progressBar.setProgress((int) progress);

        // A negative position skips the text update but still reschedules the next refresh.
        if (progress >= 0) {
            // Shows the text as "position/duration".
            String[] times = LiveHelper.alignTimes(LiveHelper.formatTime(progress), LiveHelper.formatTime(duration));
            String positionText = times[0] + "/" + times[1];
            timerText.setText(positionText);
        }

        // Removing first keeps at most one queued refresh, however often this is called.
        uiHandler.removeCallbacks(progressUpdater);
        uiHandler.postDelayed(progressUpdater, 1000);
        return (int) progress;
    }

    public void showAnchor(final String uid, String headUrl, String nickName) {
        ActivityUtils.loadImage(context, headUrl, anchorAvatar, R.drawable.icon_user_head_portrait);
        anchorAvatar.setOnClickListener(new AnchorAvatarClickListener(this, uid));
        anchorName.setText(nickName);
        anchorName.setOnClickListener(new AnchorNameClickListener(this, uid));
    }

    public void showReward(final String classId, RedPaperParam param, final String teacherId) {
        // The 2 and 12 are passed to ViewReward as given; their meaning lies in that class.
        rewardView.bind(2, null, classId, 12, param);
        rewardView.setOnRewardListener(new LiveRewardListener(this, classId, teacherId, param));
    }

    private final SurfaceHolder.Callback surfaceCallback = new SurfaceCallback(this);

    private void initPlayer() {
        mediaPlayer = new KSYMediaPlayer.Builder(context)
                .build();
        mediaPlayer.setOnBufferingUpdateListener(this);
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnInfoListener(this);
        mediaPlayer.setOnVideoSizeChangedListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnSeekCompleteListener(this);
        mediaPlayer.setScreenOnWhilePlaying(true);
        mediaPlayer.setBufferTimeMax(3.0f);
        mediaPlayer.setTimeout(20, 30);
    }

    /**
     * The rotated flag is stored after the NORMAL layout, so that layout still sees the previous
     * value and can undo a rotated layer.
     */
    public void reset(boolean rotated) {
        handler.removeCallbacks(hideStatusTask);

        videoWidth = 0;
        videoHeight = 0;

        playing = false;
        paused = false;

        setWindowStyle(WindowStyle.NORMAL);

        anchorAvatar.setImageResource(R.drawable.icon_user_head_portrait);
        anchorAvatar.setOnClickListener(null);
        anchorName.setText("");
        anchorName.setOnClickListener(null);

        hideBuffering();
        showCloseButton();

        this.rotated = rotated;
    }

    /**
     * Leaves the status panel hidden but prepares it with a spinner, empty text and a close
     * button. Clearing the listener also detaches this controller, so the button does nothing
     * until showStatusAction sets a listener.
     */
    private void showCloseButton() {
        statusPanel.setVisibility(View.GONE);

        loadingBar.setVisibility(View.VISIBLE);

        statusText.setText("");
        statusText.setVisibility(View.VISIBLE);

        statusButton.setText("关闭");
        statusButton.setOnClickListener(null);
        statusButton.setVisibility(View.VISIBLE);
    }

    public void showBuffering() {
        pullLoadingBar.setVisibility(View.VISIBLE);
    }

    public void hideBuffering() {
        pullLoadingBar.setVisibility(View.GONE);
    }

    public void showLoading() {
        showStatus(null);
    }

    /**
     * A null or empty status shows only the spinner. The action button is always hidden.
     */
    public void showStatus(String status) {
        loadingBar.setVisibility(View.VISIBLE);
        if (!StringUtil.isEmpty(status)) {
            statusText.setText(status);
            statusText.setVisibility(View.VISIBLE);
        } else {
            statusText.setVisibility(View.GONE);
        }
        statusButton.setVisibility(View.GONE);
        statusPanel.setVisibility(View.VISIBLE);
    }

    public void hideStatus() {
        statusPanel.setVisibility(View.GONE);
        loadingBar.setVisibility(View.GONE);
    }

    /**
     * An empty action keeps the button's previous text. A null listener clears the click handler
     * but leaves the button's visibility as it was.
     */
    public void showStatusAction(boolean loading, String status, String action, View.OnClickListener listener) {
        if (loading) {
            loadingBar.setVisibility(View.VISIBLE);
        } else {
            loadingBar.setVisibility(View.GONE);
        }

        statusText.setText(status);
        if (!StringUtil.isEmpty(status)) {
            statusText.setVisibility(View.VISIBLE);
        } else {
            statusText.setVisibility(View.GONE);
        }

        if (!StringUtil.isEmpty(action)) {
            statusButton.setText(action);
        }

        statusButton.setOnClickListener(listener);
        if (listener != null) {
            statusButton.setOnClickListener(listener);
            statusButton.setVisibility(View.VISIBLE);
        }

        statusPanel.setVisibility(View.VISIBLE);
    }

    /**
     * A null or blank URL returns without touching the player or the flags. Any exception from
     * reset, setDataSource or prepareAsync ends in an error status with no action button.
     */
    public void play(String url) {
        try {
            if (url == null || url.trim().length() == 0) {
                return;
            }
            // Cleared before the new preparation so that onCompletion before onPrepared is treated
            // as an early end.
            prepared = false;
            mediaPlayer.reset();
            mediaPlayer.setDataSource(url);
            mediaPlayer.prepareAsync();
            // The display is attached after prepareAsync is started; the surface itself comes from
            // the holder bound in bindViews.
            mediaPlayer.setDisplay(surfaceHolder);
            playing = true;
            playButton.setImageResource(R.drawable.ic_pause_circle_outline_white_24dp);
        } catch (Exception e) {
            e.printStackTrace();
            showStatusAction(false, context.getString(R.string.video_play_error), null, null);
        }
    }

    private Runnable hideStatusTask = new HideStatusTask(this);

    /**
     * Does nothing unless playback is active and not paused; otherwise it shows the buffering bar
     * and posts hideStatusTask three seconds later, replacing any earlier one.
     */
    private void scheduleHideStatus() {
        handler.removeCallbacks(hideStatusTask);
        if (playing && !paused) {
            showBuffering();
            handler.postDelayed(hideStatusTask, 3000);
        }
    }

    public void stop() {
        // prepared is cleared even when nothing is playing, so a later early completion still
        // counts as unprepared.
        prepared = false;
        if (!playing) {
            return;
        }
        if (mediaPlayer != null) {
            mediaPlayer.stop();
        }
        if (wakeLock.isHeld()) {
            wakeLock.release();
        }
        playing = false;
        playButton.setImageResource(R.drawable.ic_play_circle_outline_white_24dp);
    }

    /**
     * Taps within 400 ms of the last accepted tap are dropped. A tap on the focus panel returns
     * from a small window to normal, or else toggles the controls. Every other handled tap first
     * shows the controls, which restarts their five-second hide timer.
     */
    public void onClick(View v) {
        if (System.currentTimeMillis() - lastClickTime <= 400) {
            return;
        }
        lastClickTime = System.currentTimeMillis();

        int id = v.getId();
        if (id == R.id.focus_panel) {
            if (windowStyle.equals(WindowStyle.SMALL)) {
                setWindowStyle(WindowStyle.NORMAL);
            } else {
                toggleControls();
                EventBus.getDefault().post(new PlayerEvent());
            }
            return;
        }

        showControls(true);

        if (id == R.id.ibtn_left) {
            callback.onClose();
        } else if (id == R.id.ibtn_forward) {
            // Forwarding goes to the callback only when the login check passes.
            if (LoginManager.getInstance(context).checkLogin()) {
                callback.onForward();
            }
        } else if (id == R.id.btn_status_operate) {
            callback.onClose();
        } else if (id == R.id.ibtn_zoom) {
            toggleZoom();
        } else if (id == com.elnoren.video.R.id.ibtn_play) {
            togglePlayback();
        }
    }

    private void togglePlayback() {
        // When stopped, playback restarts from the player's current data source, going through
        // play's full reset and prepare.
        if (!playing) {
            if (mediaPlayer != null) {
                play(mediaPlayer.getDataSource());
            }
        } else if (paused) {
            resume();
        } else {
            pause();
        }
    }

    /**
     * Accquire wakeLock when playing video and start ticker.
     */
    @Override
    public void onPrepared(IMediaPlayer mp) {
        Logger.d("onPrepared()");
        // Size is read only after preparation, so the layout below can use the real video
        // dimensions. For example, 1280x720 replaces the base size.
        prepared = true;

        hideBuffering();

        videoWidth = mediaPlayer.getVideoWidth();
        videoHeight = mediaPlayer.getVideoHeight();

        if (videoWidth > 0 && videoHeight > 0) {
            setWindowStyle(windowStyle);
        }

        Logger.d("Video Width : " + videoWidth + " Height : " + videoHeight);
        mediaPlayer.setVideoScalingMode(KSYMediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);
        mediaPlayer.start();

        // A zero argument makes updateProgress read the player's position and starts the
        // one-second refresh.
        updateProgress(0);
        hideStatus();

        // Acquired only when not held yet, so a second prepare does not add a count that the one
        // release in stop leaves held.
        if (!wakeLock.isHeld()) {
            wakeLock.acquire();
        }
    }

    public void onBufferingUpdate(IMediaPlayer mp, int percent) {
    }

    /**
     * Stops playback; if the video ended before being prepared, keeps the playing state and shows buffering.
     */
    public void onCompletion(IMediaPlayer mp) {
        Logger.d("onCompletion()");

        // Read before stop, which clears prepared.
        boolean justPrepared = prepared;
        stop();

        // An early end keeps the state as playing so that scheduleHideStatus shows buffering and
        // hides the status three seconds later.
        if (!justPrepared) {
            playing = true;
            scheduleHideStatus();
        }
    }

    /**
     * Shows or hides the buffering indicator and reloads the stream when the player asks for it.
     */
    public boolean onInfo(IMediaPlayer mp, int what, int extra) {
        switch (what) {
            case KSYMediaPlayer.MEDIA_INFO_BUFFERING_START:
                Logger.d("Buffering Start.");
                showBuffering();
                break;
            case KSYMediaPlayer.MEDIA_INFO_BUFFERING_END:
                Logger.d("Buffering End.");
                hideBuffering();
                break;
            case KSYMediaPlayer.MEDIA_INFO_RELOADED:
                // 重新加载完成
                Logger.d("Succeed to reload video.");
                hideBuffering();
                // Returns false, the same value as the other cases.
                return false;
            case 40020:
                // 播放器要求重新加载
                Logger.d("reload video");
                if (mediaPlayer != null) {
                    showBuffering();
                    // Reloads the same data source with the accurate reload mode, keeping the
                    // buffering bar shown until a buffering-end or reloaded event hides it.
                    mediaPlayer.reload(mediaPlayer.getDataSource(), false, KSYMediaPlayer.KSYReloadMode.KSY_RELOAD_MODE_ACCURATE);
                }
                break;
        }
        return false;
    }

    /**
     * Lays out the window again when the video size changes.
     */
    public void onVideoSizeChanged(IMediaPlayer mp, int width, int height,
                                   int sarNum, int sarDen) {
        // Zero or negative sizes and unchanged sizes are ignored. The stored size is then read
        // back from the player, not taken from the arguments.
        if (width > 0 && height > 0) {
            if (width != videoWidth || height != videoHeight) {
                videoWidth = mp.getVideoWidth();
                videoHeight = mp.getVideoHeight();

                if (videoWidth > 0 && videoHeight > 0) {
                    setWindowStyle(windowStyle);
                }

                if (mediaPlayer != null) {
                    mediaPlayer.setVideoScalingMode(KSYMediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);
                }
            }
        }
    }

    public boolean onError(IMediaPlayer mp, int what, int extra) {
        switch (what) {
            case IMediaPlayer.MEDIA_ERROR_UNKNOWN:
                android.util.Log.e(logTag, "OnErrorListener, Error Unknown:" + what + ",extra:" + extra);
                break;
            case -1004:
                // 网络错误
                android.util.Log.e(logTag, "网络连接超时" + what + ",extra:" + extra);
                break;
            default:
                android.util.Log.e(logTag, "OnErrorListener, Error:" + what + ",extra:" + extra);
        }
        // Every error, whatever its code, goes through scheduleHideStatus, which acts only while
        // playing and not paused.
        scheduleHideStatus();
        return false;
    }

    public void onSeekComplete(IMediaPlayer mp) {
        android.util.Log.e(logTag, "onSeekComplete()");
    }

    public void showView() {
        rootView.setVisibility(View.VISIBLE);
    }

    public void hideView() {
        rootView.setVisibility(View.GONE);
    }

    public boolean isPlaying() {
        return playing;
    }

    public void resume() {
        // Both methods leave the flags alone when nothing is playing, but still set the button
        // icon.
        if (mediaPlayer != null && playing) {
            mediaPlayer.start();
            paused = false;
        }
        playButton.setImageResource(R.drawable.ic_pause_circle_outline_white_24dp);
    }

    public void pause() {
        if (mediaPlayer != null && playing) {
            mediaPlayer.pause();
            paused = true;
        }
        playButton.setImageResource(R.drawable.ic_play_circle_outline_white_24dp);
    }

    /**
     * After this, mediaPlayer is null; updateProgress, getBarrageDelay, togglePlayback, resume and
     * pause check for that, while play does not.
     */
    public void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (wakeLock.isHeld()) {
            wakeLock.release();
        }
    }

    private void toggleControls() {
        if (controlPanel.getVisibility() == View.VISIBLE) {
            showControls(false);
        } else {
            showControls(true);
        }
    }

    private Runnable hideControlsTask = new HideControlsTask(this);

    /**
     * Each call dismisses the reward view and cancels the pending auto-hide. Showing the controls
     * hides them again after five seconds.
     */
    private void showControls(boolean show) {
        rewardView.dismiss();

        handler.removeCallbacks(hideControlsTask);
        if (show) {
            handler.postDelayed(hideControlsTask, 5000);
            controlPanel.setVisibility(View.VISIBLE);
        } else {
            controlPanel.setVisibility(View.GONE);
        }
    }

    private void toggleZoom() {
        if (windowStyle.equals(WindowStyle.NORMAL)) {
            setWindowStyle(WindowStyle.LARGE);
        } else {
            setWindowStyle(WindowStyle.NORMAL);
        }
    }

    public void setWindowStyle(WindowStyle style) {
        // LARGE is not laid out here: a PlayerEvent is posted and a LargeLayoutTask runs 200 ms
        // later, so windowStyle keeps its old value during that delay. SMALL and NORMAL are laid
        // out at once.
        if (style.equals(WindowStyle.LARGE)) {
            EventBus.getDefault().post(new PlayerEvent());
            handler.postDelayed(new LargeLayoutTask(this), 200);
        } else if (style.equals(WindowStyle.SMALL)) {
            layoutSmall();
        } else {
            layoutNormal();
        }
    }

    private void layoutNormal() {
        windowStyle = WindowStyle.NORMAL;

        int w;
        int h;
        if (videoWidth > 0 && videoHeight > 0) {
            // Fits the video into the root width and the base height. For example, root width
            // 1080, base height 640 and video 1280x720 give kw 0.84375 and kh 0.889, so kf is
            // 0.84375 and the surface is 1080x607.
            float kw = rootView.getWidth() / (float) videoWidth;
            float kh = baseHeight / (float) videoHeight;
            float kf = Math.min(kw, kh);

            w = (int) (videoWidth * kf);
            h = (int) (videoHeight * kf);

            ViewGroup.LayoutParams lp1 = playerContent.getLayoutParams();
            lp1.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp1.height = h;
            playerContent.setLayoutParams(lp1);
            playerContent.invalidate();

            ViewGroup.LayoutParams lp2 = surfaceView.getLayoutParams();
            lp2.width = w;
            lp2.height = h;
            surfaceView.setLayoutParams(lp2);
            surfaceView.invalidate();
            // The fixed buffer size is set only when scaling changed the size.
            if (videoWidth != w || videoHeight != h) {
                surfaceView.getHolder().setFixedSize(w, h);
            }
            surfaceView.requestLayout();
        } else {
            // With no known size, the container takes the base height and the surface the base
            // size. w is set only for the local size; the callback below reads the drag layout's
            // width.
            w = dragLayout.getWidth();
            h = baseHeight;

            ViewGroup.LayoutParams lp1 = playerContent.getLayoutParams();
            lp1.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp1.height = baseHeight;
            playerContent.setLayoutParams(lp1);
            playerContent.invalidate();

            ViewGroup.LayoutParams lp2 = surfaceView.getLayoutParams();
            lp2.width = baseWidth;
            lp2.height = baseHeight;
            surfaceView.setLayoutParams(lp2);
            surfaceView.invalidate();
            surfaceView.getHolder().setFixedSize(baseWidth, baseHeight);
            surfaceView.requestLayout();
        }

        // Undoes the rotated large layout: rotation, layer size and offset go back to their
        // defaults.
        if (rotated) {
            if (mediaPlayer != null) {
                mediaPlayer.setRotateDegree(0);
            }
            ViewGroup.LayoutParams lp = videoLayer.getLayoutParams();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            videoLayer.setLayoutParams(lp);
            videoLayer.setRotation(0);
            videoLayer.setX(0);
            videoLayer.setY(0);
            videoLayer.requestLayout();
        }

        dragLayout.setDragEnable(false);
        dragLayout.invalidate();

        zoomButton.setImageResource(R.drawable.ic_live_zoom_large);
        showControls(true);

        if (callback != null) {
            // Reports the drag layout width with the container height h.
            callback.onWindowStyleChanged(windowStyle, dragLayout.getWidth(), h);
        }
    }

    final void layoutLarge() {
        windowStyle = WindowStyle.LARGE;

        ViewGroup.LayoutParams lp1 = playerContent.getLayoutParams();
        lp1.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp1.height = ViewGroup.LayoutParams.MATCH_PARENT;
        playerContent.setLayoutParams(lp1);
        playerContent.invalidate();

        // Rotated fitting swaps the axes: the video width is fitted to the screen height. For
        // example, on a 1080x1920 screen with a 1280x720 video, kw and kh are both 1.5, so the
        // surface is 1080 wide and 1920 high before the 270-degree player rotation.
        if (rotated) {
            float kw;
            float kh;
            if (videoWidth > 0 && videoHeight > 0) {
                kw = screenHeight / (float) videoWidth;
                kh = screenWidth / (float) videoHeight;
            } else {
                kw = screenHeight / (float) baseWidth;
                kh = screenWidth / (float) baseHeight;
            }
            float kf = Math.min(kw, kh);

            // With no known video size the base size is scaled, as kf was computed from it.
            boolean known = videoWidth > 0 && videoHeight > 0;
            int w = (int) ((known ? videoHeight : baseHeight) * kf);
            int h = (int) ((known ? videoWidth : baseWidth) * kf);

            ViewGroup.LayoutParams lp2 = surfaceView.getLayoutParams();
            lp2.width = w;
            lp2.height = h;
            surfaceView.setLayoutParams(lp2);
            surfaceView.invalidate();
            surfaceView.getHolder().setFixedSize(w, h);

            if (mediaPlayer != null) {
                mediaPlayer.setRotateDegree(270);
            }

            ViewGroup.LayoutParams lp = videoLayer.getLayoutParams();
            // Using the same 1080x1920 screen, the layer is 1900x1080 and turned 90 degrees. It is
            // offset to x -420 and y 390 by integer division.
            lp.width = screenHeight - 20;
            lp.height = screenWidth;
            videoLayer.setLayoutParams(lp);
            videoLayer.setRotation(90);
            videoLayer.setX((screenWidth - screenHeight) / 2);
            videoLayer.setY((screenHeight - screenWidth - 60) / 2);
            videoLayer.requestLayout();
        } else {
            // Unrotated fitting keeps the aspect ratio inside the full screen. For example, a
            // 1280x720 video on 1080x1920 gets kf 0.84375 and a 1080x607 surface.
            float kw;
            float kh;
            if (videoWidth > 0 && videoHeight > 0) {
                kw = screenWidth / (float) videoWidth;
                kh = screenHeight / (float) videoHeight;
            } else {
                kw = screenWidth / (float) baseWidth;
                kh = screenHeight / (float) baseHeight;
            }
            float kf = Math.min(kw, kh);

            boolean known = videoWidth > 0 && videoHeight > 0;
            int w = (int) ((known ? videoWidth : baseWidth) * kf);
            int h = (int) ((known ? videoHeight : baseHeight) * kf);

            ViewGroup.LayoutParams lp2 = surfaceView.getLayoutParams();
            lp2.width = w;
            lp2.height = h;
            surfaceView.setLayoutParams(lp2);
            surfaceView.invalidate();
            surfaceView.getHolder().setFixedSize(w, h);

            // This branch runs only when rotated is false, so this block never runs here.
            if (rotated) {
                if (mediaPlayer != null) {
                    mediaPlayer.setRotateDegree(0);
                }

                ViewGroup.LayoutParams lp = videoLayer.getLayoutParams();
                lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
                videoLayer.setLayoutParams(lp);
                videoLayer.setRotation(0);
                videoLayer.setX(0);
                videoLayer.setY(0);
                videoLayer.requestLayout();
            }
        }

        dragLayout.setDragEnable(false);
        dragLayout.postInvalidate();

        zoomButton.setImageResource(R.drawable.ic_live_zoom_small);
        showControls(true);

        if (callback != null) {
            // Unlike the other layouts, it reports the root view's own size.
            callback.onWindowStyleChanged(windowStyle, rootView.getWidth(), rootView.getHeight());
        }
    }

    private void layoutSmall() {
        windowStyle = WindowStyle.SMALL;

        int w;
        int h;
        if (videoWidth > 0 && videoHeight > 0) {
            // When rotated, the height is fitted to 320. Otherwise the width is fitted to 360; for
            // example, 1280x720 gives k 0.28125 and a 360x202 window.
            float k = rotated ? (halfHeight / (float) videoHeight) : (smallWidth / (float) videoWidth);
            w = (int) (videoWidth * k);
            h = (int) (videoHeight * k);

            ViewGroup.LayoutParams lp1 = playerContent.getLayoutParams();
            lp1.width = w;
            lp1.height = h;
            playerContent.setLayoutParams(lp1);
            playerContent.invalidate();

            ViewGroup.LayoutParams lp2 = surfaceView.getLayoutParams();
            lp2.width = w;
            lp2.height = h;
            surfaceView.setLayoutParams(lp2);
            surfaceView.invalidate();
            surfaceView.getHolder().setFixedSize(w, h);
        } else {
            // With no known size, the small window is the fixed 360x480.
            w = smallWidth;
            h = smallHeight;

            ViewGroup.LayoutParams lp1 = playerContent.getLayoutParams();
            lp1.width = w;
            lp1.height = h;
            playerContent.setLayoutParams(lp1);
            playerContent.invalidate();

            ViewGroup.LayoutParams lp2 = surfaceView.getLayoutParams();
            lp2.width = smallWidth;
            lp2.height = smallHeight;
            surfaceView.setLayoutParams(lp2);
            surfaceView.invalidate();
            surfaceView.getHolder().setFixedSize(smallWidth, smallHeight);
        }

        if (rotated) {
            if (mediaPlayer != null) {
                mediaPlayer.setRotateDegree(0);
            }
            ViewGroup.LayoutParams lp = videoLayer.getLayoutParams();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            videoLayer.setLayoutParams(lp);
            videoLayer.setRotation(0);
            videoLayer.setX(0);
            videoLayer.setY(0);
            videoLayer.requestLayout();
        }

        // Only the small window can be dragged, and its controls start hidden.
        dragLayout.setDragEnable(true);
        dragLayout.postInvalidate();

        zoomButton.setImageResource(R.drawable.ic_live_zoom_large);
        showControls(false);

        if (callback != null) {
            callback.onWindowStyleChanged(windowStyle, w, h);
        }
    }

    public void setCallback(LivePlayerListener callback) {
        this.callback = callback;
    }

    public void setSmallWindowAllowed(boolean allowed) {
        this.smallWindowAllowed = allowed;
    }

    @Override
    public String getBarrageDelay() {
        // Returns an empty string once the player is released; otherwise it gives the current
        // position as a time string.
        return mediaPlayer == null ? "" : LiveHelper.toTimeString(mediaPlayer.getCurrentPosition());
    }
}
