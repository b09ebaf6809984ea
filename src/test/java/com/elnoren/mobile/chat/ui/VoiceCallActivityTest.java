/*
 * Robolectric test for the voice call screen: pressing hang up is expected to start a fade
 * animation on the root layout and to finish the screen once it ends. The test runs main-looper
 * tasks one at a time, at most 100 of them, until the activity is finishing.
 */
package com.elnoren.mobile.chat.ui;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.elnoren.mobile.yanchengshi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VoiceCallActivityTest {

    @Test
    public void hangingUpFadesTheCallOutAndCloses() {
        VoiceCallActivity activity = Robolectric.buildActivity(VoiceCallActivity.class,
                new Intent().putExtra("username", "Li")).setup().get();
        activity.findViewById(R.id.btnHangUp).performClick();
        for (int i = 0; i < 100 && !activity.isFinishing(); i++) {
            // Runs one task per round so the animation's steps and the finish that follows it
            // happen in order.
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        assertTrue(activity.isFinishing());
        // An animation is still attached to the root layout after the screen finishes.
        assertNotNull(activity.findViewById(R.id.root_layout).getAnimation());
    }
}
