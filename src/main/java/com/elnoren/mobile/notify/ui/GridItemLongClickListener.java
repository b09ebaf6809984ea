package com.elnoren.mobile.notify.ui;

import android.view.View;

import com.elnoren.mobile.group.widget.TopicGridView;

/**
 * Long-pressing an item passes it to the activity's item menu and consumes the event.
 */
class GridItemLongClickListener implements TopicGridView.OnItemLongClickListener {

    /**
     * Activity that owns the grid
     */
    final CreateNoticeActivity activity;

    GridItemLongClickListener(CreateNoticeActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(View v, int position) {
        // The cell after the last item is not a real item
        if (position == this.activity.gridItems.size()) {
            // Returning false leaves this long-press unconsumed.
            return false;
        }
        this.activity.showItemMenu(v, position);
        return true;
    }
}
