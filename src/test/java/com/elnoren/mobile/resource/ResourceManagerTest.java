/*
 * Checks ResourceManager's subscribe, unsubscribe, collect, load and remove against a stub server
 * and the local ResourceDao. setUp starts the server, creates a fresh user and logs in; tearDown
 * logs out. Callbacks append strings to events, so each test can assert the order of the local and
 * remote steps. serverList fetches the server's resource list as raw JSON text, and presence
 * checks are plain substring searches on a quoted key.
 */
package com.elnoren.mobile.resource;

import static com.elnoren.mobile.resource.ResourceOperationManagerTest.res;
import static com.elnoren.mobile.resource.ResourceOperationManagerTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.login.LoginManager;
import com.elnoren.mobile.resource.dao.ResourceDao;
import com.fanzhou.util.HttpUtil;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ResourceManagerTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final List<String> events = new ArrayList<>();
    private StubServer server;
    private String uid;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        String name = "rm" + System.nanoTime();
        uid = server.addUser(name, "pw", "资源");
        LoginManager.getInstance(context).login(name, "pw");
    }

    @After
    public void tearDown() {
        LoginManager.getInstance(context).logout();
    }

    private String serverList() {
        // Substring searches on this raw text can match any quoted value, not only a key.
        return HttpUtil.getString(ApiUrls.getResourceListUrl(uid));
    }

    @Test
    public void subscribeCopiesThenUploadsAndUnsubscribeDeletesBoth() throws Exception {
        Resource r = res("100000001", "k", -1, "{\"name\":\"数学\"}");
        ResourceManager.getInstance().subscribe(context, r, new ResourceManager.CopyCallback() {
            public void onStart() {
                events.add("start");
            }

            public void onCancel(Context c, List<Resource> list, boolean ok, String msg) {
                events.add("local " + ok);
            }

            public void onResult(Context c, List<Resource> list, boolean ok, String msg) {
                events.add("remote " + ok);
            }
        });
        // Three events are expected: onStart, then onCancel as the local step, then onResult as
        // the remote step.
        waitFor(() -> events.size() == 3);
        assertEquals("[start, local true, remote true]", events.toString());
        assertTrue(serverList().contains("\"k\""));
        // The local copy keeps the resource's cfid of -1, which means it is not in any folder.
        assertEquals(-1, ResourceDao.getInstance(context).find(uid, "100000001", "k").getCfid());

        events.clear();
        ResourceManager.getInstance().unsubscribe(context, r, new ResourceManager.SubscribeListener() {
            public void onResult(boolean ok, String msg, String userId, List<Resource> list) {
                // The local step also reports the user id, which must be the logged-in uid.
                events.add("local " + ok + " " + userId.equals(uid));
            }

            public void onComplete(boolean ok, String msg, String userId, List<Resource> list) {
                // onPrepare adds nothing, so only these two callbacks count toward the expected
                // two events.
                events.add("remote " + ok + " " + msg);
            }

            public void onPrepare(List<Resource> list) {
            }
        });
        waitFor(() -> events.size() == 2);
        // The local result arrives before the remote one, and the remote message is "操作成功",
        // meaning the operation succeeded.
        assertEquals("[local true true, remote true 操作成功]", events.toString());
        assertFalse(serverList().contains("\"k\""));
        assertNull(ResourceDao.getInstance(context).find(uid, "100000001", "k"));
    }

    @Test
    public void subscribeCopiesAResourceThatAnotherUserHolds() throws Exception {
        Resource r = res("100000001", "o1", -1, "{\"name\":\"物理\"}");
        r.setOwner("other");
        // The DAO already holds this resource under the other owner before the subscribe starts.
        ResourceDao.getInstance(context).insert(r);
        ResourceManager.getInstance().subscribe(context, r, new ResourceManager.CopyCallback() {
            public void onStart() {
            }

            public void onCancel(Context c, List<Resource> list, boolean ok, String msg) {
            }

            public void onResult(Context c, List<Resource> list, boolean ok, String msg) {
                events.add("remote " + ok);
            }
        });
        // Only onResult records an event, so one event marks the end of the subscribe.
        waitFor(() -> events.size() == 1);
        // The stored copy now belongs to the logged-in user rather than to the other owner.
        assertEquals(uid, ResourceDao.getInstance(context).find(uid, "100000001", "o1").getOwner());
        assertTrue(serverList().contains("\"o1\""));
    }

    @Test
    public void collectKeepsACopyInTheFolderAndLeavesTheResourceAsItWas() throws Exception {
        Resource r = res("100000019", "f1", 0, "{\"name\":\"a.pdf\"}");
        r.setOwner("other");
        ResourceManager.CollectCallback cb = new ResourceManager.CollectCallback() {
            public void onCollectStart() {
            }

            public void onCollectFinished(Context c, boolean ok, String msg) {
                events.add(ok + " " + msg);
            }
        };
        ResourceManager.getInstance().collect(context, r, 7, cb, "收藏成功", "收藏失败");
        waitFor(() -> events.size() == 1);
        // This second collect of the same resource targets folder 8.
        ResourceManager.getInstance().collect(context, r, 8, cb, "收藏成功", "收藏失败");
        waitFor(() -> events.size() == 2);
        assertEquals("[true 收藏成功, true 收藏成功]", events.toString());
        Resource stored = ResourceDao.getInstance(context).find(uid, "100000019", "f1");
        // The stored copy keeps cfid 7, so the second collect did not move it into folder 8.
        assertEquals(7, stored.getCfid());
        assertEquals(0, r.getCfid());
        // The Resource passed in keeps its cfid of 0 and its owner, which shows collect works on a
        // copy.
        assertEquals("other", r.getOwner());
    }

    @Test
    public void syncLoadsTheListAndRemoveDropsAnEntryHereAndOnTheServer() throws Exception {
        server.main.addResource(uid, "100000001", "a", new JSONObject().put("name", "a"));
        server.main.addResource(uid, "100000001", "b", new JSONObject().put("name", "b"));
        ResourceManager manager = ResourceManager.getInstance();
        manager.load(context, ok -> events.add("synced " + ok));
        // isLoading is already true when load returns, so the sync runs asynchronously.
        assertTrue(manager.isLoading());
        waitFor(() -> events.size() == 1);
        assertEquals("synced true", events.get(0));
        assertFalse(manager.isLoading());
        assertEquals(2, manager.getResources().size());

        // remove takes an Activity, so a bare one is built here.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        manager.remove(activity, manager.getResources().get(0), "tag", new ResourceManager.RemoveListener() {
            public void onLocalResult(Resource res, Object tag, boolean ok, String msg) {
                events.add("local " + ok + " " + tag);
            }

            public void onRemoteResult(Resource res, Object tag, boolean ok, String msg) {
                events.add("remote " + ok);
            }
        });
        waitFor(() -> events.size() == 3);
        // The tag passed to remove comes back unchanged in the local callback, and the remote
        // result follows it.
        assertEquals("[synced true, local true tag, remote true]", events.toString());
        assertEquals(1, manager.getResources().size());
        // The removed entry is gone from both the manager's list and the server.
        assertFalse(serverList().contains("\"a\""));
    }
}
