/*
 * Covers the subscription list and subscription search screens against a StubServer. setUp creates
 * and logs in a reader. tearDown destroys whichever activity the test used last and clears
 * ResourceListCache, so subscriptions cached or seeded by one test do not reach the next test's
 * search. waitFor is static and is also used by ResourceSelectorTest.
 */
package com.elnoren.mobile.resource.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.elnoren.mobile.login.LoginManager;
import com.elnoren.mobile.resource.Resource;
import com.elnoren.mobile.webapp.ui.WebAppViewerActivity;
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
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.function.BooleanSupplier;

import stubserver.MainRoutes;
import stubserver.ResuiRoutes;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SubscriptionScreensTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private ResuiRoutes server;
    private MainRoutes main;
    private String uid;
    /**
     * The wildcard type lets the same field hold either a list activity or a search activity.
     */
    private ActivityController<?> controller;

    @Before
    public void setUp() throws Exception {
        StubServer stub = StubServer.start();
        server = stub.resui;
        main = stub.main;
        uid = stub.addUser("reader", "pw", "读者");
        LoginManager.getInstance(context).login("reader", "pw");
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        ResourceListCache.getInstance().setCachedResources(null);
    }

    /**
     * Polls up to 500 times, sleeping 10 ms and running the main looper's pending tasks each
     * round, so background results posted to the main thread get delivered. That allows about five
     * seconds in all, and the final assert fails the test if the condition never became true.
     */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Opens the subscription list for listUid and returns the fragment placed in its container.
     */
    private ResourceFragment openList(String listUid) {
        controller = Robolectric.buildActivity(SubscriptionListActivity.class,
                new Intent().putExtra("uid", listUid)).setup();
        return (ResourceFragment) ((SubscriptionListActivity) controller.get()).getSupportFragmentManager()
                .findFragmentById(R.id.fragmentContainer);
    }

    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void listLoadsPageByPageAndUnsubscribes() throws Exception {
        // PAGE_SIZE + 1 entries leave exactly one entry for the second page.
        for (int i = 0; i < ResourceFragment.PAGE_SIZE + 1; i++) {
            main.addResource(uid, "100000001", "k" + i, new JSONObject().put("name", "App " + i));
        }
        ResourceFragment fragment = openList(uid);
        waitFor(() -> fragment.resources.size() == ResourceFragment.PAGE_SIZE);
        assertEquals(uid, fragment.resources.get(0).getOwner());
        // After the first page the load-more view is idle, since more data remains.
        assertEquals(LoadMoreView.STATUS_IDLE, fragment.loadMoreView.getStatus());

        // Clicking the load-more view fetches the next page, after which it reports finished with
        // the complete text.
        fragment.loadMoreView.performClick();
        waitFor(() -> fragment.resources.size() == ResourceFragment.PAGE_SIZE + 1);
        assertEquals(LoadMoreView.STATUS_FINISHED, fragment.loadMoreView.getStatus());
        assertEquals(context.getString(R.string.load_complete_subject), fragment.loadMoreView.getText().toString());

        ListView list = (ListView) fragment.getView().findViewById(R.id.listView);
        View first = row(list, 0);
        // On the reader's own list, subscribe is hidden on the row.
        assertEquals(View.GONE, first.findViewById(R.id.btnSubscribe).getVisibility());
        first.findViewById(R.id.btnUnsubscribe).performClick();
        waitFor(() -> context.getString(R.string.cancel_subscription).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(server.keysOf(uid).contains("k0"));
        // After the unsubscribe, PAGE_SIZE entries remain, and the list adapter reports one row
        // more than that.
        assertEquals(ResourceFragment.PAGE_SIZE, list.getAdapter().getCount() - 1);
        // k0 is removed locally too, so k1 moves to the top.
        assertEquals("k1", fragment.resources.get(0).getKey());
    }

    @Test
    public void subscribesFromAnotherUsersList() throws Exception {
        String other = StubServer.start().addUser("author", "pw", "作者");
        main.addResource(other, "100000016", "v1", new JSONObject().put("title", "Physics"));
        ResourceFragment fragment = openList(other);
        waitFor(() -> fragment.resources.size() == 1);
        View first = row((ListView) fragment.getView().findViewById(R.id.listView), 0);
        // On another user's list the row offers subscribe and hides unsubscribe.
        assertEquals(View.GONE, first.findViewById(R.id.btnUnsubscribe).getVisibility());
        first.findViewById(R.id.btnSubscribe).performClick();
        waitFor(() -> context.getString(R.string.add_subscription_success).equals(ShadowToast.getTextOfLatestToast()));
        // The subscription is stored under the reader's uid, not the author's.
        assertEquals(Arrays.asList("v1"), server.keysOf(uid));
    }

    @Test
    public void aFailedPageToastsAndStopsLoading() throws Exception {
        ResourceFragment fragment = openList(uid);
        // An empty list finishes at once, so the status is reset before feeding the task a failed
        // result.
        waitFor(() -> fragment.loadMoreView.getStatus() == LoadMoreView.STATUS_FINISHED);
        fragment.loadMoreView.setLoadFinished(false, "");
        fragment.loadMoreView.setHasMoreData(true);
        // The task is given a parsed reply with result 0 and errorMsg boom directly, without any
        // network call.
        new ResourceListTask(fragment).onPostExecute(com.fanzhou.common.GsonHelper.getInstance()
                .fromJson("{\"result\":0,\"errorMsg\":\"boom\"}", com.fanzhou.to.ResDataList.class));
        // The failure shows errorMsg as a toast and hides the load-more view.
        assertEquals("boom", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, fragment.loadMoreView.getVisibility());
    }

    @Test
    public void searchFindsCachedSubscriptionsAndOpensAHit() throws Exception {
        // The author Li and the videoOwner li ming both contain LI when case is ignored; v1's
        // creator Wang does not.
        main.addResource(uid, "100000001", "a1", new JSONObject().put("name", "Math").put("author", "Li"));
        main.addResource(uid, "100000016", "v1", new JSONObject().put("title", "Physics").put("creator", "Wang"));
        main.addResource(uid, "100000011", "r1", new JSONObject().put("channel", "News").put("videoOwner", "li ming"));
        ResourceFragment list = openList(uid);
        waitFor(() -> list.resources.size() == 3);
        // The search button starts the search screen, whose intent is reused below.
        list.getActivity().findViewById(R.id.btnSearch).performClick();
        Intent next = shadowOf(list.getActivity()).getNextStartedActivity();
        // The list activity is ended here because controller is reassigned, and tearDown only ends
        // the last one.
        controller.pause().stop().destroy();

        controller = Robolectric.buildActivity(SubscriptionSearchActivity.class, next).setup();
        SubscriptionSearchActivity activity = (SubscriptionSearchActivity) controller.get();
        SubscriptionSearchFragment fragment = activity.fragment;
        ((EditText) activity.findViewById(R.id.etKeyword)).setText("LI");
        waitFor(() -> fragment.resultList.size() == 2);
        assertEquals(Arrays.asList("a1", "r1"), Arrays.asList(fragment.resultList.get(0).getKey(),
                fragment.resultList.get(1).getKey()));
        // The search was opened from the reader's own list, so the fragment counts as the owner's.
        assertTrue(new OwnerCheckCallback(fragment).isOwner());
        ListView listView = (ListView) fragment.getView().findViewById(R.id.listView);
        // r1's row shows its channel field as the name.
        assertEquals("News", ((TextView) row(listView, 1).findViewById(R.id.tvName)).getText().toString());
        assertEquals(View.GONE, row(listView, 0).findViewById(R.id.btnUnsubscribe).getVisibility());
        // In search results the row offers subscribe and hides unsubscribe, unlike the row on the
        // list screen.
        assertEquals(View.VISIBLE, row(listView, 0).findViewById(R.id.btnSubscribe).getVisibility());

        ((EditText) activity.findViewById(R.id.etKeyword)).setText("zzz");
        waitFor(() -> fragment.tipView.getVisibility() == View.VISIBLE);
        // A keyword with no hit shows the no-result tip.
        assertEquals(context.getString(R.string.search_no_result), fragment.tipView.getText().toString());

        ((EditText) activity.findViewById(R.id.etKeyword)).setText("Physics");
        waitFor(() -> fragment.resultList.size() == 1);
        listView.performItemClick(row(listView, 0), 0, 0);
        // The hit opens its viewer in the background, so the test waits for the started activity
        // before reading it.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(WebAppViewerActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        ((EditText) activity.findViewById(R.id.etKeyword)).setText("");
        // Clearing the keyword empties the results at once, with no wait.
        assertTrue(fragment.resultList.isEmpty());
    }

    @Test
    public void searchSubscribesOnlyWhenSignedIn() throws Exception {
        Resource app = new Resource();
        app.setCataid("100000001");
        app.setKey("s1");
        app.setContent("{\"name\":\"Chem\"}");
        // The cache is seeded directly, so the search has data without loading any list.
        ResourceListCache.getInstance().setCachedResources(new java.util.ArrayList<>(Arrays.asList(app)));
        controller = Robolectric.buildActivity(SubscriptionSearchActivity.class,
                new Intent().putExtra("uid", "someone else")).setup();
        SubscriptionSearchActivity activity = (SubscriptionSearchActivity) controller.get();
        SubscriptionSearchFragment fragment = activity.fragment;
        // The uid extra names a different user, so the fragment is not the owner's.
        assertFalse(new OwnerCheckCallback(fragment).isOwner());
        ((EditText) activity.findViewById(R.id.etKeyword)).setText("chem");
        waitFor(() -> fragment.resultList.size() == 1);
        View first = row((ListView) fragment.getView().findViewById(R.id.listView), 0);

        LoginManager.getInstance(context).logout();
        first.findViewById(R.id.btnSubscribe).performClick();
        // While signed out, the subscribe click starts no loading.
        assertFalse(fragment.isLoading());

        LoginManager.getInstance(context).login("reader", "pw");
        first.findViewById(R.id.btnSubscribe).performClick();
        // Once signed in again, the same click starts loading, and s1 ends up under the reader's
        // uid.
        assertTrue(fragment.isLoading());
        waitFor(() -> server.keysOf(uid).contains("s1"));
        waitFor(() -> !fragment.isLoading());
    }
}
