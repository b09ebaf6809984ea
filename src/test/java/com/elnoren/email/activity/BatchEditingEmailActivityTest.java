package com.elnoren.email.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.elnoren.email.R;
import com.elnoren.email.utils.MailClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import stubserver.MailServer;

@RunWith(RobolectricTestRunner.class)
public class BatchEditingEmailActivityTest {

    @Test
    public void rowsToggleTheirMailAndTheHeaderCountsThem() throws Exception {
        MailServer mailbox = MailServer.newMailbox();
        mailbox.deliver("bob@x.com", "me@mail.example", "One", "1");
        mailbox.deliver("bob@x.com", "me@mail.example", "Two", "2");
        Application app = RuntimeEnvironment.getApplication();
        MailClient.saveAccount(app, "127.0.0.1", MailServer.port(), mailbox.login(), mailbox.login());
        BatchEditingEmailActivity activity = Robolectric.buildActivity(BatchEditingEmailActivity.class,
                new Intent(app, BatchEditingEmailActivity.class).putExtra(BatchEditingEmailActivity.EXTRA_FOLDER, "INBOX")).setup().get();
        for (int i = 0; i < 500 && activity.adapter == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(2, activity.adapter.getCount());
        assertEquals(activity.getString(R.string.email_batch_selected, 0), activity.selectionView.getText().toString());

        BatchEditingItemClickListener listener = (BatchEditingItemClickListener) activity.listView.getOnItemClickListener();
        listener.onItemClick(activity.listView, null, 0, 0);
        listener.onItemClick(activity.listView, null, 2, 0);
        assertEquals(Collections.singleton(1), activity.adapter.selected);
        assertEquals(activity.getString(R.string.email_batch_selected, 1), activity.selectionView.getText().toString());
        listener.onItemClick(activity.listView, null, 2, 0);
        assertTrue(activity.adapter.selected.isEmpty());
    }
}
