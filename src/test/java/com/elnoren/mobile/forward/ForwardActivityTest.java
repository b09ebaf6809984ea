/*
 * Drives the forwarding flow end to end against a stub server. A source such as a topic, a
 * subject, a user card or a course is handed to ForwardActivity, which lists recent forward
 * targets that can be pinned, unpinned or removed. From there the user can pick a course and its
 * classes, or send to a group through the editor activity. Before each test, a new stub user logs
 * in. The helpers open the picker the way ForwardDispatcher or the invite QR dialog would, by
 * building it from the intent their host activity started. Background loads are awaited by polling
 * the main looper, and what the server received is read back through WebappRoutes.
 */
package com.elnoren.mobile.forward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.elnoren.mobile.group.Attachment;
import com.elnoren.mobile.group.ForwardHistory;
import com.elnoren.mobile.group.Group;
import com.elnoren.mobile.group.Topic;
import com.elnoren.mobile.group.UserProfile;
import com.elnoren.mobile.login.LoginManager;
import com.elnoren.mobile.login.ui.InviteQrDialog;
import com.elnoren.mobile.resource.ResourceOperator;
import com.elnoren.mobile.yanchengshi.R;

import com.android.common.utils.CommonUtils;
import com.fanzhou.common.GsonHelper;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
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
public class ForwardActivityTest {

    /**
     * The counter is static, so it keeps counting across test instances in one JVM, and each setUp
     * gets a new user name: fwd1, fwd2 and so on.
     */
    private static final AtomicInteger users = new AtomicInteger();
    private StubServer server;
    private String uid;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        String name = "fwd" + users.incrementAndGet();
        uid = server.addUser(name, "pw", "丙");
        LoginManager.getInstance(RuntimeEnvironment.getApplication()).login(name, "pw");
        // a tap within the guard's interval after the last one (kept across tests) is dropped
        CommonUtils.isFastClick(0);
        // Idling moves Robolectric's main-looper clock forward one second past the tap just
        // recorded.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * Polls up to 500 times with a 10 ms sleep, about five seconds in all. It idles the main
     * looper on each pass so that callbacks posted by background work actually run. The final
     * assert fails the test if the condition never held.
     */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Source type 3 carries a subject whose cataid is 100000001 and whose content aid is mooc_1.
     * The forward test expects exactly these values back in the sent attachment.
     */
    private static SourceData subject() {
        SourceData data = new SourceData();
        data.setSourceType(3);
        data.setSubjectJson("{\"cataid\":\"100000001\",\"key\":\"m1\",\"content\":{\"aid\":\"mooc_1\"},\"quoteInfo\":{}}");
        return data;
    }

    private ForwardActivity open() {
        return open(subject());
    }

