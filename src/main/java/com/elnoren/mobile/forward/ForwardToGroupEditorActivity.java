/*
 * Shows the target group names, takes a message, and posts the uid, group ids, message and
 * attachments JSON to the forward endpoint on a worker thread. The response comes back to the main
 * thread in onSent, which on success records each group as a history and ends the screen, and
 * otherwise shows the error.
 */
package com.elnoren.mobile.forward;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.group.Group;
import com.elnoren.mobile.login.LoginManager;
import com.elnoren.mobile.yanchengshi.R;
import com.fanzhou.common.GsonHelper;
import com.fanzhou.util.HttpUtil;
import com.fanzhou.util.ToastUtil;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Writes a message to forward the attachments of the extra "forwardParams" to the groups of
 * "selectedGroups". A sent forward ends the screen with RESULT_OK and a non-empty "success".
 */
public class ForwardToGroupEditorActivity extends Activity implements View.OnClickListener {

    ForwardParams forwardParams;
    ArrayList<Group> selectedGroups;
    EditText messageEdit;
    Button sendButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.forward_title);
        forwardParams = getIntent().getParcelableExtra("forwardParams");
        selectedGroups = getIntent().getParcelableArrayListExtra("selectedGroups");
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView targets = new TextView(this);
        StringBuilder names = new StringBuilder();
        // The intent must carry selectedGroups for this loop; names are joined with ", ", so A and
        // B give "A, B".
        for (Group group : selectedGroups) {
            names.append(names.length() > 0 ? ", " : "").append(group.getName());
        }
        targets.setText(names);
        root.addView(targets);
        messageEdit = new EditText(this);
        messageEdit.setHint(R.string.forward_message_hint);
        root.addView(messageEdit);
        sendButton = new Button(this);
        sendButton.setText(R.string.forward_send);
        sendButton.setOnClickListener(this);
        root.addView(sendButton);
        setContentView(root);
    }

    @Override
    public void onClick(View v) {
        // The button stays disabled until onSent, so one tap sends one post.
        sendButton.setEnabled(false);
        StringBuilder groupIds = new StringBuilder();
        for (Group group : selectedGroups) {
            // Ids are joined with commas and no spaces, for example "g1,g2".
            groupIds.append(groupIds.length() > 0 ? "," : "").append(group.getId());
        }
        // The values are read on the main thread before the worker starts, in the same order as
        // the keys passed to buildParams.
        final String[] values = {LoginManager.getInstance(this).getUid(), groupIds.toString(),
                messageEdit.getText().toString(),
                GsonHelper.getInstance().toJson(forwardParams.getAttachmentList())};
        // A main-looper handler brings the response back so that onSent can touch views.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String response = HttpUtil.post(ApiUrls.getForwardToGroupUrl(), ApiUrls.buildParams(
                        new String[]{"uid", "groupIds", "content", "attachment"}, values));
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        onSent(response);
                    }
                });
            }
        }).start();
    }

    void onSent(String response) {
        sendButton.setEnabled(true);
        JSONObject json = null;
        try {
            // A null response, or a body that is not a JSON object, counts as a failure.
            json = response == null ? null : new JSONObject(response);
        } catch (Exception e) {
            json = null;
        }
        // Only result 1 is success; each group then becomes the latest history before the screen
        // ends.
        if (json != null && json.optInt("result") == 1) {
            for (Group group : selectedGroups) {
                HistoryLoader.record(this, group.getId(), group.getName());
            }
            setResult(RESULT_OK, new Intent().putExtra("success", "1"));
            finish();
        } else {
            // Without JSON a generic message shows; otherwise the server's errorMsg shows, which
            // may be empty.
            ToastUtil.show(this, json == null ? getString(R.string.forward_failed) : json.optString("errorMsg"));
        }
    }
}
