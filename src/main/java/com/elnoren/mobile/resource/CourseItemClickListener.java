/*
 * Handles taps on rows of the course list editor. Rapid repeated taps are dropped. In edit mode a
 * tap toggles the row's checkbox. In move mode a tap either moves into the tapped folder or shows
 * a toast explaining why it cannot.
 */
package com.elnoren.mobile.resource;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;

import com.android.common.utils.CommonUtils;
import com.elnoren.mobile.yanchengshi.R;
import com.fanzhou.util.ToastUtil;

class CourseItemClickListener implements AdapterView.OnItemClickListener {
    final CourseListEditorActivity activity;

    CourseItemClickListener(CourseListEditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (CommonUtils.isFastClick()) {
            return;
        }
        Resource r = (Resource) parent.getItemAtPosition(position);
        // Taps outside edit and move mode do nothing.
        if (activity.isEditMode()) {
            CheckBox cb = (CheckBox) view.findViewById(R.id.cb_selector);
            // Flipping the checkbox lets a tap anywhere on the row act as a tap on the selector.
            cb.setChecked(!cb.isChecked());
        } else if (activity.isMoveMode()) {
            if (activity.canMoveTo(r)) {
                activity.moveTo(r);
            } else {
                // a cfid of -2 marks the home page folder
                if (ResourceUtils.getFolderInfo(r).getCfid() == -2L) {
                    ToastUtil.show(activity, "已在首页");
                } else {
                    ToastUtil.show(activity, "不能移动到该目录");
                }
            }
        }
    }
}
