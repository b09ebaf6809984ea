/*
 * A vertical layout holding one TextView for a note's text. open() sets the opened flag and then
 * calls the listener if one is set, while close() only clears the flag and tells no one.
 */
package com.elnoren.mobile.forward;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A panel that holds a note's text; opening it tells the PanelListener.
 */
public class NotePanelView extends LinearLayout {

    /** Told when the panel opens. */
    public interface PanelListener {
        void onPanelOpen();
    }

    final TextView content;
    boolean opened;
    /**
     * Null until setPanelListener is called, and open() skips the callback while it is null.
     */
    private PanelListener panelListener;

    public NotePanelView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        content = new TextView(context);
        addView(content);
    }

    public void setPanelListener(PanelListener panelListener) {
        this.panelListener = panelListener;
    }

    public void open() {
        opened = true;
        if (panelListener != null) {
            panelListener.onPanelOpen();
        }
    }

    public void close() {
        opened = false;
    }
}
