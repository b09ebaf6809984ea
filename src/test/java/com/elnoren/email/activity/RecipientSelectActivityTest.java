package com.elnoren.email.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.AbsListView;

import com.elnoren.email.utils.MailClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.MailServer;

@RunWith(RobolectricTestRunner.class)
public class RecipientSelectActivityTest {

    private static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void scrollingToRestLoadsTheNextPageAndARowIsPicked() throws Exception {
        MailServer mailbox = MailServer.newMailbox();
        for (int i = 10; i < 35; i++) {
            mailbox.deliver("sender" + i + "@x.com", "me@mail.example", "Hi " + i, "hi");
        }
        Application app = RuntimeEnvironment.getApplication();
        MailClient.saveAccount(app, "127.0.0.1", MailServer.port(), mailbox.login(), mailbox.login());
        RecipientSelectActivity activity = Robolectric.buildActivity(RecipientSelectActivity.class).setup().get();
        waitFor(() -> activity.recipientList.size() == RecipientLoader.PAGE_SIZE);

        AbsListView.OnScrollListener listener = shadowOf(activity.listView).getOnScrollListener();
        listener.onScrollStateChanged(activity.listView, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        waitFor(() -> activity.recipientList.size() == 26);
        assertEquals("sender34@x.com", activity.recipientList.get(25).getEmail());

        shadowOf(activity.listView).performItemClick(0);
        assertTrue(activity.isFinishing());
        assertEquals("me@mail.example", shadowOf(activity).getResultIntent().getStringExtra(RecipientSelectActivity.EXTRA_EMAIL));
    }
}
