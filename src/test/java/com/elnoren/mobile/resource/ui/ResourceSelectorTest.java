/*
 * Tests ResourceSelectorFragment, hosted in ResourceSelectorActivity, with behaviour chosen by
 * intent extras. Resources are written to the local ResourceDao by add, and some tests also seed
 * the StubServer. setUp logs in and resets the fast-click timing. open starts the activity, finds
 * the fragment and its list, and waits for rows. Rows are built with adapter.getView and a null
 * convertView, so each call returns a new view whose buttons still act on the fragment.
 */
package com.elnoren.mobile.resource.ui;

import static com.elnoren.mobile.resource.ui.SubscriptionScreensTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.android.common.utils.CommonUtils;
import com.elnoren.mobile.login.LoginManager;
import com.elnoren.mobile.resource.Resource;
import com.elnoren.mobile.resource.dao.ResourceDao;
import com.elnoren.mobile.search.dao.SearchHistoryManager;
import com.elnoren.mobile.yanchengshi.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ResourceSelectorTest {

    /**
     * FOLDER and FILE are the cataids these tests use for folder entries and file entries.
     */
    private static final String FOLDER = "100000017";
    private static final String FILE = "100000019";

    private final Context context = RuntimeEnvironment.getApplication();
    private StubServer server;
    private String uid;
    private ActivityController<ResourceSelectorActivity> controller;
    private ResourceSelectorFragment fragment;
    private ListView list;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        uid = server.addUser("picker", "pw", "选择者");
        LoginManager.getInstance(context).login("picker", "pw");
        // Together with the 301 ms idle that follows, this resets the fast-click timing so the
        // first click in each test counts. A click 100 ms after the last one is ignored, while one
        // 301 ms later is accepted.
        CommonUtils.isFastClick(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(301));
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
    }

    /**
     * Builds a resource owned by the test user and inserts it into the local database only. cfid
     * is the id of the enclosing folder, -1 at top level, and topsign 1 marks a pinned entry.
     */
    private Resource add(String cataid, String key, long cfid, int topsign, JSONObject content) {
        Resource resource = new Resource();
        resource.setCataid(cataid);
        resource.setKey(key);
        resource.setCfid(cfid);
        resource.setTopsign(topsign);
        resource.setOwner(uid);
        resource.setContent(content.toString());
        ResourceDao.getInstance(context).insert(resource);
        return resource;
    }

    /**
     * open waits until the adapter has a row, so each caller must add at least one resource that
     * the chosen extras show.
     */
    private void open(Intent extras) throws InterruptedException {
        controller = Robolectric.buildActivity(ResourceSelectorActivity.class, extras).setup();
        fragment = (ResourceSelectorFragment) controller.get().getSupportFragmentManager()
                .findFragmentById(R.id.fragmentContainer);
        list = (ListView) fragment.getView().findViewById(R.id.listView);
        waitFor(() -> fragment.adapter.getCount() > 0);
    }

    private List<String> shownKeys() {
        List<String> keys = new ArrayList<>();
        for (int i = 0; i < fragment.adapter.getCount(); i++) {
            keys.add(((Resource) fragment.adapter.getItem(i)).getKey());
        }
        return keys;
    }

    private View row(int position) {
        return fragment.adapter.getView(position, null, list);
    }

    @Test
    public void listsAFolderWithPinnedFirst() throws Exception {
        add("100000001", "a", 5, 0, new JSONObject().put("name", "A"));
        add("100000001", "b", 5, 1, new JSONObject().put("name", "B"));
        add("100000001", "c", 6, 0, new JSONObject().put("name", "C"));
        // folderId 5 shows a and b but not c, whose cfid is 6; b is pinned with topsign 1, so it
        // comes first.
        open(new Intent().putExtra("folderId", 5L));
        assertEquals(Arrays.asList("b", "a"), shownKeys());
    }

    @Test
    public void cleanModeKeepsFoldersHoldingSupportedFiles() throws Exception {
        // Folder f has content cfid 10 and holds p (PDF) and d (doc); g has content cfid 11 and
        // holds only x (doc).
        add(FOLDER, "f", -1, 0, new JSONObject().put("cfid", 10).put("folderName", "F"));
        add(FOLDER, "g", -1, 0, new JSONObject().put("cfid", 11).put("folderName", "G"));
        add(FILE, "p", 10, 0, new JSONObject().put("name", "P").put("suffix", "PDF"));
        add(FILE, "d", 10, 0, new JSONObject().put("name", "D").put("suffix", "doc"));
        add(FILE, "x", 11, 0, new JSONObject().put("name", "X").put("suffix", "doc"));
        open(new Intent().putExtra("cleanMode", true)
                .putStringArrayListExtra("supports", new ArrayList<>(Arrays.asList(FOLDER, FILE)))
                .putStringArrayListExtra("supportsExpName", new ArrayList<>(Arrays.asList("pdf"))));
        // Only f holds a file whose suffix passes the pdf filter, so g is hidden, and the files
        // themselves are not listed at the top level.
        assertEquals(Arrays.asList("f"), shownKeys());
        // Clicking the folder row opens it; inside, only p passes, because the suffix match
        // ignores case.
        row(0).performClick();
        assertEquals(Arrays.asList("p"), shownKeys());
    }

    @Test
    public void selectsWithinTheFolderLimit() throws Exception {
        add(FOLDER, "f1", -1, 0, new JSONObject().put("cfid", 10).put("folderName", "F1"));
        add(FOLDER, "f2", -1, 0, new JSONObject().put("cfid", 11).put("folderName", "F2"));
        open(new Intent().putExtra("folderLimit", 1).putExtra("viewType", 1));
        ((CheckBox) row(0).findViewById(R.id.cbSelect)).performClick();
        // Selecting one folder raises selectedFolderCount to 1, which reaches folderLimit 1.
        assertEquals(Arrays.asList("f1"), keys(fragment.selectedResources));
        assertEquals(1, fragment.selectedFolderCount);
        // With the limit reached, the other folder's check box is disabled.
        assertFalse(row(1).findViewById(R.id.cbSelect).isEnabled());
        // The action button's label carries the selected count.
        assertEquals(context.getString(R.string.collect_selected, 1), fragment.actionButton.getText().toString());

        // The picked tab lists only the selected entries, and unchecking there clears the
        // selection.
        fragment.getView().findViewById(R.id.btnTabPicked).performClick();
        assertEquals(Arrays.asList("f1"), shownKeys());
        ((CheckBox) row(0).findViewById(R.id.cbSelect)).performClick();
        assertTrue(fragment.selectedResources.isEmpty());
        assertEquals(0, fragment.selectedFolderCount);
        // With nothing selected, the action button is disabled.
        assertFalse(fragment.actionButton.isEnabled());
    }

    @Test
    public void singleModeAndFastClicks() throws Exception {
        add("100000001", "a", -1, 0, new JSONObject().put("name", "A"));
        add("100000001", "b", -1, 0, new JSONObject().put("name", "B"));
        open(new Intent().putExtra("selectMode", 1));
        View first = row(0);
        first.performClick();
        // The second click comes 100 ms after the first, inside the fast-click window, so it is
        // ignored and a stays selected.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        first.performClick();
        assertEquals(Arrays.asList("a"), keys(fragment.selectedResources));
        waitFor(() -> fragment.adapter.getCount() == 2);
        // In single mode, once one row is chosen the other rows' check boxes are disabled.
        assertFalse(row(1).findViewById(R.id.cbSelect).isEnabled());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(301));
        // After 301 ms the click is accepted and toggles a off again.
        first.performClick();
        assertTrue(fragment.selectedResources.isEmpty());
    }

    @Test
    public void scrollingShowsTheNextPage() throws Exception {
        // PAGE_SIZE + 5 entries make one full page plus five.
        for (int i = 0; i < ResourceSelectorFragment.PAGE_SIZE + 5; i++) {
            add("100000001", "k" + i, -1, 0, new JSONObject().put("name", "N" + i));
        }
        open(new Intent());
        // The list lays out more rows than fit, so its scroll listener shows the next page.
        waitFor(() -> fragment.adapter.getCount() == ResourceSelectorFragment.PAGE_SIZE + 5);
        // Once every entry is shown, the load-more view reports finished.
        assertEquals(LoadMoreView.STATUS_FINISHED, fragment.loadMoreView.getStatus());

        fragment.loadMoreView.setLoadFinished(false, "");
        // Here the first visible row is 0 and all 5 rows are visible out of 5, so the listener
        // leaves the load-more view hidden.
        new ScrollLoadListener(fragment).onScroll(list, 0, 5, 5);
        assertEquals(View.GONE, fragment.loadMoreView.getVisibility());
    }

    @Test
    public void searchesAndCountsTheKeyword() throws Exception {
        add("100000001", "a", -1, 0, new JSONObject().put("name", "Math"));
        add("100000001", "b", -1, 0, new JSONObject().put("name", "Art"));
        open(new Intent());
        ((EditText) fragment.getView().findViewById(R.id.etKeyword)).setText("math");
        // The keyword is lower case, yet it matches the name Math, so the search ignores case.
        fragment.getView().findViewById(R.id.btnSearch).performClick();
        assertEquals(Arrays.asList("a"), shownKeys());
        SearchHistoryManager history = SearchHistoryManager.getInstance(context);
        // The keyword is saved to the search history in the background under type 14, the same
        // type passed to find.
        waitFor(() -> history.find(14, "math") != null);
        fragment.getView().findViewById(R.id.btnSearch).performClick();
        // Searching the same keyword again raises its count to 2 rather than adding a second
        // entry.
        waitFor(() -> history.find(14, "math").getCount() == 2);
    }

    @Test
    public void collectsAndRemovesFavourites() throws Exception {
        // Each resource is both on the server and in the local database, so the list shows it and
        // the server calls have something to act on.
        server.main.addResource(uid, FOLDER, "f", new JSONObject().put("cfid", 10));
        add(FOLDER, "f", -1, 0, new JSONObject().put("cfid", 10).put("folderName", "F"));
        server.main.addResource(uid, "100000001", "a", new JSONObject().put("name", "A"));
        add("100000001", "a", -1, 0, new JSONObject().put("name", "A"));
        open(new Intent());
        row(1).performClick();
        // The action opens a dialog listing folders, and picking the first one collects the
        // selected entry.
        fragment.actionButton.performClick();
        ListView folders = (ListView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
        folders.performItemClick(null, 0, 0);
        // The button stays disabled until the collect request answers with its toast.
        assertFalse(fragment.actionButton.isEnabled());
        waitFor(() -> "你已收藏了全部资源".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(fragment.actionButton.isEnabled());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(301));
        // The idle lets the fast-click window pass; the row's own action button then removes a
        // from the favourites, leaving only f.
        row(1).findViewById(R.id.btnAction).performClick();
        waitFor(() -> "取消收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        waitFor(() -> shownKeys().equals(Arrays.asList("f")));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(301));
        row(0).findViewById(R.id.btnAction).performClick();
        waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        // Deleting the folder row removes f from the server's list as well.
        assertFalse(server.resui.keysOf(uid).contains("f"));
    }

    /**
     * Reduces resources to their keys in list order, for comparison in assertions.
     */
    private static List<String> keys(List<Resource> resources) {
        List<String> keys = new ArrayList<>();
        for (Resource resource : resources) {
            keys.add(resource.getKey());
        }
        return keys;
    }
}
