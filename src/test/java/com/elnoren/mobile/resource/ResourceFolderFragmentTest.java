/*
 * Hosts ResourceFolderFragment in a plain FragmentActivity with a folder f (cfid 5) that contains
 * x, and y at the root. It checks folder navigation and the long-press actions that move x out of
 * the folder and delete y. keys renders the fragment's current entries as a space-separated
 * string, and longPress invokes the long-click listener directly and then picks an item from the
 * dialog it opens. Finally it checks that ResourceOperationManager's list-cleared notice reaches
 * the list view.
 */
package com.elnoren.mobile.resource;

import static com.elnoren.mobile.resource.ResourceOperationManagerTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.elnoren.mobile.login.LoginManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ResourceFolderFragmentTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private ActivityController<FragmentActivity> controller;

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        LoginManager.getInstance(context).logout();
    }

    private String keys(ResourceFolderFragment f) {
        StringBuilder b = new StringBuilder();
        // resources holds only the entries of the folder currently shown, not the whole tree.
        for (Resource r : f.resources) {
            b.append(r.getKey()).append(' ');
        }
        // trim drops the trailing space, and an empty folder yields an empty string.
        return b.toString().trim();
    }

    private void longPress(ResourceFolderFragment f, int row, int action) {
        // Calling the listener directly skips touch handling but still passes the visible child at
        // row.
        f.listView.getOnItemLongClickListener().onItemLongClick(f.listView, f.listView.getChildAt(row), row, row);
        // action is an index into the items of the dialog that the long press opened.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(action);
    }

    @Test
    public void showsTheFolderTreeMovesAnEntryUpAndDeletesOne() throws Exception {
        StubServer server = StubServer.start();
        String name = "folder" + System.nanoTime();
        String uid = server.addUser(name, "pw", "文件夹");
        server.resources.addResource(uid, "100000017", "f", -1, new JSONObject().put("cfid", 5).put("folderName", "A"));
        server.resources.addResource(uid, "100000001", "y", -1, new JSONObject().put("name", "英语"));
        server.resources.addResource(uid, "100000001", "x", 5, new JSONObject().put("name", "数学"));
        LoginManager.getInstance(context).login(name, "pw");
        controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        ResourceFolderFragment f = ResourceFolderFragment.newInstance(null);
        // The commit is asynchronous; the waitFor below runs the looper so the fragment attaches
        // and starts loading.
        controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commit();
        waitFor(() -> f.resources.size() == 2);
        // x has cfid 5, so at the root it is hidden inside f and only f and y are listed.
        assertEquals("f y", keys(f));
        assertEquals(View.GONE, f.loadingView.getVisibility());

        f.listView.performItemClick(f.listView.getChildAt(0), 0, 0);
        // Tapping the folder row opens it in place and shows its single child.
        assertEquals("x", keys(f));
        longPress(f, 0, 1);
        // Menu item 1 takes x out of the folder, which empties the folder view.
        waitFor(() -> f.resources.isEmpty());
        // getRootResource climbs from the open folder to the tree's root, and showFolder displays
        // that root.
        f.showFolder(ResourceOperationManager.getRootResource(f.currentFolder));
        // x now appears at the root, which confirms the move.
        assertEquals("f x y", keys(f));

        // Menu item 0 on row 2 deletes y.
        longPress(f, 2, 0);
        waitFor(() -> f.resources.size() == 2);
        assertEquals("f x", keys(f));
        assertEquals(View.GONE, f.loadingView.getVisibility());
        // The operate button is enabled again once the delete has finished.
        assertEquals(true, f.operateButton.isEnabled());

        // an editor's bulk delete clears the list, and the list view is told
        ResourceOperationManager.getInstance().notifyListCleared();
        // getCount reads the adapter, so zero shows that the view was notified and not only that
        // the backing list was emptied.
        assertEquals(0, f.listView.getCount());
    }
}
