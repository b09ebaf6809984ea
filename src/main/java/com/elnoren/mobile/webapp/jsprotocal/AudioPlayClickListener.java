/*
 * Dialog button handler that closes the dialog and broadcasts a play-status update for the audio
 * list's current item. It reads the active item from the shared AudioList and builds a PlayStatus
 * from three values: the list's source type, that item's media id, and a ControlConfig with play
 * state 2. It then sends this through the protocol's activity as the audio_play_status broadcast.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import android.content.DialogInterface;
import android.content.Intent;

import com.elnoren.mobile.subject.audioplayer.AudioList;
import com.elnoren.mobile.subject.audioplayer.ControlConfig;
import com.elnoren.mobile.subject.audioplayer.PlayStatus;
import com.elnoren.mobile.subject.audioplayer.SubjectAudioProfile;

class AudioPlayClickListener implements DialogInterface.OnClickListener {

    final AudioPlayerProtocol protocol;
    final AudioList audioList;

    AudioPlayClickListener(AudioPlayerProtocol protocol, AudioList audioList) {
        this.protocol = protocol;
        this.audioList = audioList;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();

        // The active index is range-checked against the list, so a null list, an empty list or an
        // index of -1 leaves the media id unset instead of throwing.
        SubjectAudioProfile curProfile = null;
        if (audioList.getList() != null
                && audioList.getActiveIndex() >= 0
                && audioList.getActiveIndex() < audioList.getList().size()) {
            curProfile = audioList.getList().get(audioList.getActiveIndex());
        }

        PlayStatus status = new PlayStatus();
        status.setSourceType(audioList.getSourceType());
        if (curProfile != null) {
            status.setMediaId(curProfile.getMediaId());
        }
        ControlConfig ctrlCfg = new ControlConfig();
        ctrlCfg.setPlayState(2);
        status.setControlConfig(ctrlCfg);
        Intent intentBroadcast = new Intent("com.elnoren.mobile.broadcast.audio_play_status");
        intentBroadcast.putExtra("status", status);
        protocol.getActivity().sendBroadcast(intentBroadcast);

    }

}
