/*
 * Creates a CourseScreenFragment, copies the courseId extra into its arguments and adds it to
 * fragment_container; the courseName extra becomes the title.
 */
package com.elnoren.mobile.fanya.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.elnoren.mobile.yanchengshi.R;

/**
 * Hosts CourseScreenFragment for the course in the extras "courseId" and "courseName".
 */
public class CourseScreenActivity extends FragmentActivity {

    CourseScreenFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_screen);
        setTitle(getIntent().getStringExtra("courseName"));
        fragment = new CourseScreenFragment();
        Bundle args = new Bundle();
        // The fragment reads the course id from its arguments, not from this activity's intent.
        args.putString("courseId", getIntent().getStringExtra("courseId"));
        fragment.setArguments(args);
        getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, fragment).commit();
    }
}
