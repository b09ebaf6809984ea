/*
 * Handles taps on rows of the class selector list by flipping the check state of the row's
 * cb_selector checkbox. A tap anywhere on the row therefore acts like a tap on the box.
 */
package com.elnoren.mobile.forward;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;

import com.elnoren.mobile.yanchengshi.R;

/**
 * toggles the checkbox of the clicked item
 */
class ClazzSelectorItemClickListener implements AdapterView.OnItemClickListener {
    /**
     * the destined working activity
     */
    final ClazzSelectorActivity activity;

    ClazzSelectorItemClickListener(ClazzSelectorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        CheckBox selector = (CheckBox) view.findViewById(R.id.cb_selector);
        selector.setChecked(!selector.isChecked());
    }

}
