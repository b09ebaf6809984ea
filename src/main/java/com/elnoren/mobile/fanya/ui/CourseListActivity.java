/*
 * Loads the signed-in user's courses into a list backed by SwipeDeleteAdapter, and uses one
 * request routine for both loading and deleting. A load replaces the whole list. A delete removes
 * the course locally only after the server answers with result 1. openCourse passes the course id
 * and name as extras to CourseScreenActivity.
 */
package com.elnoren.mobile.fanya.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.ListView;

import com.elnoren.fanya.common.model.Course;
import com.elnoren.mobile.login.LoginManager;
import com.elnoren.mobile.yanchengshi.R;
import com.fanzhou.common.GsonHelper;
import com.fanzhou.util.HttpUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The signed-in user's courses; a course opens CourseScreenActivity, a swiped row can be deleted.
 */
public class CourseListActivity extends Activity {

    static final String COURSES_URL = "http://api.example/fanya/courses?uid=%s";
    static final String DELETE_URL = "http://api.example/fanya/course/delete?uid=%s&courseid=%s";

    /**
     * Shared with the adapter and changed only in onPostExecute on the main thread, each time
     * followed by notifyDataSetChanged.
     */
    final List<Course> courses = new ArrayList<Course>();
    SwipeDeleteAdapter adapter;
    ListView listView;
    String uid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_list);
        setTitle(R.string.my_course);
        // Read once here; both the list and the delete URLs are built with this uid.
        uid = LoginManager.getInstance(this).getUid();
        listView = (ListView) findViewById(R.id.lv_course);
        adapter = new SwipeDeleteAdapter(this, courses);
        listView.setAdapter(adapter);
        request(String.format(COURSES_URL, uid), null);
    }

    void openCourse(Course course) {
        Intent intent = new Intent(this, CourseScreenActivity.class);
        intent.putExtra("courseId", course.id);
        intent.putExtra("courseName", course.name);
        startActivity(intent);
    }

    void deleteCourse(Course course) {
        request(String.format(DELETE_URL, uid, course.id), course);
    }

    /** GETs url; a course list answer replaces the list, a delete answer removes deleted. */
    private void request(final String url, final Course deleted) {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                return HttpUtil.getString(url, false);
            }

            @Override
            protected void onPostExecute(String answer) {
                if (answer == null) {
                    return;
                }
                try {
                    JSONObject json = new JSONObject(answer);
                    // Any answer without result 1 leaves the list untouched, for loads and deletes
                    // alike.
                    if (json.optInt("result") != 1) {
                        return;
                    }
                    // deleted selects the mode: null means a full list load.
                    if (deleted != null) {
                        // Removes the first element equal to deleted according to Course's equals.
                        courses.remove(deleted);
                    } else {
                        courses.clear();
                        courses.addAll(Arrays.asList(GsonHelper.getInstance().fromJson(
                                json.getJSONArray("courses").toString(), Course[].class)));
                    }
                } catch (JSONException e) {
                    // A malformed answer returns before the adapter is notified, so the list shown
                    // stays as it was.
                    return;
                }
                adapter.notifyDataSetChanged();
            }
        }.execute();
    }
}
