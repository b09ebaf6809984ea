/*
 * A touch listener for one tab. An ACTION_DOWN on the tab that is already current posts a
 * TabSelectedEvent with this tab's index, plus a message refresh event for the message tab. Every
 * touch also notifies activity.onTabTouched.
 */
package com.elnoren.mobile.main.ui;

import android.view.MotionEvent;
import android.view.View;

import com.elnoren.mobile.chat.event.RefreshMessageEvent;
import com.elnoren.mobile.main.Model.TabSelectedEvent;
import com.fanzhou.util.StringUtil;

import org.greenrobot.eventbus.EventBus;

class TabTouchListener implements View.OnTouchListener {

    final MainTabActivity activity;
    final String tag;
    final int tabIndex;

    TabTouchListener(MainTabActivity activity, String tag, int tabIndex) {
        this.activity = activity;
        this.tag = tag;
        this.tabIndex = tabIndex;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only a press on the already selected tab counts; a touch that switches tabs posts
        // nothing.
        if (event.getAction() == MotionEvent.ACTION_DOWN && tag.equals(activity.tabHost.getCurrentTabTag())) {//点击tab的时候
            if (StringUtil.isEqual(tag, "tabMessage")) {
                EventBus.getDefault().post(new RefreshMessageEvent());//通知消息刷新按钮
            } else if (StringUtil.isEqual(tag, "tabActive")) {
            }
            EventBus.getDefault().post(new TabSelectedEvent(tabIndex));
        }
        activity.onTabTouched();
        // Returning false leaves the touch unconsumed, so the tab widget still handles selection.
        return false;
    }
}
