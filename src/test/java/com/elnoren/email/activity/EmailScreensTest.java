/*
 * Robolectric tests for the email screens: message detail with its attachment actions and pinch
 * zoom, folder create, rename and pick, batch selection, paged recipient picking, and recipient
 * suggestions while composing. Each test instance creates its own stub mailbox, and signIn points
 * the saved account at it before every test, so MailClient calls in the screens and in the tests
 * reach that server. The screens load in the background, so tests poll with waitFor until a field
 * the activity sets becomes non-null or a list reaches an expected size. Then they click views,
 * dialogs and listeners and check toasts, started intents and result intents.
 */
package com.elnoren.email.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.elnoren.email.R;
import com.elnoren.email.bean.EmailYunAtt;
import com.elnoren.email.utils.MailClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import stubserver.MailServer;

@RunWith(RobolectricTestRunner.class)
public class EmailScreensTest {

    /**
     * The Robolectric application, used as the context for the account, MailClient and the
     * explicit intents built in start.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final MailServer mailbox = MailServer.newMailbox();

    @Before
    public void signIn() {
        // The account uses the loopback host and the stub server's port, with the mailbox login
        // passed as both of the last two arguments.
        MailClient.saveAccount(app, "127.0.0.1", MailServer.port(), mailbox.login(), mailbox.login());
    }

    private <T extends Activity> T start(Class<T> type, Intent intent) {
        // With no intent, an explicit one for the class is made; otherwise setClass retargets the
        // given intent and keeps its extras. setup() takes the activity through create, start and
        // resume before returning it.
        return Robolectric.buildActivity(type, intent == null ? new Intent(app, type) : intent.setClass(app, type)).setup().get();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Polls for at most 500 rounds of a 10 ms sleep followed by draining the main looper, so
        // about five seconds in all. The idle call runs results that background work posted to the
        // main thread. The final assert fails the test if the condition still does not hold.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    private EmailDetailActivity detail() throws Exception {
        // One HTML message with a single attachment stored under a directory path,
        // "docs/report.txt", whose content is "hello". The save test relies on that directory
        // part.
        mailbox.deliver("Bob <bob@x.com>", "me@mail.example", "Report", "<p>see</p>", "docs/report.txt", "hello");
        // The UID is read directly from the first INBOX message, which is the one just delivered,
        // and passed to the detail screen with the folder name.
        EmailDetailActivity activity = start(EmailDetailActivity.class, new Intent().putExtra(EmailDetailActivity.EXTRA_FOLDER, "INBOX")
                .putExtra(EmailDetailActivity.EXTRA_UID, MailClient.get(app).listEmails("INBOX").get(0).getUid()));
        // email is set only when the detail load finishes, so the attachment cards exist after
        // this returns.
        waitFor(() -> activity.email != null);
        return activity;
    }

    private static void choose(EmailDetailActivity activity, int action) {
        // Attachment cards are found by their Integer tag, so tag 0 is the first attachment.
        // Clicking it opens an action list, and action is the item position in that list: the
        // tests use 0 to open, 1 to save and 2 to send the file on.
        activity.findViewById(R.id.ll_attachments).findViewWithTag(0).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(action);
    }

    @Test
    public void attachmentCardOpensTheFile() throws Exception {
        EmailDetailActivity activity = detail();
        choose(activity, 0);
        // Opening first fetches the file, so the view intent is only started after background work
        // ends.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("text/plain", view.getType());
        // The intent's data is a file path whose content must equal the attachment body.
        assertEquals("hello", Files.readString(new File(view.getData().getPath()).toPath()));
    }

    @Test
    public void attachmentIsSavedUnderItsBaseNameAndExported() throws Exception {
        EmailDetailActivity activity = detail();
        choose(activity, 1);
        // filePath stays null until saving completes, so it serves as the completion signal.
        waitFor(() -> activity.attachments.get(0).getFilePath() != null);
        String path = activity.attachments.get(0).getFilePath();
        // Only the base name is kept, so "docs/report.txt" is written as "report.txt".
        assertEquals("report.txt", new File(path).getName());
        assertEquals(activity.getString(R.string.email_attachment_saved, path), ShadowToast.getTextOfLatestToast());
        choose(activity, 2);
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // Sending starts a wrapper intent that carries the real ACTION_SEND under EXTRA_INTENT, so
        // the inner intent is read from it.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("hello", Files.readString(new File(stream.getPath()).toPath()));
    }

    @Test
    public void secondFingerSetsThePinchBaseline() throws Exception {
        // No extras are given, so no message is loaded; only the web view's touch handling is
        // exercised.
        EmailDetailActivity activity = start(EmailDetailActivity.class, null);
        activity.webView.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100));
        // A second pointer goes down at index 1, encoded in the action's pointer-index bits. With
        // fingers at x = 100 and 200 and y = 0 for both, the distance is 100, which becomes the
        // pinch baseline.
        activity.webView.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 200));
        assertEquals(100, activity.lastPinchDistance, 0.01);
        // Moving the fingers to 50 and 250 gives a distance of 200, which is recorded as
        // zoomDistance.
        activity.webView.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 50, 250));
        assertEquals(200, activity.zoomDistance, 0.01);
    }

    /**
     * Builds a multi-pointer event where pointer i has id i, x = xs[i] and y = 0. The remaining
     * obtain arguments are zero times, zero meta and button state, a precision of 1, and zero
     * device, edge flags, source and flags.
     */
    private static MotionEvent touch(int action, float... xs) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[xs.length];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xs.length];
        for (int i = 0; i < xs.length; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xs[i];
        }
        return MotionEvent.obtain(0, 0, action, xs.length, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    private CreateFolderActivity folders() throws Exception {
        // Creating "Work" before the screen opens means the first folder load already lists it.
        MailClient.get(app).createFolder("Work");
        CreateFolderActivity activity = start(CreateFolderActivity.class, null);
        waitFor(() -> row(activity, "Work") > 0);
        return activity;
    }

    /**
     * Returns the ListView position of a folder, which is its folderList index plus one because
     * position 0 is the header row. For example, index 2 gives position 3. A result of 0 means the
     * folder is not listed.
     */
    private static int row(CreateFolderActivity activity, String fullName) {
        for (int i = 0; i < activity.folderList.size(); i++) {
            if (activity.folderList.get(i).getFullName().equals(fullName)) {
                return i + 1;
            }
        }
        return 0;
    }

    private static void confirm(CreateFolderActivity activity, String name) {
        ((EditText) activity.dialog.findViewById(R.id.et_folder_name)).setText(name);
        activity.dialog.findViewById(R.id.tv_confirm).performClick();
    }

    @Test
    public void headerCreatesAFolderButNotAnEmptyOrTakenName() throws Exception {
        CreateFolderActivity activity = folders();
        // The list's header row opens the new-folder dialog.
        shadowOf((ListView) activity.findViewById(R.id.lv_folder)).getHeaderViews().get(0).performClick();
        // A blank name is rejected on the spot with a hint toast, with no call to the server.
        confirm(activity, " ");
        assertEquals(activity.getString(R.string.email_create_folder_hint), ShadowToast.getTextOfLatestToast());
        // "Work" already exists, so creating it fails; the failure toast arrives only after the
        // background call.
        confirm(activity, "Work");
        waitFor(() -> activity.getString(R.string.email_create_folder_failed).equals(ShadowToast.getTextOfLatestToast()));
        // Opens a fresh new-folder dialog directly, bypassing the header click.
        activity.showNameDialog(R.string.email_new_folder, "", new CreateFolderClickListener(activity));
        confirm(activity, "Books");
        waitFor(() -> row(activity, "Books") > 0);
    }

    @Test
    public void longPressRenamesAFolderUnlessTheNameIsUnchanged() throws Exception {
        CreateFolderActivity activity = folders();
        ListView list = (ListView) activity.findViewById(R.id.lv_folder);
        // A long press at the row of "Work" opens the rename dialog for that folder.
        list.getOnItemLongClickListener().onItemLongClick(list, null, row(activity, "Work"), 0);
        // "WORK" differs from "Work" only in case, and the test expects it to get the rename hint
        // toast.
        confirm(activity, "WORK");
        assertEquals(activity.getString(R.string.email_rename_folder_hint), ShadowToast.getTextOfLatestToast());
        confirm(activity, "Archive");
        // The rename is done only once the new name is listed and the old one is gone.
        waitFor(() -> row(activity, "Archive") > 0 && row(activity, "Work") == 0);
    }

    @Test
    public void pickingAFolderReturnsItsFullName() throws Exception {
        CreateFolderActivity activity = folders();
        ListView list = (ListView) activity.findViewById(R.id.lv_folder);
        // Position 0 is the header, so clicking it returns nothing and the screen stays open.
        shadowOf(list).performItemClick(0);
        assertFalse(activity.isFinishing());
        shadowOf(list).performItemClick(row(activity, "Work"));
        assertEquals("Work", shadowOf(activity).getResultIntent().getStringExtra(CreateFolderActivity.EXTRA_FOLDER));
    }

    @Test
    public void batchRowsToggleTheirMailBelowTheHeader() throws Exception {
        mailbox.deliver("bob@x.com", "me@mail.example", "One", "1");
        mailbox.deliver("bob@x.com", "me@mail.example", "Two", "2");
        BatchEditingEmailActivity activity = start(BatchEditingEmailActivity.class,
                new Intent().putExtra(BatchEditingEmailActivity.EXTRA_FOLDER, "INBOX"));
        waitFor(() -> activity.adapter != null);
        // Position 0 is not a mail row, so only the click at position 2 selects anything; it lands
        // on mail index 1 of the adapter.
        shadowOf(activity.listView).performItemClick(0);
        shadowOf(activity.listView).performItemClick(2);
        assertEquals(Collections.singleton(1), activity.adapter.selected);
        // The header text shows how many mails are selected, here 1.
        assertEquals(activity.getString(R.string.email_batch_selected, 1), activity.selectionView.getText().toString());
        // Clicking the same row again removes it from the selection.
        shadowOf(activity.listView).performItemClick(2);
        assertTrue(activity.adapter.selected.isEmpty());
    }

    @Test
    public void recipientListLoadsTheNextPageWhenScrollingStops() throws Exception {
        // Delivers 25 messages from distinct senders, sender10 through sender34.
        for (int i = 10; i < 35; i++) {
            mailbox.deliver("sender" + i + "@x.com", "me@mail.example", "Hi", "hi");
        }
        RecipientSelectActivity activity = start(RecipientSelectActivity.class, null);
        // Only the first page of PAGE_SIZE recipients is loaded at first.
        waitFor(() -> activity.recipientList.size() == RecipientLoader.PAGE_SIZE);
        // The next page is requested only when scrolling goes idle, so the idle state is fed
        // straight to the list's scroll listener.
        shadowOf(activity.listView).getOnScrollListener().onScrollStateChanged(activity.listView, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        waitFor(() -> activity.recipientList.size() == 26);
        shadowOf(activity.listView).performItemClick(25);
        assertEquals("sender34@x.com", shadowOf(activity).getResultIntent().getStringExtra(RecipientSelectActivity.EXTRA_EMAIL));
    }

    @Test
    public void recipientsAreSuggestedByNameOrAddressPrefix() throws Exception {
        mailbox.deliver("Lily <lily@x.com>", "Bob <zz@x.com>", "Hello", "hi");
        EmailYunAtt att = new EmailYunAtt();
        att.setAttachName("book.pdf");
        att.setAttachSize("2.0 MB");
        EditEmailActivity activity = start(EditEmailActivity.class,
                new Intent().putParcelableArrayListExtra(EditEmailActivity.EXTRA_YUN_ATTS, new ArrayList<>(Collections.singletonList(att))));
        // A cloud attachment passed in by extra is shown as its name, two spaces, then its size.
        assertEquals("book.pdf  2.0 MB", ((TextView) activity.findViewById(R.id.tv_yun_att)).getText().toString());
        waitFor(() -> activity.recipientAdapter != null);
        // "LI" matches Lily's name and address by prefix regardless of case, so exactly one
        // suggestion remains.
        activity.recipientAdapter.getFilter().filter("LI");
        waitFor(() -> activity.recipientAdapter.getCount() == 1);
        assertEquals("lily@x.com", ((TextView) activity.recipientAdapter.getView(0, null, null).findViewById(R.id.email)).getText().toString());
        // "zz" matches only the start of Bob's address, and the suggestion carries his name.
        activity.recipientAdapter.getFilter().filter("zz");
        waitFor(() -> "Bob".equals(activity.recipientAdapter.getItem(0).getName()));
        // "x." occurs in every address but is not a prefix of any name or address, so nothing is
        // suggested.
        activity.recipientAdapter.getFilter().filter("x.");
        waitFor(() -> activity.recipientAdapter.getCount() == 0);
    }
}
