package com.elnoren.email.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.elnoren.email.R;
import com.elnoren.email.bean.FolderBean;
import com.elnoren.email.utils.MailClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import stubserver.MailServer;

@RunWith(RobolectricTestRunner.class)
public class CreateFolderActivityTest {

    private CreateFolderActivity activity;
    private ListView listView;

    @Before
    public void setUp() throws Exception {
        MailServer mailbox = MailServer.newMailbox();
        Application app = RuntimeEnvironment.getApplication();
        MailClient.saveAccount(app, "127.0.0.1", MailServer.port(), mailbox.login(), mailbox.login());
        MailClient.get(app).createFolder("Work");
        activity = Robolectric.buildActivity(CreateFolderActivity.class).setup().get();
        listView = (ListView) activity.findViewById(R.id.lv_folder);
        waitFor(() -> position("Work") > 0);
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    /** The list row of a folder (row 0 is the new-folder header), or 0 when it is not listed. */
    private int position(String fullName) {
        for (int i = 0; i < activity.folderList.size(); i++) {
            if (activity.folderList.get(i).getFullName().equals(fullName)) {
                return i + 1;
            }
        }
        return 0;
    }

    private void confirm(String name) {
        ((EditText) activity.dialog.findViewById(R.id.et_folder_name)).setText(name);
        activity.dialog.findViewById(R.id.tv_confirm).performClick();
    }

    @Test
    public void headerCreatesAFolder() throws Exception {
        shadowOf(listView).getHeaderViews().get(0).performClick();
        confirm("Books");
        waitFor(() -> position("Books") > 0);
        assertFalse(activity.dialog.isShowing());
        assertEquals(activity.getString(R.string.email_create_folder_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyOrTakenNamesAreRefused() throws Exception {
        shadowOf(listView).getHeaderViews().get(0).performClick();
        confirm(" ");
        assertTrue(activity.dialog.isShowing());
        assertEquals(activity.getString(R.string.email_create_folder_hint), ShadowToast.getTextOfLatestToast());
        confirm("Work");
        waitFor(() -> activity.getString(R.string.email_create_folder_failed).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void longPressRenamesAFolderUnlessTheNameIsUnchanged() throws Exception {
        listView.getOnItemLongClickListener().onItemLongClick(listView, null, position("Work"), 0);
        confirm("WORK");
        assertEquals(activity.getString(R.string.email_rename_folder_hint), ShadowToast.getTextOfLatestToast());
        confirm("Archive");
        waitFor(() -> position("Archive") > 0);
        assertEquals(0, position("Work"));
        assertEquals(activity.getString(R.string.email_rename_folder_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pickingAFolderReturnsItsFullName() {
        shadowOf(listView).performItemClick(0);
        assertFalse(activity.isFinishing());
        shadowOf(listView).performItemClick(position("Work"));
        assertTrue(activity.isFinishing());
        assertEquals("Work", shadowOf(activity).getResultIntent().getStringExtra(CreateFolderActivity.EXTRA_FOLDER));
    }
}
