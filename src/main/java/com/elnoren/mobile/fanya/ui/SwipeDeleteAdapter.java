/*
 * Binds each course to a swipeable row and recycles rows the list hands back. Each newly inflated
 * row gets a SwipeDeleteListener built on this adapter. Taps on a row's content or its delete
 * button go to the activity's openCourse or deleteCourse for the course bound last.
 */
package com.elnoren.mobile.fanya.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elnoren.fanya.common.model.Course;
import com.elnoren.mobile.downloadcenter.ui.SwipeLeftDeleteItem;
import com.elnoren.mobile.yanchengshi.R;

import java.util.List;

/**
 * The rows of the course list: a tap opens the course, a swipe to the left shows its delete
 * button; one row is open at a time.
 */
class SwipeDeleteAdapter extends BaseAdapter {

    final CourseListActivity activity;
    final List<Course> courses;
    /**
     * The row whose delete button is showing, if any; it is set to null when a delete button is
     * tapped, before the activity deletes the course.
     */
    SwipeLeftDeleteItem openedItem;

    SwipeDeleteAdapter(CourseListActivity activity, List<Course> courses) {
        this.activity = activity;
        this.courses = courses;
    }

    @Override
    public int getCount() {
        return courses.size();
    }

    @Override
    public Object getItem(int position) {
        return courses.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so an id does not follow its course when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A non-null convertView is a row this adapter inflated before, so the cast holds; only
        // newly inflated rows get a swipe listener.
        SwipeLeftDeleteItem item = (SwipeLeftDeleteItem) convertView;
        if (item == null) {
            item = (SwipeLeftDeleteItem) LayoutInflater.from(activity).inflate(R.layout.item_course_swipe, parent, false);
            item.setOnSwipeListener(new SwipeDeleteListener(this));
        }
        // A recycled row may still be swiped open from its old course; it is closed here before it
        // shows another one.
        item.close(false);
        final Course course = courses.get(position);
        ((TextView) item.findViewById(R.id.tv_course_name)).setText(course.name);
        ((TextView) item.findViewById(R.id.tv_teacher)).setText(course.teacherfactor);
        // Both click listeners are set on every bind, not only on inflation, because they capture
        // this position's course.
        item.findViewById(R.id.course_content).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.openCourse(course);
            }
        });
        item.findViewById(R.id.btn_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openedItem = null;
                activity.deleteCourse(course);
            }
        });
        return item;
    }
}
