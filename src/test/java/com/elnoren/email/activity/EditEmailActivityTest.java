package com.elnoren.email.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.elnoren.email.R;
import com.elnoren.email.bean.EmailYunAtt;
import com.elnoren.email.utils.MailClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import stubserver.MailServer;

@RunWith(RobolectricTestRunner.class)
public class EditEmailActivityTest {

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void recipientsAreSuggestedByNameOrAddressPrefix() throws Exception {
        MailServer mailbox = MailServer.newMailbox();
        mailbox.deliver("Lily <lily@x.com>", "Bob <zz@x.com>", "Hello", "hi");
        Application app = RuntimeEnvironment.getApplication();
        MailClient.saveAccount(app, "127.0.0.1", MailServer.port(), mailbox.login(), mailbox.login());
        EmailYunAtt att = new EmailYunAtt();
        att.setAttachName("book.pdf");
        att.setAttachSize("2.0 MB");
        ArrayList<EmailYunAtt> atts = new ArrayList<>();
        atts.add(att);
        EditEmailActivity activity = Robolectric.buildActivity(EditEmailActivity.class,
                new Intent(app, EditEmailActivity.class).putParcelableArrayListExtra(EditEmailActivity.EXTRA_YUN_ATTS, atts)).setup().get();
        assertEquals("book.pdf  2.0 MB", ((TextView) activity.findViewById(R.id.tv_yun_att)).getText().toString());
        waitFor(() -> activity.recipientAdapter != null);

        activity.recipientAdapter.getFilter().filter("LI");
        waitFor(() -> activity.recipientAdapter.getCount() == 1);
        View row = activity.recipientAdapter.getView(0, null, null);
        assertEquals("Lily", ((TextView) row.findViewById(R.id.name)).getText().toString());
        assertEquals("lily@x.com", ((TextView) row.findViewById(R.id.email)).getText().toString());

        activity.recipientAdapter.getFilter().filter("zz");
        waitFor(() -> "zz@x.com".equals(activity.recipientAdapter.getItem(0).getEmail()));
        activity.recipientAdapter.getFilter().filter("x.");
        waitFor(() -> activity.recipientAdapter.getCount() == 0);
    }
}
