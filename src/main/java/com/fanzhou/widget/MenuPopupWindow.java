/*
 * A popup whose content is a vertical LinearLayout built in the constructor, one white TextView
 * row per item. A row's click passes its text to whichever listener is set at click time; while
 * none is set, clicks do nothing.
 */
package com.fanzhou.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * A drop-down menu of text items; picking one tells the listener its text.
 */
public class MenuPopupWindow extends PopupWindow {

    public interface OnMenuSelectedListener {
        void onMenuSelected(String item);
    }

    private OnMenuSelectedListener listener;

    public MenuPopupWindow(Context context, String... items) {
        // The layout is created inside the super call and read back through getContentView, since
        // super must come before any local can be made.
        super(new LinearLayout(context), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        LinearLayout layout = (LinearLayout) getContentView();
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.DKGRAY);
        // final lets each row's click listener capture its own item; duplicate items give separate
        // rows reporting the same text.
        for (final String item : items) {
            TextView row = new TextView(context);
            row.setText(item);
            row.setTextColor(Color.WHITE);
            row.setPadding(32, 24, 32, 24);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onMenuSelected(item);
                    }
                }
            });
            layout.addView(row);
        }
        // Focusable plus outside-touchable lets a touch outside the popup dismiss it.
        setFocusable(true);
        setOutsideTouchable(true);
    }

    public void setOnMenuSelectedListener(OnMenuSelectedListener listener) {
        this.listener = listener;
    }
}
