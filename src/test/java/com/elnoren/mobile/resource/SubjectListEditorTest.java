/*
 * Drives SubjectListEditorActivity against a StubServer. A fresh user is seeded with one folder
 * and two entries; the test removes a selected entry, then moves another into the folder and reads
 * the server list to confirm the move. The activity loads and acts in the background, so each
 * check after an action goes through waitFor. tearDown ends the activity and logs out, so the next
 * test starts signed out.
 */
package com.elnoren.mobile.resource;

import static com.elnoren.mobile.resource.ResourceOperationManagerTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.login.LoginManager;
import com.elnoren.mobile.yanchengshi.R;
import com.fanzhou.util.HttpUtil;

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
public class SubjectListEditorTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private ActivityController<SubjectListEditorActivity> controller;

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        LoginManager.getInstance(context).logout();
    }

    private void tap(int row) {
        com.android.common.utils.CommonUtils.isFastClick(); // the last tap is now, so the next is not a repeat
        // Idling a second lets the time recorded above pass, so the click below is not rejected as
        // a repeat.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        ListView list = (ListView) controller.get().findViewById(R.id.listView);
        // performItemClick needs the row's view, and row doubles as both position and id.
        list.performItemClick(list.getChildAt(row), row, row);
    }

    @Test
    public void removesTheSelectionThenMovesAnEntryIntoAFolder() throws Exception {
        StubServer server = StubServer.start();
        // The nanoTime suffix gives each run its own user, so entries left by another run cannot
        // appear.
        String name = "edit" + System.nanoTime();
        String uid = server.addUser(name, "pw", "编辑");
        // The cfid 5 in the folder's content is the id that entry b carries after it is moved into
        // this folder.
        server.resources.addResource(uid, "100000017", "f", -1, new JSONObject().put("cfid", 5).put("folderName", "A"));
        server.resources.addResource(uid, "100000001", "a", -1, new JSONObject().put("name", "a"));
        server.resources.addResource(uid, "100000001", "b", -1, new JSONObject().put("name", "b"));
        LoginManager.getInstance(context).login(name, "pw");
        controller = Robolectric.buildActivity(SubjectListEditorActivity.class).setup();
        SubjectListEditorActivity act = controller.get();
        // Row 0 is folder f, rows 1 and 2 are entries a and b, as the later checks show.
        waitFor(() -> act.resourceList.size() == 3);

        tap(1);
        assertEquals("a", act.selectedResources.get(0).getKey());
        act.findViewById(R.id.btnRemove).performClick();
        // Removal is asynchronous; afterwards the selection is empty and b has moved up to row 1.
        waitFor(() -> act.resourceList.size() == 2);
        assertTrue(act.selectedResources.isEmpty());
        assertEquals("b", act.resourceList.get(1).getKey());
        assertEquals(View.GONE, act.loadingView.getVisibility());

        tap(1);
        act.findViewById(R.id.btnMove).performClick();
        // Move mode relists the rows, so the list is back to three before a target is tapped.
        waitFor(() -> act.isMoveMode() && act.resourceList.size() == 3);
        // Row 2 is refused as a target with a toast, and the activity stays open.
        tap(2);
        assertEquals("不能移动到该目录", ShadowToast.getTextOfLatestToast());
        // Row 1 is the folder target; choosing it makes the activity finish.
        tap(1);
        waitFor(act::isFinishing);
        // The list is read straight from the server, so the check does not depend on what the
        // activity cached.
        org.json.JSONArray list = new JSONObject(HttpUtil.getString(ApiUrls.getResourceListUrl(uid))).getJSONArray("channelList");
        assertEquals("b", list.getJSONObject(1).getString("key"));
        assertEquals(5, list.getJSONObject(1).getLong("cfid"));
    }
}
