/*
 * Robolectric tests that run MainTabActivity against a StubServer started fresh for each test,
 * with a user registered under a new name each time. Each test starts the activity, lets
 * background work finish through the polling helper waitFor, and then checks the activity's
 * fields. The fields checked are the search fragment's groups and results, the retry counters, the
 * version dialog, and the activities it started. The tests cover sign-in, group refresh after the
 * activity finishes, flower retries, the version dialog, routing of share links with and without
 * sign-in, and keyword search over courses, groups and resources.
 */
package com.elnoren.mobile.main.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;

import com.elnoren.mobile.group.Group;
import com.elnoren.mobile.login.LoginManager;
import com.elnoren.mobile.main.branch.SettingStatusStore;
import com.elnoren.mobile.webapp.WebViewerParams;
import com.elnoren.mobile.webapp.ui.WebAppViewerActivity;
import com.elnoren.mobile.weixin.WeiXinLoadingActivity;
import com.elnoren.mobile.yanchengshi.R;
import com.fanzhou.Action;
import com.fanzhou.scholarship.ui.BookDetailActivity;
import com.fanzhou.scholarship.ui.JournalDetailActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MainTabJobsTest {

    /**
     * Static, so its count keeps rising across every test in the run, and setUp builds names such
     * as user1, user2 and so on that no earlier test has registered.
     */
    private static final AtomicInteger users = new AtomicInteger();

    private StubServer server;
    private String name;
    private String uid;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        name = "user" + users.incrementAndGet();
        // The uid returned here is the key the tests use to add groups and resources on the server
        // and to store preferences.
        uid = server.addUser(name, "pw", "用户");
    }

    /**
     * Polls up to 500 times with a 10 ms sleep, so it waits about 5 seconds. Each round drains the
     * paused main looper so callbacks posted by background work actually run. The final assert
     * fails the test if the condition is still false after the last round.
     */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * setup() drives the activity through create, start and resume. The wait for accountService
     * lets tests call it without racing its initialisation.
     */
    private MainTabActivity start(Intent intent) throws InterruptedException {
        MainTabActivity activity = Robolectric.buildActivity(MainTabActivity.class, intent).setup().get();
        waitFor(() -> activity.accountService != null);
        return activity;
    }

    /**
     * Signs in through LoginManager before the activity exists, so the activity starts in the
     * signed-in state and not from a login screen.
     */
    private MainTabActivity startSignedIn() throws Exception {
        LoginManager.getInstance(RuntimeEnvironment.getApplication()).login(name, "pw");
        return start(null);
    }

    /**
     * groupName.equals is called on the argument, so a group with a null name is skipped and does
     * not throw.
     */
    private static boolean hasGroup(MainTabActivity activity, String groupName) {
        for (Group group : activity.mineSearchFragment.groups) {
            if (groupName.equals(group.getName())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void signingInSetsUpTheMainScreen() throws Exception {
        server.main.addGroup(uid, "g1", "读书会");
        // Stores 1 under the user's uid in the "sp_setting_status" preferences, which the test
        // later expects to see in SettingStatusStore.checkedState after login.
        RuntimeEnvironment.getApplication().getSharedPreferences("sp_setting_status", 0).edit().putInt(uid, 1).commit();
        MainTabActivity activity = start(null);
        // Moving to the "tabMe" tab first lets the last assertion show that signing in switches
        // back to the home tab.
        activity.setCurrentTab("tabMe");
        activity.accountService.login(name, "pw");
        waitFor(() -> hasGroup(activity, "读书会"));
        assertEquals(1, SettingStatusStore.checkedState);
        assertEquals(activity.getString(R.string.tab_home), activity.tabHost.getCurrentTabTag());
    }

    @Test
    public void groupChangesRefreshTheHomeUntilTheActivityFinishes() throws Exception {
        MainTabActivity activity = startSignedIn();
        server.main.addGroup(uid, "g2", "数学组");
        // The change callback is expected to empty the group list first; the explicit loadGroups
        // call below then refills it with the group added just before.
        activity.groupRefreshCallback.onGroupChanged();
        waitFor(() -> activity.mineSearchFragment.groups.isEmpty());
        com.elnoren.mobile.group.branch.GroupManager.getInstance(activity).loadGroups(activity);
        waitFor(() -> hasGroup(activity, "数学组"));
        server.main.addGroup(uid, "g3", "物理组");
        // After finish, both loads are triggered again. A fixed 300 ms sleep and one idle stand in
        // for waitFor because the check is for something that must not appear.
        activity.finish();
        com.elnoren.mobile.resource.ResourceManager.getInstance(activity).loadResources(activity);
        com.elnoren.mobile.group.branch.GroupManager.getInstance(activity).loadGroups(activity);
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(!hasGroup(activity, "物理组"));
    }

    @Test
    public void failedFlowerLoadsAreRetriedTwice() throws Exception {
        MainTabActivity activity = startSignedIn();
        // Waits for both counters to reach 2, then sleeps and drains the looper once more so any
        // further retry would show up as a count of 3.
        waitFor(() -> activity.flowerRetryCount == 2 && activity.fanyaFlowerRetryCount == 2);
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, activity.flowerRetryCount);
        assertEquals(2, activity.fanyaFlowerRetryCount);
    }

    @Test
    public void aNewerVersionIsShownUnlessCancelled() throws Exception {
        server.main.publishVersion(99, "9.9", "新功能");
        MainTabActivity activity = startSignedIn();
        waitFor(() -> activity.versionUpdater.dialog != null);
        assertTrue(activity.versionUpdater.dialog.isShowing());

        // A second updater is cancelled before its check thread runs, and run() executes that
        // thread on the test thread. A null dialog afterwards shows that cancelling suppresses the
        // prompt even though version 99 is newer.
        VersionUpdater cancelled = new VersionUpdater(activity);
        cancelled.cancel();
        new UpdateCheckThread(cancelled).run();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(cancelled.dialog);
    }

    @Test
    public void aShareLinkOpensItsScreenAfterSignIn() throws Exception {
        // Makes Robolectric check that each started intent resolves to an activity, so a share
        // route pointing at an undeclared screen fails here.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("x://s?shareMediaType=2&dxNumber=J1&languageType=0"));
        MainTabActivity activity = start(view);
        ShadowActivity shadow = shadowOf(activity);
        // The first recorded start has request code -1, so it was a plain startActivity. The login
        // screen follows as a for-result start with REQUEST_LOGIN because nobody is signed in.
        assertEquals(-1, shadow.getNextStartedActivityForResult().requestCode);
        ShadowActivity.IntentForResult login = shadow.getNextStartedActivityForResult();
        assertEquals(Action.LOGIN_ACTION, login.intent.getAction());
        assertEquals(ShareIntentHandler.REQUEST_LOGIN, login.requestCode);
        // Feeding back a successful login result releases the pending share. Here the share is
        // media type 2, which opens the journal detail for dxNumber J1 with REQUEST_SHARE_RESULT.
        activity.onActivityResult(ShareIntentHandler.REQUEST_LOGIN, Activity.RESULT_OK, null);
        ShadowActivity.IntentForResult journal = shadow.getNextStartedActivityForResult();
        assertEquals(JournalDetailActivity.class.getName(), journal.intent.getComponent().getClassName());
        assertEquals("J1", journal.intent.getCharSequenceExtra(JournalDetailActivity.BRIEFINTROGUCTION).toString());
        assertEquals(ShareIntentHandler.REQUEST_SHARE_RESULT, journal.requestCode);

        // Result code 1 for REQUEST_WEB_VIEWER, carrying url and title extras, leads to a plain
        // start of the web viewer whose WebViewerParams carry that url.
        activity.onActivityResult(ShareIntentHandler.REQUEST_WEB_VIEWER, 1,
                new Intent().putExtra("url", "http://a/b").putExtra("title", "t"));
        Intent web = shadow.getNextStartedActivity();
        assertEquals(WebAppViewerActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://a/b", ((WebViewerParams) web.getSerializableExtra("webViewerParams")).getUrl());
    }

    /**
     * Returns the intent of the next recorded start, or null when the link started nothing.
     */
    private Intent shared(String link) throws Exception {
        ShadowActivity shadow = shadowOf(start(new Intent(Intent.ACTION_VIEW, Uri.parse("x://s?" + link))));
        ShadowActivity.IntentForResult next = shadow.getNextStartedActivityForResult();
        return next == null ? null : next.intent;
    }

    @Test
    public void shareLinksWithoutTypeLanguageOrJsonOpenTheAppAndWhatTheyCan() throws Exception {
        // Signed in once up front for all the links below.
        LoginManager.getInstance(RuntimeEnvironment.getApplication()).login(name, "pw");
        assertNull(shared("source=qq"));
        assertNull(shared("shareMediaType=abc"));
        assertNull(shared("shareMediaType=3"));
        // The json value is passed through Uri.encode, so "100%" travels as "100%25" and survives
        // query decoding; even a well-formed json with type 3 starts nothing.
        assertNull(shared("shareMediaType=3&json=" + Uri.encode("{\"title\":\"100%\"}")));
        Intent book = shared("shareMediaType=0&dxNumber=B1");
        assertEquals(WeiXinLoadingActivity.class.getName(), book.getComponent().getClassName());
        // The default true passed to getBooleanExtra proves the extra was explicitly set to false
        // when the link has no languageType.
        assertEquals(false, book.getBooleanExtra(BookDetailActivity.KEY_IS_CHINESE, true));
        Intent journal = shared("shareMediaType=2&dxNumber=J1");
        assertEquals(JournalDetailActivity.class.getName(), journal.getComponent().getClassName());
        assertEquals(false, journal.getBooleanExtra("JournalDetailActivity_lanuage_chinese", true));
    }

    @Test
    public void aKeywordTypedWhileResourcesAreSearchedIsSearchedToo() throws Exception {
        // 3000 matching resources make the "java" search long enough that the second keyword
        // arrives while it is still running. The single result h1 shows that the later keyword is
        // searched and its results are the ones kept.
        for (int i = 0; i < 3000; i++) {
            server.main.addResource(uid, "100000001", "j" + i, new JSONObject().put("name", "java" + i));
        }
        server.main.addResource(uid, "100000001", "h1", new JSONObject().put("name", "历史"));
        MainTabActivity activity = startSignedIn();
        MineSearchFragment fragment = activity.mineSearchFragment;
        waitFor(() -> fragment.resources.size() == 3001);
        fragment.keywordEdit.setText("java");
        fragment.keywordEdit.setText("历史");
        waitFor(() -> !fragment.searchingResources && fragment.resourceResults != null && fragment.resourceResults.size() == 1);
        assertEquals("h1", fragment.resourceResults.get(0).getKey());
    }

    @Test
    public void searchFindsMyCoursesGroupsAndResourcesIgnoringCase() throws Exception {
        server.main.addGroup(uid, "g4", "Java组");
        server.main.addGroup(uid, "g5", "数学");
        // The key "100000002" makes this resource a course with a teacher; "100000001" resources
        // are plain resources.
        server.main.addResource(uid, "100000002", "c1", new JSONObject().put("name", "JAVA基础").put("teacherfactor", "王"));
        server.main.addResource(uid, "100000001", "s1", new JSONObject().put("name", "java专题"));
        server.main.addResource(uid, "100000001", "s2", new JSONObject().put("name", "历史"));
        MainTabActivity activity = startSignedIn();
        MineSearchFragment fragment = activity.mineSearchFragment;
        waitFor(() -> fragment.groups.size() == 2 && fragment.resources.size() == 2);
        fragment.keywordEdit.setText("java");
        // "java" matches Java组, JAVA基础 and java专题 regardless of case, one in each list, so the
        // adapter holds 3 rows and the total text is formatted with 3.
        waitFor(() -> fragment.groupResults.size() == 1 && fragment.courseResults.size() == 1
                && fragment.resourceResults != null && fragment.resourceResults.size() == 1);
        assertEquals("Java组", fragment.groupResults.get(0).getName());
        assertEquals("c1", fragment.courseResults.get(0).getKey());
        assertEquals("s1", fragment.resourceResults.get(0).getKey());
        assertEquals(3, fragment.searchAdapter.getCount());
        assertEquals(activity.getString(R.string.search_total, 3), fragment.totalView.getText().toString());

        fragment.keywordEdit.setText("无此词");
        // Waits for all three search flags to clear, then drains the looper once more so the
        // adapter and total text updates posted after the searches have run.
        waitFor(() -> !fragment.searchingCourses && !fragment.searchingGroups && !fragment.searchingResources);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, fragment.searchAdapter.getCount());
        assertEquals(activity.getString(R.string.search_total, 0), fragment.totalView.getText().toString());
    }
}
