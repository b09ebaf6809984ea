package com.elnoren.mobile.forward;

import android.view.View;

import com.elnoren.mobile.forward.NotePanelView.PanelListener;
import com.elnoren.mobile.yanchengshi.R;

/**
 * on panel open callback
 */
class PanelOpenCallback implements PanelListener {
    /**
     * the destined working activity
     */
    final NotePanelActivity owner;

    /**
     * @param owner the destined working activity
     */
    PanelOpenCallback(NotePanelActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onPanelOpen() {
        // Opening the panel switches the icon to the open state and shows the note.
        owner.panelSwitch.setImageResource(R.drawable.note_panel_open);
        owner.updatePanel(View.VISIBLE);
    }

}
