/*
 * Builds a popup whose content is a vertical LinearLayout made in code, with one TextView per item
 * text in list order. A tap calls the listener with the popup and that text. The popup does not
 * dismiss itself, so the listener decides whether to close it.
 */
package com.elnoren.mobile.common;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.List;

/**
 * A popup list of menu texts; a tap hands the popup and the tapped text to the listener.
 */
public class MenuPopup extends PopupWindow {

    public interface PopupItemListener {
        void onItemClick(PopupWindow popup, String menuText);
    }

    public MenuPopup(Context context, List<String> items, final PopupItemListener listener) {
        super(context);
        LinearLayout menuLayout = new LinearLayout(context);
        menuLayout.setOrientation(LinearLayout.VERTICAL);
        menuLayout.setBackgroundColor(0xFFFFFFFF);
        // Duplicate texts make separate rows that report the same text, so the listener cannot
        // tell them apart.
        for (final String item : items) {
            TextView view = new TextView(context);
            view.setText(item);
            view.setTextColor(0xFF222222);
            // setPadding takes pixels, not dp.
            view.setPadding(32, 24, 32, 24);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Nothing is dismissed here; the listener must call dismiss on the popup it
                    // receives.
                    listener.onItemClick(MenuPopup.this, item);
                }
            });
            menuLayout.addView(view);
        }
        setContentView(menuLayout);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Being focusable, together with the background below, lets the back key and outside
        // touches dismiss the popup.
        setFocusable(true);
        // A transparent drawable, set only so that the popup has a background.
        setBackgroundDrawable(new ColorDrawable(0));
    }

}
