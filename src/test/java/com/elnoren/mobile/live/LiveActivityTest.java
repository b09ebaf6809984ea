/*
 * Checks LiveActivity against a stub server. open seeds the server, can put the stream on the air
 * through LiveRoutes, launches with LiveParams and waits for the player to prepare. waitFor polls
 * in real time while draining the main looper, idleFor moves the looper's clock forward, and click
 * spaces taps out. Events collects EventBus events for the tests that register it. The tests cover
 * playback and the wake lock, window styles, seeking, the anchor and reward views, the barrage
 * delay, the introduction tab, the off-air status, ending a live and buffering after errors.
 */
package com.elnoren.mobile.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.elnoren.mobile.chat.event.ChatRefreshEvent;
import com.elnoren.mobile.live.event.PlayerEvent;
import com.elnoren.mobile.login.LoginManager;
import com.elnoren.mobile.yanchengshi.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPowerManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.LiveRoutes;
import stubserver.StubServer;

/**
 * The fixed 360dp by 640dp xxhdpi screen makes the layout sizes asserted in the zoom test
 * repeatable.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class LiveActivityTest {

    /**
     * EventBus finds only public subscriber methods, so the class and its handlers are public.
     */
    public static class Events {
        final List<Object> received = new ArrayList<>();

        @Subscribe
        public void onPlayer(PlayerEvent event) {
            // A PlayerEvent is stored as received.
            received.add(event);
        }

        @Subscribe
        public void onChat(ChatRefreshEvent event) {
            // For chat refreshes only the type is kept, so the anchor test can compare the first
            // entry with 1.
            received.add(event.getType());
        }
    }

    private final Events events = new Events();
    private LiveActivity activity;

    @After
    public void tearDown() {
        // Only some tests register the subscriber, hence the check.
        if (EventBus.getDefault().isRegistered(events)) {
            EventBus.getDefault().unregister(events);
        }
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 500 rounds of a 10 ms sleep and a looper drain, about five seconds, before the
        // final assert fails.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    private static LiveParams params(String stream, String title, String introduce) {
        LiveParams params = new LiveParams();
        params.setStreamName(stream);
        params.setVdoid("v-" + stream);
        params.setPullUrl("rtmp://live.example/live/" + stream);
        params.setLiveTitle(title);
        params.setLiveIntroduce(introduce);
        params.setPuid("anchor-" + stream);
        params.setAnchorName("Ann");
        params.setClassId("c1");
        return params;
    }

    /** Opens the live screen; a stream put on the air is playing when this returns. */
    private LiveActivity open(LiveParams params, boolean onAir) throws Exception {
        StubServer.start();
        if (onAir) {
            // Only a stream put on the air here is known to LiveRoutes as live.
            LiveRoutes.startLive(params.getStreamName(), params.getVdoid());
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveActivity.class).putExtra("live_params", params);
        activity = Robolectric.buildActivity(LiveActivity.class, intent).setup().get();
        if (onAir) {
            // An off-air stream is never prepared, so only on-air opens wait.
            waitFor(() -> activity.videoController.prepared);
        }
        return activity;
    }

    private View view(int id) {
        return activity.findViewById(id);
    }

    private void click(int id) throws InterruptedException {
        Thread.sleep(410); // the player drops clicks closer than 400 ms
        view(id).performClick();
    }

    private static void idleFor(long ms) {
        // Runs the tasks due within the given time on the looper's clock, without sleeping.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void playsTheStreamOnAirThenPausesAndStops() throws Exception {
        open(params("s1", "T", "I"), true);
        LiveVideoController player = activity.videoController;
        // The player plays the pull URL built by params.
        assertEquals("rtmp://live.example/live/s1", player.mediaPlayer.getDataSource());
        assertTrue(player.mediaPlayer.isPlaying());
        assertEquals(View.GONE, view(R.id.status_panel).getVisibility());
        // The wake lock is held while playing.
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());

        click(com.elnoren.video.R.id.ibtn_play);
        assertTrue(player.paused);
        assertFalse(player.mediaPlayer.isPlaying());

        player.stop();
        assertFalse(player.isPlaying());
        // Stopping frees the wake lock.
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
    }

    @Test
    public void theWakeLockIsFreedAfterASecondPrepareAndOnRelease() throws Exception {
        open(params("s10", "T", "I"), true);
        LiveVideoController player = activity.videoController;
        // A second play while prepared must not leave an extra lock held after stop.
        player.play("rtmp://live.example/live/s10b");
        waitFor(() -> player.prepared);
        player.stop();
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());

        player.play("rtmp://live.example/live/s10");
        waitFor(() -> player.prepared);
        // release frees the lock just as stop does.
        player.release();
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
    }

    @Test
    public void zoomsToFullScreenShrinksToSmallAndHidesControls() throws Exception {
        open(params("s2", "T", "I"), true);
        // Registered after open, so the events from opening are not counted.
        EventBus.getDefault().register(events);
        View content = view(R.id.player_content);

        click(R.id.ibtn_zoom);
        // The zoom click posts exactly one event.
        assertEquals(1, events.received.size());
        idleFor(200);
        // After 200 ms the player fills its parent and the tabs are hidden.
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, content.getLayoutParams().height);
        assertEquals(View.GONE, activity.tabsPanel.getVisibility());
        idleFor(5000);
        // Five seconds with no touch hide the controls.
        assertEquals(View.GONE, view(R.id.control_panel).getVisibility());

        activity.videoController.setWindowStyle(WindowStyle.SMALL);
        assertEquals(360, content.getLayoutParams().width);
        assertEquals(202, content.getLayoutParams().height);
        assertEquals(0, ((ViewGroup.MarginLayoutParams) activity.tabsPanel.getLayoutParams()).topMargin);

        click(R.id.focus_panel);
        // The tab panel's top margin equals the player height, so the tabs sit directly below the
        // player.
        assertEquals(607, content.getLayoutParams().height);
        assertEquals(607, ((ViewGroup.MarginLayoutParams) activity.tabsPanel.getLayoutParams()).topMargin);
    }

    @Test
    public void seekingMovesThePlayerAndTheTimer() throws Exception {
        open(params("s3", "T", "I"), true);
        SeekBar seekBar = (SeekBar) view(R.id.sb_progress);
        SeekBar.OnSeekBarChangeListener listener = shadowOf(seekBar).getOnSeekBarChangeListener();

        // Fakes a user drag to 30000 ms, then the release that performs the seek.
        listener.onProgressChanged(seekBar, 30000, true);
        listener.onStopTrackingTouch(seekBar);
        assertEquals(30, activity.videoController.mediaPlayer.getCurrentPosition() / 1000);
        assertEquals(30000, seekBar.getProgress());
        // A max of 60000 ms gives the 01:00 total on the timer.
        assertEquals(60000, seekBar.getMax());
        assertEquals("00:30/01:00", ((TextView) view(R.id.tv_timer)).getText().toString());

        idleFor(1000);
        // One second of looper time advances the timer by one second.
        assertEquals("00:31/01:00", ((TextView) view(R.id.tv_timer)).getText().toString());
    }

    @Test
    public void showsAnchorRewardAndBarrageDelay() throws Exception {
        open(params("s4", "T", "I"), true);
        assertEquals("Ann", ((TextView) view(R.id.tv_anchor)).getText().toString());
        view(R.id.iv_anchor).performClick();
        // Tapping the avatar opens the anchor's profile with puid as uid.
        Intent profile = shadowOf(activity).getNextStartedActivity();
        assertEquals(AnchorProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("anchor-s4", profile.getStringExtra("uid"));

        ViewGroup reward = (ViewGroup) view(R.id.vr_reward);
        assertEquals(View.VISIBLE, reward.getVisibility());
        // The reward view's second child is clicked first, then the second child of its first
        // child, which starts the payment intent.
        reward.getChildAt(1).performClick();
        ((ViewGroup) reward.getChildAt(0)).getChildAt(1).performClick();
        Intent pay = shadowOf(activity).getNextStartedActivity();
        // Resolved through the package manager, since the intent names the screen only indirectly.
        assertEquals("com.elnoren.mobile.pay.PayActivity",
                activity.getPackageManager().resolveActivity(pay, 0).activityInfo.name);
        assertEquals(3, pay.getIntExtra("category", 0));

        idleFor(5000);
        // Five seconds after start the barrage delay reads 00:00:05.
        assertEquals("00:00:05", activity.chatFragment.getBarrageDelay());
        activity.videoController.release();
        // Releasing the player clears the delay text.
        assertEquals("", activity.chatFragment.getBarrageDelay());
    }

    @Test
    public void introductionTabShowsTheHtmlIntroduction() throws Exception {
        open(params("s5", "", "<b>Hi</b>"), false);
        // An empty title falls back to the attach_live string.
        assertEquals(activity.getString(R.string.attach_live), ((TextView) view(R.id.live_title)).getText().toString());
        assertEquals(View.VISIBLE, view(R.id.scroll_view).getVisibility());
        Spanned text = (Spanned) ((TextView) view(R.id.live_introduction)).getText();
        assertEquals("Hi", text.toString());
        // The bold tag becomes one StyleSpan over "Hi", characters 0 to 2.
        assertEquals(1, text.getSpans(0, 2, StyleSpan.class).length);
        assertEquals(View.GONE, view(R.id.live_no_introduction).getVisibility());

        view(R.id.tab_chat).performClick();
        // Fragment show and hide are applied when the looper runs.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.introductionFragment.isHidden());
        assertFalse(activity.chatFragment.isHidden());
    }

    @Test
    public void introductionPlaceholderWithoutIntroduction() throws Exception {
        open(params("s5b", "T", ""), false);
        assertEquals("T", ((TextView) view(R.id.live_title)).getText().toString());
        // With no introduction the scroll view hides and the placeholder text shows.
        assertEquals(View.GONE, view(R.id.scroll_view).getVisibility());
        assertEquals(activity.getString(R.string.live_no_introduction), ((TextView) view(R.id.live_no_introduction)).getText().toString());
    }

    @Test
    public void streamNotOnAirShowsTheStatusAndCloses() throws Exception {
        open(params("s6", "T", "I"), false);
        TextView status = (TextView) view(R.id.tv_status);
        waitFor(() -> activity.getString(R.string.live_not_living).equals(status.getText().toString()));
        assertFalse(activity.videoController.isPlaying());
        // Once the status is shown, the presenter is no longer requesting it.
        assertFalse(activity.presenter.requestingStatus);

        click(R.id.btn_status_operate);
        // The status button closes the screen.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anchorEndsTheLiveFromTheOptionsPopup() throws Exception {
        String uid = StubServer.start().addUser("anchor", "pw", "Anchor");
        assertTrue(LoginManager.getInstance(RuntimeEnvironment.getApplication()).login("anchor", "pw") != null);
        LiveParams params = params("s7", "T", "I");
        // Setting puid to the logged-in user's id makes this user the anchor.
        params.setPuid(uid);
        open(params, true);
        EventBus.getDefault().register(events);

        click(R.id.ibtn_left);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        // The second option of the anchor's popup ends the live.
        popup.getContentView().findViewById(R.id.btn_option2).performClick();

        assertFalse(popup.isShowing());
        // The first event is a chat refresh of type 1.
        assertEquals(1, events.received.get(0));
        assertTrue(activity.isFinishing());
        shadowOf(Looper.getMainLooper()).idle();
        // The status text is set after the finish, when the looper runs.
        assertEquals(activity.getString(R.string.live_finished), ((TextView) view(R.id.tv_status)).getText().toString());
        assertFalse(activity.videoController.isPlaying());
        // The server records the stream with state 2 once the end request arrives.
        waitFor(() -> LiveRoutes.recordStateOf("s7") == 2);
    }

    @Test
    public void viewerClosesWithoutEndingTheLive() throws Exception {
        open(params("s8", "T", "I"), true);
        click(R.id.ibtn_left);
        assertTrue(activity.isFinishing());
        // A viewer's close leaves the server record at -1.
        assertEquals(-1, LiveRoutes.recordStateOf("s8"));
    }

    @Test
    public void aLaterErrorKeepsBufferingShownForThreeSeconds() throws Exception {
        open(params("s9", "T", "I"), true);
        LiveVideoController player = activity.videoController;
        View buffering = view(R.id.pb_pull_loading);

        // The first error triggers buffering.
        player.onError(player.mediaPlayer, 1, 0);
        idleFor(2000);
        player.onError(player.mediaPlayer, -1004, 0);
        // Two seconds after the second error buffering is still shown, four seconds after the
        // first.
        idleFor(2000);
        assertEquals(View.VISIBLE, buffering.getVisibility());
        idleFor(1100);
        // 3100 ms after the second error it is hidden, so the three seconds count from the latest
        // error.
        assertEquals(View.GONE, buffering.getVisibility());
    }
}
