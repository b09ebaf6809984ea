package com.elnoren.mobile.forward;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnoren.mobile.yanchengshi.R;

/**
 * The forward list's head: the row that forwards to a course, and the tag over the histories.
 */
class HistoryHeader extends LinearLayout {

    /**
     * ForwardActivity treats the whole header as one clickable row, compared by view; courseRow
     * has no listener of its own.
     */
    final TextView courseRow;
    final TextView historyTag;

    HistoryHeader(Context context) {
        super(context);
        setOrientation(VERTICAL);
        courseRow = new TextView(context);
        courseRow.setText(R.string.forward_to_course);
        addView(courseRow);
        historyTag = new TextView(context);
        historyTag.setText(R.string.forward_history_tag);
        addView(historyTag);
    }

    /**
     * Takes a View visibility constant such as View.GONE.
     */
    void setHistoryTagVisibility(int visibility) {
        historyTag.setVisibility(visibility);
    }
}
