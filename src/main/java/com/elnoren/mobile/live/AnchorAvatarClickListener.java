package com.elnoren.mobile.live;

import android.view.View;

/**
 * Opens the anchor's profile from the anchor's avatar on the player.
 */
class AnchorAvatarClickListener implements View.OnClickListener {
    final LiveVideoController controller;
    final String uid;

    AnchorAvatarClickListener(LiveVideoController controller, String uid) {
        this.controller = controller;
        this.uid = uid;
    }

    @Override
    public void onClick(View v) {
        // The context is read from the controller at click time; the uid is fixed when the
        // listener is made.
        AnchorProfileActivity.open(controller.context, uid);
    }
}
