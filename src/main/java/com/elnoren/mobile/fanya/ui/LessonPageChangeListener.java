/*
 * Keeps the fragment's current active in step with the pager. On each page selection it takes the
 * active at the same index in activeList, stores its id as currentActiveId and calls
 * onActiveSelected with it.
 */
package com.elnoren.mobile.fanya.ui;

import android.support.v4.view.ViewPager;

import com.elnoren.fanya.common.model.LessonActive;

class LessonPageChangeListener implements  ViewPager.OnPageChangeListener {

    final CourseScreenFragment.PageHolder holder;
    LessonPageChangeListener(CourseScreenFragment.PageHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
        //ignored
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
        //ignored
    }

    @Override
    public void onPageSelected(int position) {
        // Pager positions must match activeList indexes one to one.
        LessonActive lessonActive = (LessonActive) holder.fragment.activeList.get(position);
        holder.fragment.currentActiveId = lessonActive.getId();
        holder.fragment.onActiveSelected(holder.fragment.currentActiveId);
    }

}
