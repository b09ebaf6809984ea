/*
 * Robolectric tests for the course list: setUp seeds two courses for a logged-in student, opens
 * the list through CourseLauncher from a plain activity, and builds CourseListActivity from the
 * captured intent. The list is then measured and laid out so its rows exist as child views. Tests
 * drag rows with synthetic touch sequences and click row parts.
 */
package com.elnoren.mobile.fanya.ui;

import static com.elnoren.mobile.fanya.ui.CourseScreenFragmentTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.elnoren.mobile.downloadcenter.ui.SwipeLeftDeleteItem;
import com.elnoren.mobile.login.LoginManager;
import com.elnoren.mobile.resource.CourseLauncher;
import com.elnoren.mobile.yanchengshi.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import stubserver.FanyaRoutes;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class CourseListActivityTest {

    private CourseListActivity activity;
    /**
     * Id of the first course added (数学), used to check which course survives a delete and which
     * one a tap opens.
     */
    private String first;

    @Before
    public void setUp() throws Exception {
        String uid = StubServer.start().addUser("student2", "pw", "学生");
        LoginManager.getInstance(RuntimeEnvironment.getApplication()).login("student2", "pw");
        first = FanyaRoutes.addCourse(uid, "数学", "李");
        FanyaRoutes.addCourse(uid, "英语", "王");
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // Launching through CourseLauncher and capturing its intent checks that it targets
        // CourseListActivity, which is asserted next.
        CourseLauncher.open(caller);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        assertEquals(CourseListActivity.class.getName(), intent.getComponent().getClassName());
        activity = Robolectric.buildActivity(CourseListActivity.class, intent).setup().get();
        // waitFor is shared from CourseScreenFragmentTest: up to 500 polls of 10 ms, idling the
        // main looper between them.
        waitFor(() -> activity.courses.size() == 2);
        layout();
    }

    /**
     * A fixed 480×800 exact measure makes the list create its child rows and gives the delete
     * buttons a nonzero width.
     */
    private void layout() {
        activity.listView.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        activity.listView.layout(0, 0, 480, 800);
    }

    private SwipeLeftDeleteItem row(int position) {
        // Index among the list's laid-out children, which matches the adapter position only while
        // the list is unscrolled.
        return (SwipeLeftDeleteItem) activity.listView.getChildAt(position);
    }

    /**
     * DOWN, two MOVEs and UP, 20 ms apart at y = 10. Going from 400 to 100 drags 300 px left
     * through a midpoint of 250.
     */
    private static void swipe(View row, float fromX, float toX) {
        long t = SystemClock.uptimeMillis();
        row.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 10, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 10, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, toX, 10, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, toX, 10, 0));
    }

    @Test
    public void swipingARowClosesTheOpenOneAndDeleteRemovesItsCourse() throws Exception {
        int deleteWidth = row(0).findViewById(R.id.btn_delete).getWidth();
        assertTrue(deleteWidth > 0);
        swipe(row(0), 400, 100);
        // A full open scrolls the row by exactly the delete button's width and records it as the
        // adapter's opened item.
        assertEquals(deleteWidth, row(0).getScrollX());
        assertSame(row(0), activity.adapter.openedItem);

        swipe(row(1), 400, 100);
        // Opening row 1 closes row 0 with a scroll that takes time, so the clock is advanced 300
        // ms before checking it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(0, row(0).getScrollX());
        assertEquals(deleteWidth, row(1).getScrollX());

        // Deleting row 1 (英语) leaves only the first course in the list.
        row(1).findViewById(R.id.btn_delete).performClick();
        waitFor(() -> activity.courses.size() == 1);
        assertEquals(first, activity.courses.get(0).id);
    }

    @Test
    public void tappingACourseOpensItsScreen() {
        row(0).findViewById(R.id.course_content).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(CourseScreenActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(first, started.getStringExtra("courseId"));
    }
}
