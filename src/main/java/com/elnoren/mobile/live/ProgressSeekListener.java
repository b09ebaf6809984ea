/*
 * Records the user's dragged seek-bar value on the shared controller; when the drag ends, it seeks
 * the player there and refreshes the progress.
 */
package com.elnoren.mobile.live;

import android.widget.SeekBar;

class ProgressSeekListener implements SeekBar.OnSeekBarChangeListener {
    final LiveVideoController player;

    ProgressSeekListener(LiveVideoController player) {
        this.player = player;
    }

    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            player.seekProgress = progress;
        }
    }

    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    public void onStopTrackingTouch(SeekBar seekBar) {
        // Relies on mediaPlayer still being non-null when the drag ends.
        player.mediaPlayer.seekTo(player.seekProgress);
        player.updateProgress(player.seekProgress);
    }
}