    /**
     * The dispatcher starts an activity from a bare host; replaying that started intent builds the
     * picker with the extras the dispatcher packed.
     */
    private ForwardActivity open(SourceData data) {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ForwardDispatcher.forward(from, data);
        return Robolectric.buildActivity(ForwardActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    /** The picker as the QR code dialog's 转发 opens it, with the card of user u. */
    private static ForwardActivity openFromInviteDialog(String u) {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        InviteQrDialog dialog = new InviteQrDialog(from);
        dialog.show();
        dialog.setProfile(GsonHelper.getInstance().fromJson(
                "{\"uid\":\"" + u + "\",\"name\":\"王\",\"inviteCode\":\"AB12\",\"inviteCodeUrl\":\"http://invite.example/AB12\"}", UserProfile.class));
        // The profile is set before the share tap, so the card the picker receives carries uid u.
        dialog.findViewById(R.id.btnShare).performClick();
        return Robolectric.buildActivity(ForwardActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    /**
     * Names are joined in list order, so "BA" means B is first.
     */
    private static String names(List<ForwardHistory> list) {
        StringBuilder names = new StringBuilder();
        for (ForwardHistory history : list) {
            names.append(history.getName());
        }
        return names.toString();
    }

    /**
     * Builds a fresh row from the history adapter and clicks its child at index button. In these
     * tests, child 1 toggles pinning and child 2 removes the row.
     */
    private static void clickRowButton(ForwardActivity activity, int row, int button) {
        ViewGroup view = (ViewGroup) activity.historyAdapter.getView(row, null, activity.listView);
        view.getChildAt(button).performClick();
    }

    @Test
    public void historiesArePinnedUnpinnedAndHidden() throws Exception {
        ForwardActivity empty = open();
        // With no history recorded yet, the history tag in the header is hidden.
        waitFor(() -> empty.historyHeader.historyTag.getVisibility() == View.GONE);

        HistoryLoader.record(empty, "g1", "A");
        // The pause makes B's record later than A's, so a list ordered newest first reads BA.
        Thread.sleep(5);
        HistoryLoader.record(empty, "g2", "B");
        // A new picker is opened because the first one loaded before these records existed.
        ForwardActivity activity = open();
        waitFor(() -> "BA".equals(names(activity.historyList)));
        assertEquals(View.VISIBLE, activity.historyHeader.historyTag.getVisibility());

        // Row 1 is A; pinning it lifts it above B.
        clickRowButton(activity, 1, 1);
        waitFor(() -> "AB".equals(names(activity.historyList)));

        // Now A is pinned at row 0, so the same button asks for confirmation before unpinning it.
        clickRowButton(activity, 0, 1);
        AlertDialog unpin = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("确定要取消常用吗？", shadowOf(unpin).getMessage());
        unpin.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "BA".equals(names(activity.historyList)));

        // Button 2 on row 0, which is B, removes B once confirmed, leaving only A.
        clickRowButton(activity, 0, 2);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "A".equals(names(activity.historyList)));
    }

    /** Forwards from the picker to the history row of group g (the first row) and answers the attachment the server keeps. */
    private JSONObject forwardToHistory(ForwardActivity forward, String g) throws Exception {
        waitFor(() -> !forward.historyList.isEmpty());
        // Position 1 is the first history row because the header view sits at position 0.
        forward.listView.performItemClick(null, 1, 0);
        Intent intent = shadowOf(forward).getNextStartedActivity();
        // No started intent means the picker refused to open the editor; the refused-resource case
        // relies on this.
        if (intent == null) {
            return null;
        }
        ForwardToGroupEditorActivity editor = Robolectric.buildActivity(ForwardToGroupEditorActivity.class, intent).setup().get();
        editor.sendButton.performClick();
        waitFor(editor::isFinishing);
        JSONArray sent = WebappRoutes.get().forwards(g);
        // Reads the first attachment of the last forward the server stored for group g.
        return sent.getJSONObject(sent.length() - 1).getJSONArray("attachment").getJSONObject(0);
    }

    @Test
    public void aTopicASubjectAndAUserCardReachTheGroupAndARefusedResourceIsNotSent() throws Exception {
        // Deriving the group id from uid keeps it apart from groups recorded by other tests.
        String g = "g" + uid;
        HistoryLoader.record(RuntimeEnvironment.getApplication(), g, "组");
        SourceData topic = new SourceData();
        topic.setSourceType(1);
        topic.setTopic(GsonHelper.getInstance().fromJson("{\"id\":7,\"title\":\"七\",\"group\":{\"id\":\"9\"}}", Topic.class));
        // A topic (source type 1) becomes an att_subject with unifiedCateID 100000020, whose aid
        // is the topic id 7 as a string.
        JSONObject att = forwardToHistory(open(topic), g).getJSONObject("att_subject");
        assertEquals("100000020", att.getString("unifiedCateID"));
        assertEquals("7", att.getString("aid"));

        att = forwardToHistory(open(), g).getJSONObject("att_subject");
        assertEquals("100000001", att.getString("unifiedCateID"));
        assertEquals("mooc_1", att.getString("aid"));

        // The user card arrives as an attachment of the user-card type, with att_user carrying uid
        // u3.
        att = forwardToHistory(openFromInviteDialog("u3"), g);
        assertEquals(Attachment.TYPE_USER_CARD, att.getInt("attachmentType"));
        assertEquals("u3", att.getJSONObject("att_user").getString("uid"));

        SourceData course = new SourceData();
        course.setSourceType(3);
        course.setSubjectJson("{\"cataid\":\"100000002\",\"key\":\"c1\",\"content\":{},\"quoteInfo\":{}}");
        // A subject with cataid 100000002 is refused. No editor opens, a toast says it cannot be
        // forwarded, and the server still holds only the three earlier forwards.
        assertNull(forwardToHistory(open(course), g));
        assertEquals("该内容不能转发", ShadowToast.getTextOfLatestToast());
        assertEquals(3, WebappRoutes.get().forwards(g).length());
    }

    @Test
    public void aCourseAndItsClassesArePickedAndForwardedTo() throws Exception {
        // A course c1 with two classes, z1 and z2, so the class selector has two rows.
        JSONObject course = new JSONObject().put("id", "c1").put("name", "数学").put("teacherfactor", "李老师")
                .put("clazzList", new JSONArray().put(new JSONObject().put("id", "z1").put("name", "一班"))
                        .put(new JSONObject().put("id", "z2").put("name", "二班")));
        server.main.addResource(uid, "100000002", "c1", course);
        server.main.addResource(uid, "100000017", "f1", new JSONObject().put("folderName", "夹"));
        ForwardActivity forward = open();
        // Clicking the header at position 0 starts the course picker for a result.
        forward.listView.performItemClick(forward.historyHeader, 0, 0);
        ShadowActivity.IntentForResult toCourse = shadowOf(forward).getNextStartedActivityForResult();

        ForwardCourseActivity courses = Robolectric.buildActivity(ForwardCourseActivity.class, toCourse.intent).setup().get();
        waitFor(() -> courses.loadingView.getVisibility() == View.GONE);
        View row = courses.listView.getAdapter().getView(0, null, courses.listView);
        assertEquals("数学", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_tag).getVisibility());
        courses.listView.performItemClick(row, 0, 0);
        ShadowActivity.IntentForResult toClazz = shadowOf(courses).getNextStartedActivityForResult();

        ClazzSelectorActivity selector = Robolectric.buildActivity(ClazzSelectorActivity.class, toClazz.intent).setup().get();
        View clazzRow = selector.listView.getAdapter().getView(0, null, selector.listView);
        // Ticking the first class checks its row's box; the second click then adds z2.
        selector.listView.performItemClick(clazzRow, 0, 0);
        assertTrue(((CheckBox) clazzRow.findViewById(R.id.cb_selector)).isChecked());
        View clazzRow2 = selector.listView.getAdapter().getView(1, null, selector.listView);
        selector.listView.performItemClick(clazzRow2, 1, 0);
        ViewGroup root = (ViewGroup) ((ViewGroup) selector.findViewById(android.R.id.content)).getChildAt(0);
        // The second child of the selector's content root is clicked to finish the selection,
        // which sets the result read below.
        root.getChildAt(1).performClick();

        // Results are not passed between these separately built activities, so each is handed back
        // by hand, innermost first: selector to courses, then courses to the picker.
        shadowOf(courses).receiveResult(toClazz.intent, shadowOf(selector).getResultCode(), shadowOf(selector).getResultIntent());
        shadowOf(forward).receiveResult(toCourse.intent, shadowOf(courses).getResultCode(), shadowOf(courses).getResultIntent());
        Intent editor = shadowOf(forward).getNextStartedActivity();
        assertEquals(ForwardToGroupEditorActivity.class.getName(), editor.getComponent().getClassName());
        // The editor receives the chosen classes as groups, in selection order z1, z2.
        List<Group> groups = editor.getParcelableArrayListExtra("selectedGroups");
        assertEquals("z1", groups.get(0).getId());
        assertEquals("z2", groups.get(1).getId());
    }

    @Test
    public void aReloadShowsTheLoadingViewUntilTheListComes() throws Exception {
        server.main.addResource(uid, "100000002", "c1", new JSONObject().put("id", "c1").put("name", "数学"));
        // The course picker is built with no intent extras; it loads the logged-in user's course
        // resources.
        ActivityController<ForwardCourseActivity> controller = Robolectric.buildActivity(ForwardCourseActivity.class).setup();
        ForwardCourseActivity courses = controller.get();
        waitFor(() -> courses.loadingView.getVisibility() == View.GONE);
        server.main.addResource(uid, "100000002", "c2", new JSONObject().put("id", "c2").put("name", "语文"));
        // The reload shows the loading view straight away and hides it only after the list, now
        // two courses, arrives.
        ResourceOperator.getInstance().reload(courses);
        assertEquals(View.VISIBLE, courses.loadingView.getVisibility());
        waitFor(() -> courses.loadingView.getVisibility() == View.GONE);
        assertEquals(2, courses.listView.getAdapter().getCount());
        controller.destroy();
    }

    @Test
    public void theNotePanelSwitchOpensAndClosesTheNote() {
        // The first tap on the switch opens the panel, showing the note content and the open
        // drawable. The second tap hides the content again.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NotePanelActivity.class).putExtra("noteContent", "笔记");
        NotePanelActivity activity = Robolectric.buildActivity(NotePanelActivity.class, intent).setup().get();
        activity.panelSwitch.performClick();
        assertEquals(R.drawable.note_panel_open, shadowOf(activity.panelSwitch.getDrawable()).getCreatedFromResId());
        assertEquals(View.VISIBLE, activity.panelView.content.getVisibility());
        activity.panelSwitch.performClick();
        assertEquals(View.GONE, activity.panelView.content.getVisibility());
    }
}
