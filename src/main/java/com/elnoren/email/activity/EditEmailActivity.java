/*
 * Composes an email. In the To field, suggestions come from MailClient's recipient list, which is
 * loaded by a task handed to ThreadUtils.execute and set as the adapter through runOnUiThread.
 * Recipients can also be picked on RecipientSelectActivity, and the chosen address is appended to
 * the field. Cloud attachments passed under EXTRA_YUN_ATTS are listed one per line as name and
 * size.
 */
package com.elnoren.email.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.MultiAutoCompleteTextView;
import android.widget.TextView;

import com.elnoren.email.R;
import com.elnoren.email.bean.EmailYunAtt;
import com.elnoren.email.bean.Recipient;
import com.elnoren.email.utils.MailClient;
import com.elnoren.email.utils.ThreadUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 写邮件：收件人输入时按名称或地址联想；Intent 参数 EXTRA_YUN_ATTS 为随信发送的网盘附件
 */
public class EditEmailActivity extends Activity {

    public static final String EXTRA_YUN_ATTS = "yunAtts";
    private static final int REQUEST_RECIPIENT = 1;

    MultiAutoCompleteTextView toView;
    EditEmailRecipientAdapter recipientAdapter;
    ArrayList<EmailYunAtt> yunAtts;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_email);
        toView = (MultiAutoCompleteTextView) findViewById(R.id.et_to);
        // CommaTokenizer makes each comma-separated address its own token, so suggestions apply to
        // the address being typed and not to the whole field.
        toView.setTokenizer(new MultiAutoCompleteTextView.CommaTokenizer());
        // Suggestions show after a single typed character.
        toView.setThreshold(1);
        findViewById(R.id.tv_add_recipient).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(EditEmailActivity.this, RecipientSelectActivity.class), REQUEST_RECIPIENT);
            }
        });
        yunAtts = getIntent().getParcelableArrayListExtra(EXTRA_YUN_ATTS);
        if (yunAtts != null) {
            StringBuilder text = new StringBuilder();
            for (EmailYunAtt att : yunAtts) {
                // Each line is name, two spaces and size; the trim drops the last newline, so two
                // attachments give two lines with none trailing.
                text.append(att.getAttachName()).append("  ").append(att.getAttachSize()).append('\n');
            }
            ((TextView) findViewById(R.id.tv_yun_att)).setText(text.toString().trim());
        }
        final MailClient client = MailClient.get(this);
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                List<Recipient> recipients;
                try {
                    // The full recipient list is asked for, with 0 and Integer.MAX_VALUE as the
                    // range and an empty string as the filter.
                    recipients = client.listRecipients(0, Integer.MAX_VALUE, "");
                } catch (Exception e) {
                    // On failure the task just stops; the field keeps working without suggestions,
                    // and there is no toast.
                    return;
                }
                // The list is copied into an array for the adapter's constructor.
                final Recipient[] result = recipients.toArray(new Recipient[0]);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        recipientAdapter = new EditEmailRecipientAdapter(EditEmailActivity.this, EditEmailActivity.this, R.layout.name_address_layout, result);
                        toView.setAdapter(recipientAdapter);
                    }
                });
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_RECIPIENT && resultCode == RESULT_OK && data != null) {
            // The trailing ", " ends the token, so the next address typed starts a new suggestion
            // lookup.
            toView.append(data.getStringExtra(RecipientSelectActivity.EXTRA_EMAIL) + ", ");
        }
    }
}
