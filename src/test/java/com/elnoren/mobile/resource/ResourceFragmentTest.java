/*
 * Launches ResourceActivity against a stub user who owns a folder f (cfid 5), a root entry
 * 12345abc, and a news entry n inside the folder. The tests drive the visible list, the
 * related-page button, search, the More menu and the per-row swipe menus, then check the started
 * activities, the swapped fragments and the server's stored list. setUp empties ResourceManager's
 * cached resources before the activity starts, so the list comes only from the sync. list and
 * shown look views up again on every call, because folder navigation and menu actions replace what
 * is displayed.
 */
package com.elnoren.mobile.resource;

import static com.elnoren.mobile.resource.ResourceOperationManagerTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.login.LoginManager;
import com.elnoren.mobile.webapp.WebViewerParams;
import com.elnoren.mobile.webapp.ui.WebAppCommonViewer;
import com.elnoren.mobile.yanchengshi.R;
import com.fanzhou.util.HttpUtil;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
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
public class ResourceFragmentTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private ActivityController<ResourceActivity> controller;
    private String uid;

    @Before
    public void setUp() throws Exception {
        StubServer server = StubServer.start();
        String name = "sub" + System.nanoTime();
        uid = server.addUser(name, "pw", "订阅");
        server.resources.addResource(uid, "100000017", "f", -1, new JSONObject().put("cfid", 5).put("folderName", "A"));
        server.resources.addResource(uid, "100000001", "12345abc", -1,
                new JSONObject().put("name", "Math 101").put("author", "Li").put("cataId", "100000001"));
        server.resources.addResource(uid, "100000011", "n", 5, new JSONObject().put("channel", "News"));
        LoginManager.getInstance(context).login(name, "pw");
        // Without this step, entries cached by an earlier test could show up before the sync
        // finishes.
        ResourceManager.getInstance(context).getResources().clear();
        controller = Robolectric.buildActivity(ResourceActivity.class).setup();
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        LoginManager.getInstance(context).logout();
    }

    private SwipeMenuRecyclerView list() {
        return (SwipeMenuRecyclerView) controller.get().findViewById(R.id.listView);
    }

    private ResourceFragment shown() {
        return (ResourceFragment) controller.get().getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /**
     * This has the same effect as the tap helper in the editor test: it clears the fast-click
     * guard and runs pending main-thread work.
     */
    private void pause() {
        com.android.common.utils.CommonUtils.isFastClick(); // the last tap is now, so the next is not a repeat
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
    }

    @Test
    public void syncsTheListOpensTheRelatedPageAndSearches() throws Exception {
        // The root shows two rows, f and 12345abc; n stays inside the folder.
        waitFor(() -> list().getChildCount() == 2);
        list().getChildAt(1).findViewById(R.id.btnRelated).performClick();
        Intent started = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(WebAppCommonViewer.class.getName(), started.getComponent().getClassName());
        WebViewerParams params = (WebViewerParams) started.getSerializableExtra("webViewerParams");
        // The expected URL takes abc from the key 12345abc and takes the cataid from the content's
        // cataId field.
        assertEquals("http://api.example/circlemarket/relative?resourceId=abc&cataid=100000001", params.getUrl());
        assertEquals("Math 101", params.getTitle());

        EditText search = (EditText) controller.get().findViewById(R.id.etSearch);
        TextView empty = (TextView) controller.get().findViewById(R.id.tvSearchEmpty);
        search.setText("news");
        // searching must also be false, so the wait lasts until the search has finished and not
        // merely until one match appears.
        waitFor(() -> shown().searchList.size() == 1 && !shown().searching);
        // The only match is n, whose content channel is News, even though it sits inside the
        // folder.
        assertEquals("n", shown().searchList.get(0).getKey());
        assertEquals(1, list().getChildCount());
        assertEquals(View.GONE, empty.getVisibility());
        search.setText("zzz");
        // A query with no match keeps showing the empty-result text, so the test waits for it to
        // become visible.
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(context.getString(R.string.search_none), empty.getText().toString());
        search.setText("");
        // Clearing the query restores both root rows immediately, with no wait needed.
        assertEquals(2, list().getChildCount());

        pause();
        controller.get().findViewById(R.id.btnMore).performClick();
        // More-menu item 2 opens the course list editor.
        shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        assertEquals(CourseListEditorActivity.class.getName(),
                shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
        controller.get().findViewById(R.id.btnMore).performClick();
        shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
        // Idling runs the fragment transaction that menu item 3 started.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ResourceFolderFragment.class, controller.get().getSupportFragmentManager()
                .findFragmentById(R.id.fragment_container).getClass());
    }

    /** The labels of the menu a long press opens on the row. */
    private String menuOf(int row) {
        // Each row is a ViewGroup, and a long press appends its swipe menu as a new last child.
        ViewGroup item = (ViewGroup) list().getChildAt(row);
        int before = item.getChildCount();
        item.performLongClick();
        if (item.getChildCount() == before) {
            // An unchanged child count means the row has no menu, so the result is an empty
            // string.
            return "";
        }
        // The menu is the first child added after the long press, and each of its children is a
        // TextView label.
        ViewGroup menu = (ViewGroup) item.getChildAt(before);
        StringBuilder labels = new StringBuilder();
        for (int i = 0; i < menu.getChildCount(); i++) {
            labels.append(i > 0 ? " " : "").append(((TextView) menu.getChildAt(i)).getText());
        }
        return labels.toString();
    }

    private void tapMenuButton(int row, int button) {
        pause();
        ViewGroup item = (ViewGroup) list().getChildAt(row);
        ((ViewGroup) item.getChildAt(item.getChildCount() - 1)).getChildAt(button).performClick();
    }

    @Test
    public void swipeMenusUnsubscribeOpenAFolderAndDelete() throws Exception {
        waitFor(() -> list().getChildCount() == 2);
        // The folder row offers no swipe menu.
        assertEquals("", menuOf(0));
        // The subject row's menu reads unsubscribe, related, invite and delete.
        assertEquals("取消订阅 相关 邀请 删除", menuOf(1));
        tapMenuButton(1, 0);
        waitFor(() -> context.getString(R.string.cancel_subscription).equals(ShadowToast.getTextOfLatestToast()));
        // The test waits until the key is gone from the server's list as well, not only until the
        // toast appears.
        waitFor(() -> !HttpUtil.getString(ApiUrls.getResourceListUrl(uid)).contains("12345abc"));
        assertEquals(1, list().getChildCount());

        pause();
        list().getChildAt(0).performClick();
        pause();
        // Tapping the folder row makes f the current folder, and the list switches to its content.
        assertEquals("f", shown().currentFolder.getKey());
        assertEquals(1, list().getChildCount());
        assertEquals("News", ((TextView) list().getChildAt(0).findViewById(R.id.tvTitle)).getText().toString());
        assertFalse(shown().isSearchMode());
        // Inside the folder the menu omits invite, so delete moves to index 2.
        assertEquals("取消订阅 相关 删除", menuOf(0));
        tapMenuButton(0, 2);
        waitFor(() -> list().getChildCount() == 0);
        // The server's list no longer contains the deleted entry's key.
        assertFalse(HttpUtil.getString(ApiUrls.getResourceListUrl(uid)).contains("\"key\":\"n\""));
    }
}
