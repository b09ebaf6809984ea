/*
 * Passes the tapped grid item, the backspace item included, to the listener of the
 * SmilePanelFragment.
 */
package com.elnoren.mobile.chat.ui;

import android.view.View;
import android.widget.AdapterView;

/**
 * Hands the tapped emoji to the panel's listener.
 */
class SmileItemClickListener implements AdapterView.OnItemClickListener {

    final SmilePanelFragment fragment;
    final SmileGridAdapter adapter;

    SmileItemClickListener(SmilePanelFragment fragment, SmileGridAdapter adapter) {
        this.fragment = fragment;
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Read at tap time, so a listener set after this object was built still gets taps; with
        // none set, a tap does nothing.
        if (fragment.listener != null) {
            fragment.listener.onSmileClick(adapter.getItem(position));
        }
    }
}
