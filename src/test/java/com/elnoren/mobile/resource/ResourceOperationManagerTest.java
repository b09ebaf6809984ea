/*
 * Tests ResourceOperationManager's folder-tree building, moves, loading and deletes, and provides
 * the static helpers res and waitFor that the other resource tests import. events has mixed
 * element types: onStart adds the Resource, onFinish adds the Result, onLoaded adds the list and
 * onError adds the message, so tests cast each element by its position. Each test gets a fresh
 * stub user; only the tests that need it log in.
 */
package com.elnoren.mobile.resource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.elnoren.mobile.login.LoginManager;
import com.fanzhou.loader.Result;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ResourceOperationManagerTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * An element's type depends on the callback that added it, so reads must cast by position.
     */
    private final List<Object> events = new ArrayList<>();
    private StubServer server;
    private String uid;
    private String name;

    private final ResourceOperationManager.OperationCallback callback = new ResourceOperationManager.OperationCallback() {
        @Override
        public void onStart(Resource resource) {
            events.add(resource);
        }

        @Override
        public void onFinish(Resource resource, Result result) {
            events.add(result);
        }
    };

    /**
     * This listener is registered only in the move test, and tearDown removes it from the shared
     * manager.
     */
    private final ResourceOperationManager.LoadListener loadListener = new ResourceOperationManager.LoadListener() {
        @Override
        public void onStart() {
        }

        @Override
        public void onLoaded(List<Resource> list, String errorMsg) {
            events.add(list);
        }

        @Override
        public void onError(String errorMsg) {
            events.add(errorMsg);
        }
    };

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        name = "res" + System.nanoTime();
        uid = server.addUser(name, "pw", "资源");
    }

    @After
    public void tearDown() {
        ResourceOperationManager.getInstance().removeLoadListener(loadListener);
        LoginManager.getInstance(context).logout();
    }

    /**
     * Builds a bare Resource with only cataid, key, cfid and content set; the owner stays unset.
     */
    static Resource res(String cataid, String key, long cfid, String content) {
        Resource r = new Resource();
        r.setCataid(cataid);
        r.setKey(key);
        r.setCfid(cfid);
        r.setContent(content);
        return r;
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The condition is checked before the first sleep, so one that already holds returns at
        // once; otherwise the loop gives up after 500 rounds of 10 ms, about five seconds.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            // Sleeping gives background threads time to work, and the idle then runs anything they
            // posted to the main thread.
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // After a timeout this assertion fails the test without a message.
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void buildsTheFolderTreeAndFindsEntriesInIt() {
        Resource root = ResourceOperationManager.createRootResource();
        Resource f = res("100000017", "f1", -1, "{\"cfid\":5,\"folderName\":\"A\"}");
        Resource x = res("100000001", "x", 5, "{}");
        Resource y = res("100000001", "y", -1, "{}");
        // z's cfid of 99 matches no folder in the list.
        Resource z = res("100000001", "z", 99, "{}");
        List<Resource> list = new ArrayList<>(Arrays.asList(f, x, y, z));
        ResourceOperationManager.buildResourceTree(root, list);
        assertEquals(Arrays.asList(f, y), root.getSubResource());
        assertEquals(Arrays.asList(x), f.getSubResource());
        // Entries placed in the tree are removed from the list that was passed in, so only the
        // unplaced z remains.
        assertEquals(Arrays.asList(z), list);
        assertSame(x, ResourceOperationManager.findResource(root, "100000001", "x"));
        // findResource searches the subtree, so it finds x inside f but not z, which was never
        // attached.
        assertNull(ResourceOperationManager.findResource(root, "100000001", "z"));
        assertSame(root, ResourceOperationManager.getRootResource(x));
        // The root's folder info is named "根目录", meaning the root directory.
        assertEquals("根目录", ResourceUtils.getFolderInfo(root).getFolderName());
    }

    @Test
    public void movesEntriesOnTheServerThenLoadsThemBack() throws Exception {
        server.main.addResource(uid, "100000001", "a", new JSONObject().put("name", "高等数学"));
        server.main.addResource(uid, "100000001", "b", new JSONObject().put("name", "英语"));
        Resource folder = res("100000017", "f", -1, "{\"cfid\":5,\"folderName\":\"A\"}");
        ResourceOperationManager manager = ResourceOperationManager.getInstance();

        manager.moveResources(context, folder, Arrays.asList(res("100000001", "a", -1, "{}")), callback);
        // Without a signed-in user, moveResources calls back nothing at all.
        assertTrue("nothing happens unless signed in", events.isEmpty());

        LoginManager.getInstance(context).login(name, "pw");
        manager.moveResources(context, folder, Arrays.asList(res("100000001", "a", -1, "{}")), callback);
        // onStart is called synchronously and receives the target folder rather than the moved
        // entry.
        assertEquals(Arrays.asList(folder), events);
        waitFor(() -> events.size() == 2);
        // Status 1 marks success; the Result's message doubles as the assertion message for easier
        // diagnosis.
        assertEquals(((Result) events.get(1)).getMessage(), 1, ((Result) events.get(1)).getStatus());

        events.clear();
        manager.addLoadListener(loadListener);
        manager.loadResources(context);
        waitFor(() -> events.size() == 1);
        List<Resource> loaded = (List<Resource>) events.get(0);
        assertEquals(2, loaded.size());
        assertEquals(uid, loaded.get(0).getOwner());
        // The moved entry a now carries the folder's cfid of 5, while b keeps -1.
        assertEquals(5, loaded.get(0).getCfid());
        assertEquals(-1, loaded.get(1).getCfid());
    }

    @Test
    public void deletingAMissingSubjectGivesTheServersMessage() throws Exception {
        LoginManager.getInstance(context).login(name, "pw");
        Resource subject = res("100000001", "gone", -1, "{}");
        ResourceOperationManager.getInstance().deleteResource(context, subject, callback);
        waitFor(() -> events.size() == 2);
        Result result = (Result) events.get(1);
        assertEquals(0, result.getStatus());
        // Deleting an unknown key returns status 0 with the server's message "专题不存在", meaning the
        // subject does not exist.
        assertEquals("专题不存在", result.getMessage());
    }
}
