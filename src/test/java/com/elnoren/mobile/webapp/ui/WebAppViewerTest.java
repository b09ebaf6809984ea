/*
 * Drives the web app viewer by posting named page notifications with JSON payloads straight to its
 * fragment. Each test then checks what follows: started screens, dialogs, toasts, broadcasts, or
 * the javascript: URL loaded back into the web view as the reply to the page. setUp starts the
 * stub server and opens the viewer on a fixed page URL before every test. post delivers a
 * notification and drains the main looper, and lastReply reads the latest reply. Tests that need a
 * signed-in user first register a uniquely named one on the stub server.
 */
package com.elnoren.mobile.webapp.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.elnoren.mobile.forward.ForwardToGroupEditorActivity;
import com.elnoren.mobile.group.Group;
import com.elnoren.mobile.group.branch.GroupBranchActivity;
import com.elnoren.mobile.group.ui.TopicBodyActivity;
import com.elnoren.mobile.main.ui.MainTabActivity;
import com.elnoren.mobile.subject.audioplayer.PlayStatus;
import com.elnoren.mobile.webapp.WebViewerParams;

import com.android.common.utils.CommonUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;
import stubserver.WebappRoutes;

@RunWith(RobolectricTestRunner.class)
public class WebAppViewerTest {

    /**
     * Static, so it outlives single tests and gives each registered user a distinct name, such as
     * pub1 and later sub2, within one stub server run.
     */
    private static final AtomicInteger users = new AtomicInteger();
    private StubServer server;
    private WebAppViewerActivity activity;
    private WebAppViewerFragment viewer;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        WebViewerParams params = new WebViewerParams();
        params.setUrl("http://api.example/webapp/page?title=t");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebAppViewerActivity.class)
                .putExtra("webViewerParams", params);
        activity = Robolectric.buildActivity(WebAppViewerActivity.class, intent).setup().get();
        // Tests call the fragment directly, so its reference is taken as soon as the activity is
        // set up.
        viewer = activity.fragment;
        // a tap within the guard's interval after the last one (kept across tests) is dropped
        CommonUtils.isFastClick(0);
        // Runs main-looper tasks due within one second, so the viewer's start-up work has finished
        // before a test posts anything.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * Polls up to 500 rounds of 10 ms, idling the main looper each round, then asserts the
     * condition so a timeout fails the test.
     */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    private void post(String name, String msg) {
        // Idling right after the post runs any handler work the notification queued on the main
        // thread, so the assertions that follow see its effects.
        viewer.postNotification(name, msg);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String lastReply() {
        // The viewer answers the page by loading a javascript: URL into the web view, so the last
        // loaded URL is the latest reply; it is null before any reply.
        return shadowOf(viewer.webView).getLastLoadedUrl();
    }

    @Test
    public void openTopicStartsTheTopicScreen() {
        // TopicId arrives as a JSON number and must come out as an int under topicId in the args
        // bundle, next to the group id and a from value of 2.
        post("CLIENT_OPEN_TOPIC", "{\"GroupId\":\"g1\",\"TopicId\":42}");
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(TopicBodyActivity.class.getName(), next.getComponent().getClassName());
        Bundle args = next.getBundleExtra("args");
        assertEquals("g1", args.getString("groupId"));
        assertEquals(42, args.getInt("topicId"));
        assertEquals(2, args.getInt("from"));
    }

    @Test
    public void toolbarTypeHidesTheTitleBarOnlyWhenGiven() {
        // An empty payload leaves the toolbar visible; only an explicit toolbarType of 1 hides it.
        post("CLIENT_TOOLBAR_TYPE", "{}");
        assertEquals(View.VISIBLE, viewer.toolbar.getVisibility());
        post("CLIENT_TOOLBAR_TYPE", "{\"toolbarType\":1}");
        assertEquals(View.GONE, viewer.toolbar.getVisibility());
    }

    private ShadowActivity.IntentForResult publish() {
        // targetInfo is itself a JSON string nested in the payload, carrying group id 77 and name
        // G, which reach the forward screen as its selected group; tipMsg holds the texts shown on
        // success and failure.
        post("CLIENT_RES_PUBLISH", "{\"cataid\":\"100000001\",\"key\":\"k1\",\"content\":{\"aid\":\"a1\",\"appname\":\"T\"},"
                + "\"target\":{\"type\":0,\"targetInfo\":\"{\\\"id\\\":\\\"77\\\",\\\"name\\\":\\\"G\\\"}\","
                + "\"tipMsg\":{\"sucMsg\":\"已发布\",\"errMsg\":\"发布失败\"}}}");
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    @Test
    public void publishForwardsToTheCourseGroupThenTellsThePage() throws Exception {
        // Signing in before publishing ties the forward to this user, whose uid is later checked
        // on the forward the stub server stored.
        String uid = server.addUser("pub" + users.incrementAndGet(), "pw", "甲");
        com.elnoren.mobile.login.LoginManager.getInstance(activity).login("pub" + users.get(), "pw");
        ShadowActivity.IntentForResult started = publish();
        // 62854 is the request code the forward screen is started with.
        assertEquals(62854, started.requestCode);
        List<Group> groups = started.intent.getParcelableArrayListExtra("selectedGroups");
        assertEquals("G", groups.get(0).getName());

        ForwardToGroupEditorActivity editor = Robolectric.buildActivity(ForwardToGroupEditorActivity.class,
                started.intent).setup().get();
        // The editor's form is reached by position under the content root: child 1 is the text
        // field and child 2 the send control.
        ViewGroup form = (ViewGroup) ((ViewGroup) editor.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) form.getChildAt(1)).setText("看看");
        form.getChildAt(2).performClick();
        // Sending completes later, so the test waits for the editor to finish before reading what
        // the stub server stored for group 77.
        waitFor(editor::isFinishing);
        assertEquals("看看", WebappRoutes.get().forwards("77").getJSONObject(0).getString("content"));
        assertEquals(uid, WebappRoutes.get().forwards("77").getJSONObject(0).getString("uid"));

        // Feeds the editor's own result code and intent back to the viewer as the answer to the
        // forward request it started.
        shadowOf(activity).receiveResult(started.intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // A successful forward both shows a dialog and tells the page result 1.
        assertEquals("javascript:B.trigger(\"CLIENT_RES_PUBLISH\",{\"result\":1})", lastReply());

        // Clearing earlier starts makes the next started activity the one opened by the dialog's
        // positive button: the branch screen for group 77.
        shadowOf(activity).clearNextStartedActivities();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent branch = shadowOf(activity).getNextStartedActivity();
        assertEquals(GroupBranchActivity.class.getName(), branch.getComponent().getClassName());
        assertEquals("77", ((Group) branch.getParcelableExtra("group")).getId());
    }

    @Test
    public void aFailedPublishShowsThePagesErrorText() {
        ShadowActivity.IntentForResult started = publish();
        // RESULT_OK with an empty intent is handled as a failed publish, so the toast shows the
        // page's errMsg text.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, new Intent());
        assertEquals("发布失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void thirdLoginSignsInAndAnswersThePageOrOpensTheMainScreen() throws Exception {
        String name = "third" + users.incrementAndGet();
        server.addUser(name, "pw", "乙");
        // accountService is set some time after setup, so the test waits for it before posting the
        // login.
        waitFor(() -> viewer.accountService != null);
        // The login URL targets the stub server's login route with this test's user name and
        // password.
        String url = "http://login.example/v1/login?uname=" + name + "&pwd=pw";
        post("CLIENT_THIRD_LOGIN", "{\"name\":\"qq\",\"loginUrl\":\"" + url + "\",\"retainStatus\":1}");
        // String.valueOf turns the null reply from before any load into "null", so contains does
        // not throw while polling.
        waitFor(() -> String.valueOf(lastReply()).contains("CLIENT_THIRD_LOGIN"));
        assertEquals("javascript:B.trigger(\"CLIENT_THIRD_LOGIN\",{\"status\":1})", lastReply());

        // With retainStatus 0 the viewer does not reply to the page but opens the main screen with
        // clear-top and single-top flags.
        post("CLIENT_THIRD_LOGIN", "{\"name\":\"qq\",\"loginUrl\":\"" + url + "\",\"retainStatus\":0}");
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent main = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainTabActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP, main.getFlags());
    }

    private PlayStatus playAudio(int activeIndex) {
        // Each call posts a one-item list; activeIndex picks the item, and the dialog's positive
        // button must be clicked before the broadcast goes out.
        post("CLIENT_AUDIO_PLAYER", "{\"list\":[{\"mediaId\":\"m1\"}],\"activeIndex\":" + activeIndex + ",\"sourceType\":1}");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(!dialog.isShowing());
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // Only the newest broadcast is read, since an earlier call leaves its own in the list.
        Intent broadcast = sent.get(sent.size() - 1);
        assertEquals("com.elnoren.mobile.broadcast.audio_play_status", broadcast.getAction());
        return (PlayStatus) broadcast.getSerializableExtra("status");
    }

    @Test
    public void theAudioDialogBroadcastsThePlayStateOfTheActiveItem() {
        PlayStatus status = playAudio(0);
        assertEquals("m1", status.getMediaId());
        assertEquals(2, status.getControlConfig().getPlayState());
        // An index past the one-item list, such as 5, still broadcasts, but with no media id.
        assertEquals(null, playAudio(5).getMediaId());
    }

    @Test
    public void subscribeAddsTheResourceToThePickedFolderAndTellsThePage() throws Exception {
        String name = "sub" + users.incrementAndGet();
        server.addUser(name, "pw", "丙");
        com.elnoren.mobile.login.LoginManager.getInstance(activity).login(name, "pw");
        // ignoreFolder 0 makes the viewer show a folder picker, whose first row is then chosen.
        post("CLIENT_SUBSCRIBE_RES", "{\"ignoreFolder\":0,\"cataid\":\"100000001\",\"key\":\"s9\","
                + "\"content\":{\"aid\":\"s9\",\"appname\":\"S\"}}");
        android.widget.ListView folders = (android.widget.ListView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
        folders.performItemClick(null, 0, 0);
        // The reply is not there right after the click, so the test polls until one naming
        // CLIENT_SUBSCRIBE_RES is loaded.
        waitFor(() -> String.valueOf(lastReply()).contains("CLIENT_SUBSCRIBE_RES"));
        assertEquals("javascript:B.trigger(\"CLIENT_SUBSCRIBE_RES\",{\"key\":\"s9\", \"cataid\":\"100000001\", \"status\":1})",
                lastReply());
    }
}
