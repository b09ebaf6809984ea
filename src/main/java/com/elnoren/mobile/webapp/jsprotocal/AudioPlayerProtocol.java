/*
 * Handles the CLIENT_AUDIO_PLAYER message. A non-empty message is parsed as an AudioList, and a
 * confirm dialog is shown whose play button gets an AudioPlayClickListener built from this
 * protocol and that list. The cancel button only closes the dialog.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;

import com.elnoren.core.widget.ConfirmDialog;
import com.elnoren.mobile.subject.audioplayer.AudioList;
import com.elnoren.mobile.yanchengshi.R;
import com.fanzhou.common.GsonHelper;
import com.fanzhou.ui.WebClient;
import com.fanzhou.util.StringUtil;

/**
 * A page's audio list: a dialog asks to play it, and its button broadcasts the play state.
 */
public class AudioPlayerProtocol extends BaseJsProtocol {

    public AudioPlayerProtocol(Activity activity, WebClient webClient) {
        super(activity, webClient);
        // The name that callJs(json) replies under.
        protocolName = "CLIENT_AUDIO_PLAYER";
    }

    @Override
    public void handleMessage(String msg) {
        if (StringUtil.isEmpty(msg)) {
            return;
        }
        // Gson fills only the fields the JSON names; missing ones keep their defaults, e.g.
        // activeIndex 0 and list null.
        AudioList audioList = GsonHelper.getInstance().fromJson(msg, AudioList.class);
        ConfirmDialog dialog = new ConfirmDialog(activity);
        dialog.setMessage(activity.getString(R.string.audio_play_tip));
        dialog.setPositiveButton(R.string.audio_play, new AudioPlayClickListener(this, audioList));
        dialog.setNegativeButton(R.string.cancel, null);
        dialog.show();
    }
}
