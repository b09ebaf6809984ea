/*
 * Robolectric tests for the video player screen and its controller; other test classes reuse this
 * class's static helpers. waitFor polls a condition while letting background threads run and
 * draining the main looper. json builds a playlist extra, and start launches an activity and waits
 * until playback begins. Timing checks advance the main looper's clock with idleFor instead of
 * sleeping. This lets progress ticks, completion and the control-panel animation be driven to a
 * known point.
 */
package com.elnoren.video.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.elnoren.video.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class VideoPlaybackActivityTest {

    /**
     * Checks first, so a condition that is already true costs no wait. Otherwise it tries up to
     * 500 times, about five seconds. Each try sleeps 10 ms so other threads can act, then runs due
     * main-looper tasks so their posted callbacks land. The final assert fails the test if the
     * condition never held.
     */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Titles are 1-based: json("a", "b") gives
     * {"title":"T","seriesid":"s","videolist":[{"title":"1","videopathmp4":"a"},{"title":"2","videopathmp4":"b"}]}.
     * With no URLs the videolist is empty.
     */
    static String json(String... urls) {
        StringBuilder list = new StringBuilder();
        for (int i = 0; i < urls.length; i++) {
            list.append(i > 0 ? "," : "").append("{\"title\":\"").append(i + 1)
                    .append("\",\"videopathmp4\":\"").append(urls[i]).append("\"}");
        }
        return "{\"title\":\"T\",\"seriesid\":\"s\",\"videolist\":[" + list + "]}";
    }

    /**
     * setup() takes the activity through create, start and resume before the wait for playback.
     */
    static <T extends VideoPlaybackActivity> T start(Class<T> type, Intent intent) throws InterruptedException {
        T a = Robolectric.buildActivity(type, intent).setup().get();
        waitFor(() -> a.videoController.isPlaying());
        return a;
    }

    @Test
    public void playsPausesAndCompletesAnEpisode() throws Exception {
        VideoPlaybackActivity a = start(VideoPlaybackActivity.class,
                new Intent().putExtra("playList", json("http://v/1.mp4")));
        // The expected text shows whole seconds of a one-minute episode: 1.5 s in reads as 00:01.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals("00:01/01:00", a.timeView.getText().toString());
        a.playButton.performClick();
        assertTrue(a.videoController.isPaused());
        a.playButton.performClick();
        assertTrue(a.videoController.isPlaying());
        // Advancing past the end should complete the episode and bring the controller back to
        // idle.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals(VideoPlayerController.STATE_IDLE, a.videoController.getPlayState());
    }

    @Test
    public void unreadableEpisodeReportsAnError() throws Exception {
        // Built directly rather than through start, since this episode never plays; the error
        // toast is awaited instead.
        VideoPlaybackActivity a = Robolectric.buildActivity(VideoPlaybackActivity.class,
                new Intent().putExtra("playList", json("/no/such/file.mp4"))).setup().get();
        waitFor(() -> a.getString(R.string.video_play_error).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(a.videoController.isPlaying());
    }

    @Test
    public void episodeWithoutAPathReportsAnError() throws Exception {
        VideoPlaybackActivity a = Robolectric.buildActivity(VideoPlaybackActivity.class,
                new Intent().putExtra("playList", json(""))).setup().get();
        waitFor(() -> a.getString(R.string.video_play_error).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void startingAgainWhilePlayingKeepsOneProgressLoop() throws Exception {
        VideoPlayerController player = new VideoPlayerController(RuntimeEnvironment.getApplication());
        int[] ticks = {0};
        // A dynamic proxy implements the callback, counting onProgressChanged calls and returning
        // null for every other method.
        player.setPlayerCallback((VideoPlayerController.PlayerCallback) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {VideoPlayerController.PlayerCallback.class},
                (proxy, method, args) -> method.getName().equals("onProgressChanged") ? ticks[0]++ : null));
        player.load("http://v/1.mp4");
        waitFor(player::isPlaying);
        // Calling play again and reporting a size change both happen while already playing; each
        // must not start a second progress loop.
        player.play();
        player.onVideoSizeChanged(null, 1280, 720);
        // Ticks from before this point are dropped so only the next second counts.
        ticks[0] = 0;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The bound of 11 fits one loop; a duplicated loop would tick about twice as often and
        // exceed it.
        assertTrue(ticks[0] <= 11);
    }

    @Test
    public void episodeGridPlaysOnlyPlayableEpisodes() throws Exception {
        // Only the first two of three episodes may be played, since playableCount is 2 and
        // canPlayAll is false.
        VideoPlaybackActivity a = start(VideoPlaybackActivity.class, new Intent()
                .putExtra("playList", json("http://v/1.mp4", "http://v/2.mp4", "http://v/3.mp4"))
                .putExtra("playableCount", 2).putExtra("canPlayAll", false));
        GridView grid = a.findViewById(R.id.gvEpisodes);
        waitFor(() -> grid.getChildCount() == 3);
        // Grid labels are 1-based, so index 1 reads 第2集.
        assertEquals("第2集", ((TextView) grid.getChildAt(1).findViewById(R.id.tvNum)).getText().toString());
        grid.getChildAt(1).performClick();
        assertEquals(1, a.episodeAdapter.getSelectedIndex());
        waitFor(() -> a.videoController.isPlaying() && "T 2".equals(a.titleView.getText().toString()));
        // The third episode is beyond the playable count. episodeNumber moves to 2, but the
        // selection stays on 1.
        grid.getChildAt(2).performClick();
        assertEquals(2, a.episodeNumber);
        assertEquals(1, a.episodeAdapter.getSelectedIndex());
    }

    @Test
    public void controlsHideWhenTheirAnimationEnds() throws Exception {
        VideoPlaybackActivity a = start(VideoPlaybackActivity.class,
                new Intent().putExtra("playList", json("http://v/1.mp4")));
        // Clicking the video surface starts the hide animation of the controls. The panel is
        // expected to be gone once a second of looper time lets it end.
        a.findViewById(R.id.svVideo).performClick();
        assertTrue(a.controlsAnimating);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, a.controlPanel.getVisibility());
        assertFalse(a.controlsAnimating);
    }
}
