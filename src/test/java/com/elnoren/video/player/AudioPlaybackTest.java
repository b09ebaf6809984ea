/*
 * Robolectric tests for audio playback, using the launch, wait and JSON helpers of
 * VideoPlaybackActivityTest. One test feeds audio focus changes through the listener the activity
 * registered with the shadow AudioManager. It checks that losing focus pauses the player and
 * regaining it resumes playback. The other test moves the current item by clicking cells of the
 * episode grid.
 */
package com.elnoren.video.player;

import static com.elnoren.video.player.VideoPlaybackActivityTest.json;
import static com.elnoren.video.player.VideoPlaybackActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.widget.GridView;

import com.elnoren.video.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AudioPlaybackTest {

    @Test
    public void audioFocusPausesAndResumesThePlayer() throws Exception {
        AudioPlaybackActivity a = VideoPlaybackActivityTest.start(AudioPlaybackActivity.class,
                new Intent().putExtra("playList", json("http://a/1.mp3")));
        // While focus is held the controller's focusState is expected to be 2, and 0 after a loss.
        assertEquals(2, a.audioController.focusState);
        // The shadow records the listener passed with the last focus request; calling it stands
        // for the system changing focus.
        AudioManager.OnAudioFocusChangeListener focus = shadowOf(
                (AudioManager) a.getSystemService(Context.AUDIO_SERVICE)).getLastAudioFocusRequest().listener;
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
        assertEquals(0, a.audioController.focusState);
        assertTrue(a.videoController.isPaused());
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        assertEquals(2, a.audioController.focusState);
        assertTrue(a.videoController.isPlaying());
    }

    @Test
    public void audioGridMovesTheCurrentItem() throws Exception {
        AudioPlayerActivity3 a = Robolectric.buildActivity(AudioPlayerActivity3.class,
                new Intent().putExtra("playList", json("http://a/1.mp3", "http://a/2.mp3"))).setup().get();
        waitFor(() -> a.player.isPlaying());
        GridView grid = a.findViewById(R.id.gvEpisodes);
        waitFor(() -> grid.getChildCount() == 2);
        // Clicking the item already playing leaves the index at 0.
        grid.getChildAt(0).performClick();
        assertEquals(0, a.playlist.getCurrentIndex());
        grid.getChildAt(1).performClick();
        assertEquals(1, a.playlist.getCurrentIndex());
        assertEquals(1, a.episodeAdapter.getSelectedIndex());
        // Titles in the JSON are 1-based numbers, so the second item's title is "2".
        waitFor(() -> a.player.isPlaying() && "2".equals(a.titleView.getText().toString()));
    }
}
