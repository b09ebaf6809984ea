package com.elnoren.mobile.forward;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.elnoren.mobile.yanchengshi.R;

/**
 * The list's foot: "more" while more can be loaded, hidden otherwise.
 */
class ListFooter extends TextView {

    ListFooter(Context context) {
        super(context);
        // Starts with the "more" text; setLoadEnable decides whether it shows.
        reset();
    }

    void setLoadEnable(boolean enable) {
        setVisibility(enable ? View.VISIBLE : View.GONE);
        // Also disabled, so it cannot be picked while hidden.
        setEnabled(enable);
    }

    void reset() {
        setText(R.string.forward_load_more);
    }
}
