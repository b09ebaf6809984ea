/*
 * Wraps a new ListView as the refreshable view, instead of taking a child from the layout.
 */
package com.fanzhou.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A ListView that is pulled to refresh.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ListView listView = new ListView(context);
        // The list gets the platform's list id, so it can be looked up by android.R.id.list.
        listView.setId(android.R.id.list);
        setRefreshableView(listView);
    }
}
