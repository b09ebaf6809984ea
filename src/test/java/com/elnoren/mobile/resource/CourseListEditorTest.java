/*
 * Drives CourseListEditorActivity against a stub server seeded with a folder (cfid 5), two courses
 * and one extra entry. It deletes a selected course, then moves the remaining course into the
 * folder and reads the server's list back to check the result. The tap helper and the shared
 * waitFor from ResourceOperationManagerTest run the main looper so that asynchronous loads and
 * clicks settle before each assertion. tearDown destroys the activity and logs out, because the
 * LoginManager instance from getInstance outlives a single test.
 */
package com.elnoren.mobile.resource;

import static com.elnoren.mobile.resource.ResourceOperationManagerTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.widget.ListView;

import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.login.LoginManager;
import com.elnoren.mobile.yanchengshi.R;
import com.fanzhou.util.HttpUtil;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class CourseListEditorTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Assigned inside the test once the server is seeded and the user is logged in; tearDown
     * relies on it being set.
     */
    private ActivityController<CourseListEditorActivity> controller;

    @After
    public void tearDown() {
        // The calls follow the normal lifecycle order, so the activity is paused and stopped
        // before it is destroyed.
        controller.pause().stop().destroy();
        LoginManager.getInstance(context).logout();
    }

    private void tap(int row) {
        com.android.common.utils.CommonUtils.isFastClick(); // the last tap is now, so the next is not a repeat
        // Advancing the looper clock by one second separates the isFastClick call above from the
        // click below, and it runs any pending main-thread work first.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        ListView list = (ListView) controller.get().findViewById(R.id.listView);
        // getChildAt takes the visible child index, so row must be a laid-out row; the same number
        // is passed as both position and id.
        list.performItemClick(list.getChildAt(row), row, row);
    }

    @Test
    public void deletesTheSelectedCourseThenMovesOneIntoAFolder() throws Exception {
        StubServer server = StubServer.start();
        // nanoTime gives each run a user name that no earlier run has used.
        String name = "course" + System.nanoTime();
        String uid = server.addUser(name, "pw", "课程");
        // The f entry carries cfid 5 and folderName A, and it is the only valid move target later
        // in the test.
        server.resources.addResource(uid, "100000017", "f", -1, new JSONObject().put("cfid", 5).put("folderName", "A"));
        server.resources.addResource(uid, "100000002", "c1", -1, new JSONObject().put("name", "物理"));
        server.resources.addResource(uid, "100000002", "c2", -1, new JSONObject().put("name", "化学"));
        server.main.addResource(uid, "100000001", "s", new JSONObject().put("name", "专题"));
        LoginManager.getInstance(context).login(name, "pw");
        controller = Robolectric.buildActivity(CourseListEditorActivity.class).setup();
        CourseListEditorActivity act = controller.get();
        // Four entries are seeded, and the editor lists three of them.
        waitFor(() -> act.resourceList.size() == 3);

        tap(1);
        act.btnOperate.performClick();
        // The wait needs both conditions, so it passes only after the delete has shrunk the list
        // and cleared the selection.
        waitFor(() -> act.resourceList.size() == 2 && act.selectedResources.isEmpty());
        // c2 now sits at index 1, so the course removed was the one that came before it.
        assertEquals("c2", act.resourceList.get(1).getKey());

        tap(1);
        act.findViewById(R.id.btnMove).performClick();
        // Entering move mode keeps the same two rows and does not reload the list.
        assertEquals(2, act.resourceList.size());
        tap(0);
        // Tapping row 0 as the target is rejected with the toast "cannot move to this directory",
        // and the activity stays open.
        assertEquals("不能移动到该目录", ShadowToast.getTextOfLatestToast());
        tap(1);
        // Tapping row 1 completes the move, and the activity finishing is the sign that it has
        // done so.
        waitFor(act::isFinishing);
        JSONArray list = new JSONObject(HttpUtil.getString(ApiUrls.getResourceListUrl(uid))).getJSONArray("channelList");
        assertEquals("c2", list.getJSONObject(1).getString("key"));
        // The server now stores c2 with the folder's cfid of 5.
        assertEquals(5, list.getJSONObject(1).getLong("cfid"));
    }
}
