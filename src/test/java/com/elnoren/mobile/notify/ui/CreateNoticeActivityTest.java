/*
 * Robolectric tests of CreateNoticeActivity that publish notices to a StubServer as a signed-in
 * teacher. Results are read back through the static lookups of NoticeRoutes and CloudDiskRoutes. A
 * helper opens the activity with fromType and classIds extras, and publish fills the title and
 * content fields and clicks the button. waitFor then polls until the activity finishes or a toast
 * or dialog appears. The tests also cover a blank title, a refused publish, a reminder picked in a
 * time dialog, cloud-disk uploads returned from a content picker, long-press removal of an
 * attachment, and the timed tip popup.
 */
package com.elnoren.mobile.notify.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.elnoren.mobile.group.Attachment;
import com.elnoren.mobile.login.LoginManager;
import com.elnoren.mobile.yanchengshi.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.function.BooleanSupplier;

import stubserver.CloudDiskRoutes;
import stubserver.NoticeRoutes;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class CreateNoticeActivityTest {

    /**
     * The application context is used for sign-in, for the "reminds" preferences and for the cache
     * directory where upload files are written.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private String uid;

    @Before
    public void setUp() throws Exception {
        // Each test starts its own server and signs the teacher in before any activity is built.
        uid = StubServer.start().addUser("teacher", "pw", "老师");
        LoginManager.getInstance(context).login("teacher", "pw");
    }

    /**
     * Up to 500 rounds of a 10 ms sleep followed by a looper drain, about 5 seconds, before the
     * final assert decides the test.
     */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * With no class ids the varargs produce an empty list, which is how the tests open a notice
     * that goes to no class.
     */
    private CreateNoticeActivity open(int fromType, String... classIds) {
        Intent intent = new Intent(context, CreateNoticeActivity.class).putExtra("fromType", fromType)
                .putStringArrayListExtra("classIds", new ArrayList<>(Arrays.asList(classIds)));
        return Robolectric.buildActivity(CreateNoticeActivity.class, intent).setup().get();
    }

    private static void publish(CreateNoticeActivity activity, String title) {
        activity.titleEdit.setText(title);
        activity.contentEdit.setText("带好学生证");
        activity.publishButton.performClick();
    }

    @Test
    public void publishToClassesReturnsNoticeData() throws Exception {
        // fromType 1 with two classes. Right after the click, the button is disabled and the
        // loading text is shown, before the background publish finishes. The class list reaches
        // the server later than the result, hence the separate wait for "c1,c2".
        CreateNoticeActivity activity = open(1, "c1", "c2");
        publish(activity, "期末考试");
        assertFalse(activity.publishButton.isEnabled());
        assertEquals("正在发布...", activity.loadingText.getText().toString());
        waitFor(activity::isFinishing);

        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        // With classes, the result carries the whole notice as a JSON string, whose id finds the
        // stored notice.
        int id = new JSONObject(shadow.getResultIntent().getStringExtra("noticeData")).getInt("id");
        assertEquals("期末考试", NoticeRoutes.notice(id).getString("title"));
        assertEquals(uid, NoticeRoutes.notice(id).getString("createrId"));
        waitFor(() -> "c1,c2".equals(NoticeRoutes.studyControlOf(id)));
        assertEquals("通知发布成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void createWithoutClassesAndItsFailures() throws Exception {
        CreateNoticeActivity activity = open(0);
        // A title of a single space is refused as empty. The activity stays open, the button is
        // re-enabled and the loading view is hidden, so a second publish can follow.
        publish(activity, " ");
        waitFor(() -> "标题不能为空".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
        assertTrue(activity.publishButton.isEnabled());
        assertEquals(View.GONE, activity.loadingView.getVisibility());

        publish(activity, "停水通知");
        waitFor(activity::isFinishing);
        // Without classes, the result carries only the notice id as a string and no noticeData.
        int id = Integer.parseInt(shadowOf(activity).getResultIntent().getStringExtra("noticeId"));
        assertEquals("停水通知", NoticeRoutes.notice(id).getString("title"));
        assertNull(shadowOf(activity).getResultIntent().getStringExtra("noticeData"));
    }

    @Test
    public void refusedPublishShowsTheServersReason() throws Exception {
        // Logging out before opening makes the server refuse the publish. Its reason appears in a
        // dialog, and the positive button only dismisses it, leaving the activity open.
        LoginManager.getInstance(context).logout();
        CreateNoticeActivity activity = open(0, "c1");
        publish(activity, "期末考试");
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("没有发布权限", String.valueOf(shadowOf(dialog).getMessage()));
        assertTrue(activity.publishButton.isEnabled());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aReminderPickedInTheEditorIsPublishedWithTheNotice() throws Exception {
        CreateNoticeActivity activity = open(0);
        GridView grid = activity.findViewById(R.id.gv_attachments);
        // With no attachments, grid position 1 is the add-reminder cell. Picking 8:30 in the time
        // dialog turns position 0 into the reminder.
        assertEquals("+ 提醒", ((TextView) grid.getAdapter().getView(1, null, grid)).getText().toString());
        grid.performItemClick(null, 1, 1);
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(8, 30);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("提醒", ((TextView) grid.getAdapter().getView(0, null, grid)).getText().toString());
        Attachment attachment = activity.gridItems.get(0);
        publish(activity, "家长会");
        waitFor(activity::isFinishing);

        // After publishing, the attachment no longer holds its reminder bean. The reminder is
        // saved in the "reminds" preferences under its remindId instead. HOUR_OF_DAY and MINUTE
        // join unpadded, so 8 and 30 give "8:30".
        assertNull(attachment.getAtt_remind().getRemindBean());
        JSONObject saved = new JSONObject(context.getSharedPreferences("reminds", Context.MODE_PRIVATE)
                .getString(String.valueOf(attachment.getAtt_remind().getRemindId()), ""));
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(saved.getLong("remindTime"));
        assertEquals("8:30", at.get(Calendar.HOUR_OF_DAY) + ":" + at.get(Calendar.MINUTE));
        assertEquals("家长会", new JSONObject(saved.getString("detail")).getJSONObject("att_notice").getString("title"));
        int id = Integer.parseInt(shadowOf(activity).getResultIntent().getStringExtra("noticeId"));
        JSONObject sent = new JSONArray(NoticeRoutes.notice(id).getString("attachment")).getJSONObject(0);
        // Equal creatTime values tie the locally saved reminder to the att_remind sent with the
        // notice.
        assertEquals(saved.getString("creatTime"), sent.getJSONObject("att_remind").getString("creatTime"));
    }

    /**
     * Writes a zero-filled file of size bytes, then clicks the cell right after the current
     * attachments, which is position 0 when there are none. It expects an ACTION_GET_CONTENT
     * request and answers it with the file's URI. The last child of uploadPanel is returned as
     * that upload's status row.
     */
    private TextView upload(CreateNoticeActivity activity, String name, int size) throws Exception {
        File file = new File(context.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
        GridView grid = activity.findViewById(R.id.gv_attachments);
        grid.performItemClick(grid.getChildAt(activity.gridItems.size()), activity.gridItems.size(), 0);
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, request.intent.getAction());
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        return (TextView) activity.uploadPanel.getChildAt(activity.uploadPanel.getChildCount() - 1);
    }

    @Test
    public void uploadAddsACloudDiskAttachment() throws Exception {
        CreateNoticeActivity activity = open(0);
        TextView status = upload(activity, "课表.pdf", 20000);
        waitFor(() -> activity.gridItems.size() == 1);
        Attachment attachment = activity.gridItems.get(0);
        // A finished upload becomes a type 18 attachment in "/Upload-Files". Its status row says
        // "上传完成" and is hidden after one second of looper time.
        assertEquals(18, attachment.getAttachmentType());
        assertEquals("课表.pdf", attachment.getAtt_clouddisk().getName());
        assertEquals("/Upload-Files", attachment.getAtt_clouddisk().getParentPath());
        assertEquals("上传完成", status.getText().toString());
        assertEquals("课表.pdf", CloudDiskRoutes.filesOf(uid).get(0).getString("name"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, status.getVisibility());

        // With a quota of 30000 and 20000 bytes already stored, another 20000 would need 40000.
        // The upload fails with a toast, leaves the grid at one item, and its status row is
        // removed after one second.
        CloudDiskRoutes.setQuota(uid, 30000);
        TextView failed = upload(activity, "大文件.zip", 20000);
        waitFor(() -> "云盘空间不足".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("上传失败", failed.getText().toString());
        assertEquals(1, activity.gridItems.size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(failed.getParent());
    }

    @Test
    public void longPressOnAnAttachmentOffersToRemoveIt() {
        CreateNoticeActivity activity = open(0);
        activity.addAttachment(new Attachment());
        activity.refreshAttachments();
        GridView grid = activity.findViewById(R.id.gv_attachments);
        // Measuring and laying out the grid creates its child views, so getChildAt returns the
        // cells passed to the long-click listener.
        grid.measure(0, 0);
        grid.layout(0, 0, 400, 400);
        // With one attachment, position 0 is the attachment and positions 1 and 2 are add cells.
        // Long-pressing an add cell returns false or opens no menu.
        assertFalse(grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(1), 1, 1));
        grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(2), 2, 2);
        assertNull(ShadowPopupMenu.getLatestPopupMenu());

        assertTrue(grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(0), 0, 0));
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        assertEquals("删除", menu.getMenu().getItem(0).getTitle().toString());
        // Choosing the single "删除" item removes the attachment, leaving just the two add cells in
        // the adapter.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().getItem(0));
        assertTrue(activity.gridItems.isEmpty());
        assertEquals(2, grid.getAdapter().getCount());
    }

    @Test
    public void tipPopupShowsThenCloses() {
        // The tip is not shown at creation, appears within 500 ms of looper time, and closes again
        // within the next 3 seconds.
        CreateNoticeActivity activity = open(0);
        assertFalse(activity.tipPopup.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(activity.tipPopup.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(activity.tipPopup.isShowing());
    }
}
