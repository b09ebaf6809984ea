/*
 * Shows the activity's popup window at the bottom-right corner, 12 dp from the right edge and 12
 * dp above the footer, then registers it with PopupManager. The footer's height reads 0 before
 * layout, which would place the popup just 12 dp from the bottom.
 */
package com.elnoren.mobile.chat.ui;

import android.view.Gravity;
import android.view.View;

import com.elnoren.core.util.DensityUtil;
import com.elnoren.core.util.PopupManager;
import com.elnoren.mobile.yanchengshi.R;

class ShowPopupRunnable implements Runnable {

    final ChattingActivity activity;

    ShowPopupRunnable(ChattingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        View layout_footer = activity.findViewById(R.id.fl_footer);
        int space = layout_footer.getHeight() + DensityUtil.dip2px(activity, 12);
        activity.popupWindow.showAtLocation(activity.contentLayout, Gravity.BOTTOM | Gravity.RIGHT, DensityUtil.dip2px(activity, 12), space);
        PopupManager.getInstance().add(activity.popupWindow);
    }
}
