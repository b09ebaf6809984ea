package com.elnoren.email.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;

import com.elnoren.email.R;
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
import java.util.function.BooleanSupplier;

import stubserver.MailServer;

@RunWith(RobolectricTestRunner.class)
public class EmailDetailActivityTest {

    private EmailDetailActivity activity;

    @Before
    public void setUp() throws Exception {
        MailServer mailbox = MailServer.newMailbox();
        mailbox.deliver("Bob <bob@x.com>", "me@mail.example", "Report", "<p>see attached</p>", "docs/report.txt", "hello");
        Application app = RuntimeEnvironment.getApplication();
        MailClient.saveAccount(app, "127.0.0.1", MailServer.port(), mailbox.login(), mailbox.login());
        long uid = MailClient.get(app).listEmails("INBOX").get(0).getUid();
        Intent intent = new Intent(app, EmailDetailActivity.class)
                .putExtra(EmailDetailActivity.EXTRA_FOLDER, "INBOX").putExtra(EmailDetailActivity.EXTRA_UID, uid);
        activity = Robolectric.buildActivity(EmailDetailActivity.class, intent).setup().get();
        waitFor(() -> activity.email != null);
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    private void chooseOnCard(int action) {
        activity.findViewById(R.id.ll_attachments).findViewWithTag(0).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(action);
    }

    @Test
    public void attachmentCardOpensTheFile() throws Exception {
        chooseOnCard(0);
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("text/plain", view.getType());
        assertEquals("hello", Files.readString(new File(view.getData().getPath()).toPath()));
    }

    @Test
    public void attachmentIsSavedUnderItsBaseNameAndExported() throws Exception {
        chooseOnCard(1);
        waitFor(() -> activity.attachments.get(0).getFilePath() != null);
        String path = activity.attachments.get(0).getFilePath();
        assertEquals("report.txt", new File(path).getName());
        assertEquals(activity.getString(R.string.email_attachment_saved, path), ShadowToast.getTextOfLatestToast());

        chooseOnCard(2);
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
    }

    @Test
    public void secondFingerSetsThePinchBaseline() {
        activity.webView.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 100));
        activity.webView.dispatchTouchEvent(event(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 200));
        assertEquals(100, activity.lastPinchDistance, 0.01);
        activity.webView.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, 50, 250));
        assertEquals(200, activity.zoomDistance, 0.01);
    }

    private static MotionEvent event(int action, float... xs) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[xs.length];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xs.length];
        for (int i = 0; i < xs.length; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xs[i];
            coords[i].y = 100;
        }
        return MotionEvent.obtain(0, 0, action, xs.length, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }
}
