package com.elnoren.mobile.group.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

/**
 * The grid of a topic's or notice's attachments, with a long-press listener told the cell and
 * its position.
 */
public class TopicGridView extends GridView {

    public interface OnItemLongClickListener {
        boolean onItemLongClick(View v, int position);
    }

    public TopicGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Hides the AdapterView and the id. The listener gets the cell and its position, and its
     * return value says whether the long press was consumed.
     */
    public void setOnItemLongClickListener(final OnItemLongClickListener listener) {
        super.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                return listener.onItemLongClick(view, position);
            }
        });
    }
}
