/*
 * Toggles the selection of the tapped email row during batch editing, then asks the activity to
 * refresh its selection display.
 */
package com.elnoren.email.activity;

import android.view.View;
import android.widget.AdapterView;

/**
 * 批量编辑列表项点击监听
 */

class BatchEditingItemClickListener implements AdapterView.OnItemClickListener {

    final BatchEditingEmailActivity activity;

    BatchEditingItemClickListener(BatchEditingEmailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps are ignored while the adapter is missing or empty. Otherwise list position n maps
        // to adapter item n - 1, so position 3 toggles item 2.
        if (activity.adapter != null && activity.adapter.getCount() > 0) {
            // 第一项不对应邮件，忽略
            if (position == 0) {
                return;
            }
            //切换选择状态
            activity.adapter.toggle(position - 1);
            activity.refreshSelection();
        }
    }
}
