/*
 * Robolectric tests for the course screen. Each test adds a course and its activities to the stub
 * server, opens CourseScreenActivity with the courseId, and drives the fragment's pager with a
 * two-event touch whose x distance decides between a tap and a page move. When a screen is
 * attached to the course, page and slide moves go out as JSON commands the stub records. swipe
 * waits until the fragment's screen client is no longer busy. waitFor here is package-visible and
 * is also used by CourseListActivityTest.
 */
package com.elnoren.mobile.fanya.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.elnoren.mobile.group.branch.TopicListActivity;
import com.elnoren.mobile.group.ui.TopicBodyActivity;
import com.elnoren.mobile.login.LoginManager;
import com.elnoren.mobile.webapp.WebViewerParams;
import com.elnoren.mobile.webapp.ui.WebAppCommonViewer;
import com.elnoren.mobile.yanchengshi.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.Callable;

import stubserver.FanyaRoutes;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class CourseScreenFragmentTest {

    private String uid;
    private CourseScreenActivity activity;

    @Before
    public void setUp() throws Exception {
        uid = StubServer.start().addUser("teacher", "pw", "老师");
        LoginManager.getInstance(RuntimeEnvironment.getApplication()).login("teacher", "pw");
    }

    /**
     * Up to 500 rounds of a 10 ms sleep plus a main-looper idle; taking a Callable lets conditions
     * throw checked exceptions.
     */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500 && !condition.call(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.call());
    }

    /**
     * Waits until activeList is non-empty, so it only suits courses that have activities; the
     * empty-course test builds the activity itself.
     */
    private CourseScreenFragment open(String courseId) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CourseScreenActivity.class);
        intent.putExtra("courseId", courseId);
        activity = Robolectric.buildActivity(CourseScreenActivity.class, intent).setup().get();
        final CourseScreenFragment fragment = activity.fragment;
        waitFor(() -> !fragment.activeList.isEmpty());
        return fragment;
    }

    /** A horizontal swipe of dx pixels on the pager; dx 0 is a tap. */
    private static void swipe(CourseScreenFragment fragment, float dx) throws Exception {
        swipeNoWait(fragment, dx);
        // With no screen client the condition holds at once. Otherwise it waits for the busy flag
        // to clear, so the next swipe is not refused.
        waitFor(() -> fragment.screenClient == null || !fragment.screenClient.isBusy());
    }

    /**
     * DOWN at x 300 and UP at 300 + dx, 50 ms later with no moves in between. Negative dx drags
     * left toward the next page, positive goes back, and 0 acts as a tap.
     */
    private static void swipeNoWait(CourseScreenFragment fragment, float dx) {
        View pager = fragment.pageHolder.pager;
        long t = SystemClock.uptimeMillis();
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 100, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 300 + dx, 100, 0));
    }

    @Test
    public void swipesPageThroughTheLessonUntilItsEnd() throws Exception {
        String course = FanyaRoutes.addCourse(uid, "数学", "李");
        FanyaRoutes.addActive(course, "1", "导学", "http://c.example/1", 0, null);
        FanyaRoutes.addActive(course, "26", "课件", null, 3, null);
        // Two activities make a two-page lesson, with the index running 0..1.
        CourseScreenFragment fragment = open(course);

        swipe(fragment, -200);
        assertEquals(1, fragment.currentIndex);
        assertEquals(1, fragment.pageHolder.pager.getCurrentItem());
        // On the last page a further left swipe keeps the index and shows the last-page toast
        // instead.
        swipe(fragment, -200);
        assertEquals(1, fragment.currentIndex);
        assertEquals(activity.getString(R.string.course_screen_thelastpage), ShadowToast.getTextOfLatestToast());
        swipe(fragment, 200);
        assertEquals(0, fragment.currentIndex);
    }

    @Test
    public void castCourseStepsThroughSlidesBeforeTurningThePage() throws Exception {
        String course = FanyaRoutes.addCourse(uid, "物理", "王");
        FanyaRoutes.addActive(course, "1", "导学", "http://c.example/1", 0, null);
        FanyaRoutes.addActive(course, "26", "课件", null, 3, null);
        FanyaRoutes.addActive(course, "1", "练习", "http://c.example/2", 0, null);
        // Attaching a screen makes the stub record every command the fragment sends to it.
        FanyaRoutes.attachScreen(course);
        CourseScreenFragment fragment = open(course);
        List<JSONObject> sent = FanyaRoutes.screenCommands(course);

        // The first turn is not awaited, so the next swipe arrives while the client is busy and is
        // dropped; only one command is recorded.
        swipeNoWait(fragment, -200);
        swipe(fragment, -200); // refused: the screen is still busy with the first turn
        assertEquals(1, fragment.currentIndex);
        assertEquals(1, sent.size());
        assertEquals(21, sent.get(0).getInt("cmd"));
        assertEquals(3, sent.get(0).getInt("result"));
        // The fifth argument 3 given to the second activity comes back as result 3, and the
        // highest cursor position is 3 − 1 = 2.
        assertEquals(2, fragment.maxCursorPosition);
        // While slides remain, a left swipe advances the cursor (0 → 1, cmd 19) instead of turning
        // the page.
        swipe(fragment, -200);
        assertEquals(19, sent.get(1).getInt("cmd"));
        assertEquals(1, fragment.cursorPosition);
        assertEquals(1, fragment.currentIndex);

        // A right swipe steps the cursor back (1 → 0, cmd 20). At cursor 0 the next right swipe
        // turns to page 0, whose url is sent and which switches showingH5 on.
        swipe(fragment, 200);
        assertEquals(20, sent.get(2).getInt("cmd"));
        assertEquals(0, fragment.cursorPosition);
        swipe(fragment, 200);
        assertEquals(0, fragment.currentIndex);
        assertEquals("http://c.example/1", sent.get(3).getString("url"));
        assertTrue(fragment.showingH5);

        // Turning forward again leaves the web page and resends cmd 21 for the slide activity.
        swipe(fragment, -200);
        assertFalse(fragment.showingH5);
        assertEquals(21, sent.get(4).getInt("cmd"));
    }

    @Test
    public void tapOpensThePageWithTheUser() throws Exception {
        String course = FanyaRoutes.addCourse(uid, "化学", "赵");
        FanyaRoutes.addActive(course, "1", "导学", "http://c.example/a?x=1", 0, null);
        CourseScreenFragment fragment = open(course);

        swipe(fragment, 0);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebAppCommonViewer.class.getName(), started.getComponent().getClassName());
        WebViewerParams params = (WebViewerParams) started.getSerializableExtra("webViewerParams");
        // The activity url keeps its own query, and tid (empty here) and the signed-in uid are
        // appended with &.
        assertEquals("http://c.example/a?x=1&tid=&uid=" + uid, params.getUrl());
    }

    @Test
    public void tapOnALessonWithoutActivitiesOpensNothing() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CourseScreenActivity.class);
        // This course has no activities, so open() cannot be used; it would wait forever for a
        // non-empty activeList.
        intent.putExtra("courseId", FanyaRoutes.addCourse(uid, "地理", "周"));
        activity = Robolectric.buildActivity(CourseScreenActivity.class, intent).setup().get();
        swipe(activity.fragment, 0);
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void tapOnATopicOpensTheTopicOrItsGroup() throws Exception {
        String course = FanyaRoutes.addCourse(uid, "生物", "钱");
        // With htid 42 and sfbt 1, a tap opens the topic body for topic 42 in group g7. The second
        // activity, with sfbt 0 and no htid, opens group g8's topic list.
        JSONObject topic = new JSONObject().put("xzid", "g7").put("htid", "42").put("sfbt", 1);
        FanyaRoutes.addActive(course, "5", "讨论", null, 0, topic);
        FanyaRoutes.addActive(course, "5", "小组", null, 0, new JSONObject().put("xzid", "g8").put("sfbt", 0));
        CourseScreenFragment fragment = open(course);

        swipe(fragment, 0);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(TopicBodyActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(42, started.getBundleExtra("args").getInt("topicId"));
        assertEquals("g7", started.getBundleExtra("args").getString("groupId"));

        // Moves to the second page before tapping, so the tap acts on the group activity.
        swipe(fragment, -200);
        swipe(fragment, 0);
        started = shadowOf(activity).getNextStartedActivity();
        assertEquals(TopicListActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("g8", started.getBundleExtra("args").getString("groupId"));
    }

    @Test
    public void selectedPageBecomesTheCurrentActivity() throws Exception {
        String course = FanyaRoutes.addCourse(uid, "历史", "孙");
        String first = FanyaRoutes.addActive(course, "1", "导学", "http://c.example/1", 0, null);
        String second = FanyaRoutes.addActive(course, "26", "课件", null, 3, null);
        CourseScreenFragment fragment = open(course);
        // currentActiveId starts at the first activity and follows the selected page, and the
        // title changes with it.
        assertEquals(first, fragment.currentActiveId);

        swipe(fragment, -200);
        assertEquals(second, fragment.currentActiveId);
        assertEquals("课件", fragment.titleView.getText().toString());
    }
}
