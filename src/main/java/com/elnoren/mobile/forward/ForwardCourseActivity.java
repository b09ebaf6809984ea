package com.elnoren.mobile.forward;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.elnoren.fanya.common.model.Clazz;
import com.elnoren.fanya.common.model.Course;
import com.elnoren.mobile.resource.Resource;
import com.elnoren.mobile.resource.ResourceOperator;
import com.elnoren.mobile.yanchengshi.R;
import com.fanzhou.common.GsonHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Forward to a course: lists the user's courses and classes. A course opens the choice of its
 * classes (ClazzSelectorActivity); a class is the pick itself. The pick ends the screen with
 * RESULT_OK and the classes (JSON of a list of Clazz) in "clazzList".
 */
public class ForwardCourseActivity extends Activity {

    static final int REQUEST_CLAZZ = 1;

    final List<Course> courseList = new ArrayList<>();
    /**
     * One callback kept in a field, so the same object is removed in onDestroy.
     */
    final ForwardCourseLoadCallback loadCallback = new ForwardCourseLoadCallback(this);
    ListView listView;
    View loadingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.forward_to_course);
        FrameLayout root = new FrameLayout(this);
        listView = new ListView(this);
        listView.setOnItemClickListener(new ForwardCourseItemClickListener(this));
        root.addView(listView);
        loadingView = new ProgressBar(this);
        root.addView(loadingView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER));
        setContentView(root);
        // Registered before the reload, so the reload's result is not missed.
        ResourceOperator.getInstance().addLoadListener(loadCallback);
        ResourceOperator.getInstance().reload(this);
    }

    @Override
    protected void onDestroy() {
        // Removed so the shared operator stops calling back into a destroyed screen.
        ResourceOperator.getInstance().removeLoadListener(loadCallback);
        super.onDestroy();
    }

    /** Shows the courses and classes of the loaded list (its folders are left out). */
    void showCourses(List<Resource> list) {
        // Cleared first, since every load that reports back runs this again.
        courseList.clear();
        List<Resource> rows = new ArrayList<>();
        for (Resource resource : list) {
            // Only resources of catalogue id 100000002 become rows; all others are dropped.
            if ("100000002".equals(resource.getCataid())) {
                rows.add(resource);
                // courseList takes only rows whose content is a Course.
                if (resource.getContents() instanceof Course) {
                    courseList.add((Course) resource.getContents());
                }
            }
        }
        listView.setAdapter(new ForwardCourseAdapter(this, rows));
    }

    /** Mode 0: a course, whose classes are chosen next; mode 1: a class, picked. */
    void selectCourseItem(Object item, int mode) {
        if (mode == 0) {
            Intent intent = new Intent(this, ClazzSelectorActivity.class);
            // Passed as JSON, which ClazzSelectorActivity parses with Gson.
            intent.putExtra("course", GsonHelper.getInstance().toJson(item));
            startActivityForResult(intent, REQUEST_CLAZZ);
        } else {
            List<Clazz> picked = new ArrayList<>();
            // In mode 1 the item must be a Clazz, or the cast throws.
            picked.add((Clazz) item);
            finishWith(GsonHelper.getInstance().toJson(picked));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Backing out of the class picker returns without RESULT_OK, so this screen stays open; a
        // pick is passed on unchanged.
        if (requestCode == REQUEST_CLAZZ && resultCode == RESULT_OK && data != null) {
            finishWith(data.getStringExtra("clazzList"));
        }
    }

    private void finishWith(String clazzList) {
        setResult(RESULT_OK, new Intent().putExtra("clazzList", clazzList));
        finish();
    }
}
