package com.elnoren.mobile.forward;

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
        // Opening the panel switches the icon to the open state and refreshes the panel with
        // argument 0.
        owner.panelSwitch.setImageResource(R.drawable.note_panel_open);
        owner.updatePanel(0);
    }

}
