/*
 * Shows the activity's tip popup anchored at the bottom-left of the root view, 12 dp in from the
 * left and 55 dp above the footer panel. It then registers the popup with PopupManager, and does
 * nothing if the activity is finishing.
 */
package com.elnoren.mobile.notify.ui;

import android.view.Gravity;

import com.elnoren.core.util.DensityUtil;
import com.elnoren.core.util.PopupManager;
import com.elnoren.mobile.yanchengshi.R;

class ShowPopupRunnable implements Runnable {

    /**
     * Activity that shows the popup
     */
    final CreateNoticeActivity activity;

    ShowPopupRunnable(CreateNoticeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (com.fanzhou.util.ActivityUtils.isFinishing(this.activity)) {
            return;
        }
        // With a footer 150 px high and 55 dp converting to 110 px, the offset is 150 + 110 = 260
        // px from the bottom.
        int y = this.activity.findViewById(R.id.fl_footer_panel).getHeight() + DensityUtil.dip2px(this.activity, 55.0f);

        this.activity.tipPopup.showAtLocation(this.activity.rootView, Gravity.LEFT | Gravity.BOTTOM, DensityUtil.dip2px(this.activity, 12.0f), y);
        PopupManager.getInstance().add(this.activity.tipPopup);
    }
}
