/*
 * Receives course loading events for ForwardCourseActivity. onCheckDone shows the loading view,
 * and onResourcesReady hides it and hands the loaded list to showCourses.
 */
package com.elnoren.mobile.forward;

import android.view.View;

import com.elnoren.mobile.resource.Resource;
import com.elnoren.mobile.resource.ResourceOperator.CourseLoadListener;

import java.util.List;

/**
 * callback for course loading events
 */
class ForwardCourseLoadCallback implements CourseLoadListener {
    /**
     * the destined working activity
     */
    final ForwardCourseActivity activity;

    ForwardCourseLoadCallback(ForwardCourseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckDone() {
        // Both callbacks return early once the activity is finishing, so a late event does not
        // touch its views.
        if (activity.isFinishing()) {
            return;
        }
        activity.loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onResourcesReady(List<Resource> list) {
        if (activity.isFinishing()) {
            return;
        }
        activity.loadingView.setVisibility(View.GONE);
        activity.showCourses(list);
    }
}
