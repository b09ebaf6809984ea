/*
 * Exercises favourites against a stub server: picking a folder through FavoriteHelper, folder
 * counts from FavoriteFolderManager, and upload and confirm-remove in ResourceCollectManager.
 * Every callback appends a string to events, so a test can assert both which callbacks ran and in
 * what order. refreshFolders triggers a folder reload and waits for the listener's "folders"
 * signal. login seeds a user who owns one folder with cfid 10. tearDown unregisters the listener
 * from the shared FavoriteFolderManager instance and logs out, so nothing carries over into the
 * next test.
 */
package com.elnoren.mobile.resource;

import static com.elnoren.mobile.resource.ResourceOperationManagerTest.res;
import static com.elnoren.mobile.resource.ResourceOperationManagerTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Looper;

import com.elnoren.mobile.login.LoginManager;
import com.elnoren.mobile.resource.dao.ResourceDao;
import com.elnoren.mobile.yanchengshi.R;
import com.fanzhou.loader.Result;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class FavoriteTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final List<String> events = new ArrayList<>();
    /**
     * Adds "folders" each time the manager notifies its listeners; only the first test registers
     * it.
     */
    private final FavoriteFolderManager.Listener folderListener = () -> events.add("folders");
    private final FavoriteHelper.Callback callback = new FavoriteHelper.Callback() {
        public void onStart() {
            events.add("start");
        }

        public void onResult(int code, String message) {
            // Records the result as "code message", for example "1 收藏成功".
            events.add(code + " " + message);
        }
    };

    @After
    public void tearDown() {
        // The listener is removed because the instance from getInstance keeps its listeners across
        // tests.
        FavoriteFolderManager.getInstance().removeListener(folderListener);
        LoginManager.getInstance(context).logout();
    }

    private String login() throws Exception {
        StubServer server = StubServer.start();
        String name = "fav" + System.nanoTime();
        String uid = server.addUser(name, "pw", "收藏");
        // This folder has cfid 10, which the collect test checks both in the DAO and in the folder
        // count.
        server.resources.addResource(uid, "100000017", "f", -1, new JSONObject().put("cfid", 10).put("folderName", "A"));
        LoginManager.getInstance(context).login(name, "pw");
        return uid;
    }

    private void refreshFolders() throws InterruptedException {
        // Clearing before the refresh ensures the wait reacts to this refresh's signal and not to
        // an old one.
        events.clear();
        FavoriteFolderManager.getInstance().refresh(context);
        waitFor(() -> events.contains("folders"));
        // Clearing again means the caller's later assertions see only events that arrive after the
        // refresh.
        events.clear();
    }

    @Test
    public void collectIntoAPickedFolderCountsItThenUncollectRemovesIt() throws Exception {
        String uid = login();
        FavoriteFolderManager.getInstance().addListener(folderListener);
        refreshFolders();
        // The owner appears only inside the JSON content; the Resource's own owner field is left
        // unset.
        Resource r = res("100000001", "s1", -1, "{\"name\":\"数学\",\"owner\":\"someone\"}");

        new FavoriteHelper().collect(context, r, callback);
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        // The picker's content view is a ListView of folder labels.
        android.widget.ListView folders = (android.widget.ListView) shadowOf(picker).getView();
        // Item 1 shows folder A with a count of zero before anything is collected into it.
        assertEquals("  A (0)", folders.getAdapter().getItem(1));
        folders.performItemClick(null, 1, 1);
        // Two events are expected: onStart, then onResult with code 1.
        waitFor(() -> events.size() == 2);
        assertEquals("[start, 1 收藏成功]", events.toString());
        // The DAO copy is stored under the picked folder's cfid of 10.
        assertEquals(10, ResourceDao.getInstance(context).find(uid, "100000001", "s1").getCfid());
        refreshFolders();
        // The count rises from 0 to 1 only after the folders are refreshed.
        assertEquals(1, FavoriteFolderManager.getInstance().getFolderResourceCount(10));

        new FavoriteHelper().uncollect(context, r, callback);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // Uncollect asks for confirmation first, and its message is formatted with the "(>_<)"
        // face.
        assertEquals(context.getString(R.string.something_xuexitong_isremoveclloction, "(>_<)"), shadowOf(confirm).getMessage());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> events.size() == 2);
        assertEquals("[start, 1 操作成功]", events.toString());
        // After confirmation succeeds, the DAO no longer finds the resource.
        assertNull(ResourceDao.getInstance(context).find(uid, "100000001", "s1"));
    }

    @Test
    public void collectingWhenSignedOutOnlySaysSo() {
        // This test never logs in, and tearDown logs out after the other tests, so no user is
        // signed in here.
        new FavoriteHelper().collectToFolder(context, 5, Collections.singletonList(res("1", "k", -1, "{}")), 0, callback);
        assertEquals("你还没有登陆", ShadowToast.getTextOfLatestToast());
        // Being signed out produces only the toast "you have not logged in"; not even onStart is
        // called.
        assertTrue(events.isEmpty());
    }

    @Test
    public void uploadsACollectionOnceAndConfirmsRemovingIt() throws Exception {
        String uid = login();
        // Adding uid to the key keeps it unique across runs.
        Resource r = res("100000001", "k" + uid, -1, "{\"a\":1}");
        ResourceCollectManager.CollectCallback cb = new ResourceCollectManager.CollectCallback() {
            public void onStart() {
                events.add("start");
            }

            public void onComplete(Result result) {
                events.add("done " + result.getStatus());
            }
        };
        ResourceCollectManager.getInstance().upload(context, r, cb);
        waitFor(() -> events.size() == 2);
        ResourceCollectManager.getInstance().upload(context, r, cb);
        waitFor(() -> events.size() == 4);
        // Uploading the same resource a second time reports status 0, where the first upload
        // reported 1.
        assertEquals("[start, done 1, start, done 0]", events.toString());

        events.clear();
        ResourceCollectManager.getInstance().confirmRemove(context, r, new ResourceCollectManager.ConfirmCallback() {
            public void onConfirm() {
                events.add("confirm");
            }

            public void onRemoved() {
                events.add("removed");
            }
        });
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // ResourceCollectManager's confirmation uses the "(>﹏<)" face, which differs from the one
        // FavoriteHelper uses.
        assertEquals(context.getString(R.string.something_xuexitong_isremoveclloction, "(>﹏<)"), shadowOf(confirm).getMessage());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> events.size() == 2);
        // An extra idle runs any main-thread work still queued, so the assertion below also shows
        // that no further events were added.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[confirm, removed]", events.toString());
    }
}
