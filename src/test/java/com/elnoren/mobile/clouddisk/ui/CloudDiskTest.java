/*
 * Robolectric tests for the cloud disk screens: the menu for creating a folder and for upload
 * instructions, paging on scroll, uploads and their progress or failure views, collecting files
 * into a folder from the list and the detail screen, subscribing, and loading file details. Before
 * each test a stub server gets a user who is then logged in; the uid it returns is passed to
 * CloudDiskRoutes to seed files and set quotas. This waitFor advances the main looper clock by 10
 * ms per round, unlike a plain idle, so delayed posts such as auto-hiding the upload panel can
 * also run.
 */
package com.elnoren.mobile.clouddisk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.elnoren.mobile.clouddisk.CloudDiskFile;
import com.elnoren.mobile.login.LoginManager;
import com.elnoren.mobile.resource.FolderPickerDialog;
import com.elnoren.mobile.yanchengshi.R;
import com.fanzhou.common.GsonHelper;
import com.fanzhou.loader.Result;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubserver.CloudDiskRoutes;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class CloudDiskTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private String uid;

    @Before
    public void setUp() throws Exception {
        // The returned uid keys the files and quota that CloudDiskRoutes sets up for this user.
        uid = StubServer.start().addUser("pan", "pw", "网盘用户");
        LoginManager.getInstance(context).login("pan", "pw");
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            // idleFor moves the looper clock forward, so tasks posted with a delay run during the
            // wait.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        assertTrue(condition.getAsBoolean());
    }

    /** Opens my cloud disk as the "Me" tab does, and waits for its first page. */
    private CloudDisk1Activity openDisk() throws InterruptedException {
        Bundle args = new Bundle();
        // The screen reads its options from a bundle nested under "args"; editMode false is the
        // plain browsing mode.
        args.putBoolean("editMode", false);
        CloudDisk1Activity activity = Robolectric.buildActivity(CloudDisk1Activity.class,
                new Intent(context, CloudDisk1Activity.class).putExtra("args", args)).setup().get();
        // page becomes at least 1 once the first page has loaded.
        waitFor(() -> activity.page >= 1);
        return activity;
    }

    private static void pickMenu(CloudDisk1Activity activity, int label) {
        // Opens the popup menu, clicks each item whose text equals the given label, and expects
        // the menu to close after the click.
        activity.findViewById(R.id.btn_menu).performClick();
        assertTrue(activity.menu.isShowing());
        ViewGroup items = (ViewGroup) activity.menu.getContentView();
        for (int i = 0; i < items.getChildCount(); i++) {
            if (((TextView) items.getChildAt(i)).getText().toString().equals(activity.getString(label))) {
                items.getChildAt(i).performClick();
            }
        }
        assertFalse(activity.menu.isShowing());
    }

    /**
     * Checks whether a file with this exact name is in the activity's loaded files.
     */
    private static boolean lists(CloudFilesActivity activity, String name) {
        for (CloudDiskFile file : activity.files) {
            if (file.getName().equals(name)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void menuCreatesAFolderAndTellsHowToUploadFromAComputer() throws Exception {
        CloudDisk1Activity activity = openDisk();
        pickMenu(activity, R.string.create_folder);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText("作业");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> lists(activity, "作业"));
        // The new folder is at position 0 and is shown with a trailing slash.
        assertEquals("作业/", ((TextView) activity.fileListAdapter.getView(0, null, activity.fileListView)).getText());

        pickMenu(activity, R.string.cloud_pc_upload);
        // The upload-from-computer item shows its instructions as the dialog message.
        assertEquals(activity.getString(R.string.cloud_pc_upload_text),
                String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
    }

    @Test
    public void scrollingLoadsTheNextPages() throws Exception {
        // Adds 45 root files, which the screen loads in pages of 20: 20, 40 and then 45.
        for (int i = 0; i < 45; i++) {
            CloudDiskRoutes.addFile(uid, "/", "f" + i + ".txt", 10);
        }
        CloudDisk1Activity activity = openDisk();
        // A second with no scrolling must not load a second page.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, activity.page);
        // Selecting the last row of page 1 (index 19) triggers page 2, and index 39 triggers page
        // 3.
        activity.fileListView.setSelection(19);
        waitFor(() -> activity.files.size() == 40);
        activity.fileListView.setSelection(39);
        waitFor(() -> activity.files.size() == 45);
        assertEquals(3, activity.page);
        // The last file, f44.txt, ends up at index 44, so the pages are appended in order.
        assertEquals("f44.txt", activity.files.get(44).getName());
    }

    private static Uri localFile(Context context, String name, int size) throws Exception {
        // Writes a zero-filled file of the given size into the cache directory and returns its
        // file URI.
        File file = new File(context.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
        return Uri.fromFile(file);
    }

    @Test
    public void uploadShowsItsProgressThenTheFile() throws Exception {
        CloudDisk1Activity activity = openDisk();
        pickMenu(activity, com.fanzhou.bookstore.R.string.cloud_upload_file);
        // Uploading asks for a file with ACTION_GET_CONTENT, and the test answers with a
        // 30000-byte local file.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, request.intent.getAction());
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK,
                new Intent().setData(localFile(context, "讲义.pdf", 30000)));
        // The upload panel shows as soon as the file is chosen.
        assertEquals(View.VISIBLE, activity.uploadPanel.getVisibility());
        waitFor(() -> activity.uploadSuccessView.getVisibility() == View.VISIBLE);
        assertEquals("100%", activity.uploadPercentText.getText().toString());
        // On success the percentage reads 100% and the status shows the text the test expects
        // after upload.
        assertEquals("正在转码", activity.uploadStatusText.getText().toString());
        waitFor(() -> lists(activity, "讲义.pdf"));
        // The panel hides on its own within a second once the file is listed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, activity.uploadPanel.getVisibility());

        // After the 30000-byte upload, a 40000-byte quota leaves no room for 20000 more bytes, so
        // this share is expected to fail.
        CloudDiskRoutes.setQuota(uid, 40000);
        OtherCloudSaveActivity save = Robolectric.buildActivity(OtherCloudSaveActivity.class,
                new Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_STREAM, localFile(context, "大.zip", 20000))).setup().get();
        waitFor(() -> save.uploadFailedView.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, save.uploadSuccessView.getVisibility());
        // Raising the quota to 1 << 20 = 1048576 bytes lets the 2000-byte file through.
        CloudDiskRoutes.setQuota(uid, 1 << 20);
        OtherCloudSaveActivity saved = Robolectric.buildActivity(OtherCloudSaveActivity.class,
                new Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_STREAM, localFile(context, "照片.jpg", 2000))).setup().get();
        waitFor(() -> lists(saved, "照片.jpg"));
        assertEquals(View.VISIBLE, saved.uploadSuccessView.getVisibility());
    }

    @Test
    public void failedUploadsShowTheFailure() throws Exception {
        // Nothing in the test environment backs this content URI, so the shared-file upload is
        // expected to fail.
        OtherCloudSaveActivity save = Robolectric.buildActivity(OtherCloudSaveActivity.class, new Intent(Intent.ACTION_SEND)
                .putExtra(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/12"))).setup().get();
        waitFor(() -> save.uploadFailedView.getVisibility() == View.VISIBLE);

        CloudDisk1Activity activity = openDisk();
        // An HTML error page is passed as the upload result; the listener is expected to show the
        // failure view and then hide the panel within a second.
        activity.createUploadListener().resetUploadViews();
        activity.createUploadListener().onUploadResult(new Result("<html>502 Bad Gateway</html>"));
        assertEquals(View.VISIBLE, activity.uploadFailedView.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, activity.uploadPanel.getVisibility());
    }

    private static void pickRootFolder() {
        // The folder picker's first item is the root folder, and clicking it chooses the root as
        // the target.
        FolderPickerDialog picker = (FolderPickerDialog) ShadowAlertDialog.getLatestAlertDialog();
        ListView folders = (ListView) shadowOf(picker).getView();
        assertEquals("根目录", folders.getAdapter().getItem(0));
        folders.performItemClick(null, 0, 0);
    }

    private CloudFileDetailActivity openDetail(CloudDisk1Activity activity, int position) {
        // Clicking a file starts the detail intent, which is then used to build the detail
        // activity.
        activity.fileListView.performItemClick(null, position, position);
        return Robolectric.buildActivity(CloudFileDetailActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
    }

    @Test
    public void collectsAFileIntoAFolderOnce() throws Exception {
        CloudDiskRoutes.addFile(uid, "/", "a.doc", 100);
        CloudDiskRoutes.addFile(uid, "/", "b.doc", 100);
        CloudDisk1Activity activity = openDisk();
        ListView list = activity.fileListView;
        // A long press on file 0 collects it into the folder chosen in the picker that follows.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        pickRootFolder();
        waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, activity.loadingView.getVisibility());
        // Collecting the same file again is refused at once with a toast, and no picker opens.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        assertEquals("该文件在根目录中已存在,不要重复收藏哦~", ShadowToast.getTextOfLatestToast());

        // b.doc, at position 1, is collected from its detail screen.
        CloudFileDetailActivity detail = openDetail(activity, 1);
        detail.findViewById(R.id.btn_collect).performClick();
        pickRootFolder();
        // Three toasts in all: the first success, the already-exists toast, and this success.
        waitFor(() -> ShadowToast.shownToastCount() == 3);
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        // A second press on collect reports the file as already collected.
        detail.findViewById(R.id.btn_collect).performClick();
        assertEquals(detail.getString(R.string.cloud_collected), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFailedCollectIsToldAsFailed() throws Exception {
        CloudDisk1Activity activity = openDisk();
        // A collect callback that reports failure shows the given message as a toast.
        new CloudDisk1CollectCallback(new CloudDisk1CollectTask(activity, null, 0L)).onCollectFinished(context, false, "收藏失败");
        assertEquals("收藏失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void detailSubscribeButtonTurnsDone() throws Exception {
        CloudDiskRoutes.addFile(uid, "/", "c.ppt", 100);
        CloudFileDetailActivity detail = openDetail(openDisk(), 0);
        assertEquals(detail.getString(R.string.cloud_describe), detail.describeButton.getText().toString());
        // The colours are ARGB: blue before subscribing and grey after, when the click listener is
        // also removed so the button cannot fire again.
        assertEquals(0xFF0099FF, detail.describeButton.getCurrentTextColor());
        detail.describeButton.performClick();
        waitFor(() -> detail.getString(R.string.cloud_described).equals(detail.describeButton.getText().toString()));
        assertEquals(0xFFAAAAAA, detail.describeButton.getCurrentTextColor());
        assertFalse(detail.describeButton.hasOnClickListeners());
    }

    @Test
    public void detailLoadsTheFileInfo() throws Exception {
        // The entry added with size -1 then serves as the parent path of the next file, and it is
        // opened as a folder.
        CloudDiskRoutes.addFile(uid, "/", "资料", -1);
        CloudDiskRoutes.addFile(uid, "/资料", "a b.pdf", 1234);
        CloudDisk1Activity activity = openDisk();
        activity.fileListView.performItemClick(null, 0, 0);
        // Clicking the folder changes currentPath and lists its contents.
        waitFor(() -> "/资料".equals(activity.currentPath) && lists(activity, "a b.pdf"));
        CloudFileDetailActivity detail = openDetail(activity, 0);
        TextView size = detail.findViewById(R.id.tv_file_size);
        waitFor(() -> size.getText().length() > 0);
        // The detail screen shows the size from the server in bytes.
        assertEquals("大小：1234 字节", size.getText().toString());
        assertEquals(View.GONE, detail.statusText.getVisibility());

        // A file with an empty parentPath and only a name is expected to fail its detail load,
        // which is reported by a toast.
        CloudDiskFile noPath = GsonHelper.getInstance().fromJson("{\"name\":\"x\",\"parentPath\":\"\"}", CloudDiskFile.class);
        Robolectric.buildActivity(CloudFileDetailActivity.class, new Intent(context, CloudFileDetailActivity.class)
                .putExtra("ownerId", uid).putExtra("cloudFile", noPath)).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("获取文件详情失败", ShadowToast.getTextOfLatestToast());
    }
}
