/*
 * Responds to a tap on the forward course list by passing the tapped item's contents to the
 * activity's selectCourseItem, with 0 for a Course and 1 for anything else. Before that, a Course
 * takes the class list of the course with the same id in activity.courseList.
 */
package com.elnoren.mobile.forward;

import android.view.View;
import android.widget.AdapterView;

import com.android.common.utils.CommonUtils;
import com.elnoren.fanya.common.model.Course;
import com.elnoren.mobile.resource.Resource;
import com.fanzhou.util.StringUtil;

/**
 * implementation of OnItemClickListener, bind user click on course item list
 * with corresponding operations
 */
class ForwardCourseItemClickListener implements AdapterView.OnItemClickListener {
    /**
     * the destined working activity
     */
    final ForwardCourseActivity activity;

    ForwardCourseItemClickListener(ForwardCourseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Taps that CommonUtils treats as too quick are dropped, so one selection is not handled
        // twice.
        if (CommonUtils.isFastClick()) {
            return;
        }
        Object info = ((Resource) parent.getItemAtPosition(position)).getContents();
        if (info instanceof Course) {
            Course course = (Course) info;
            for (Course oriCourse : activity.courseList) {
                // The loop does not stop at a match, so if ids repeat, the last matching course's
                // class list wins.
                if (StringUtil.isEqual(course.id, oriCourse.id)) {
                    course.clazzList = oriCourse.clazzList;
                }
            }
            activity.selectCourseItem(info, 0);
        } else {
            activity.selectCourseItem(info, 1);
        }
    }
}
