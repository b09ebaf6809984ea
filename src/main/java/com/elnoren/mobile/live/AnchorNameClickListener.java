package com.elnoren.mobile.live;

import android.view.View;

/**
 * Opens the anchor's profile from the anchor's name on the player.
 */
class AnchorNameClickListener implements View.OnClickListener {
    final LiveVideoController controller;
    final String uid;

    AnchorNameClickListener(LiveVideoController controller, String uid) {
        this.controller = controller;
        this.uid = uid;
    }

    @Override
    public void onClick(View v) {
        // Same target as the avatar: the uid is fixed at creation, the context is read at click
        // time.
        AnchorProfileActivity.open(controller.context, uid);
    }
}
