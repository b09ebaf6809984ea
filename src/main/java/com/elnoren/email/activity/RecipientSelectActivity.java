/*
 * Lets the user pick one recipient address and returns it as the activity result. onCreate binds
 * recipientList to a plain ArrayAdapter and starts the first page through RecipientLoader, which
 * fills the list and calls onRecipientsLoaded. Clicking a row sets RESULT_OK with that row's
 * address and finishes. scrollRunnable, posted through scrollHandler, keeps asking for the next
 * page.
 */
package com.elnoren.email.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.elnoren.email.R;
import com.elnoren.email.bean.Recipient;
import com.elnoren.email.utils.MailClient;
import com.elnoren.email.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择收件人，结果 EXTRA_EMAIL 为所选地址；列表滚动停下或快速滑动时加载下一页
 */
public class RecipientSelectActivity extends Activity {

    public static final String EXTRA_EMAIL = "email";

    MailClient mailClient;
    ListView listView;
    final List<Recipient> recipientList = new ArrayList<>();
    ArrayAdapter<Recipient> recipientAdapter;
    RecipientLoader recipientLoader;
    final Handler scrollHandler = new Handler();

    /**
     * 快速滑动期间每隔一段时间加载下一页
     */
    final Runnable scrollRunnable = new Runnable() {
        @Override
        public void run() {
            // RecipientLoader ignores next-page calls while one is loading or after the last page,
            // so firing every 300 ms does not stack requests.
            recipientLoader.load(false, "");
            // Reposting itself keeps it running until it is removed from scrollHandler.
            scrollHandler.postDelayed(this, 300);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recipient_select);
        mailClient = MailClient.get(this);
        listView = (ListView) findViewById(R.id.lv_recipient);
        // Each row shows Recipient.toString, which is the email address.
        recipientAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, recipientList);
        listView.setAdapter(recipientAdapter);
        listView.setOnScrollListener(new RecipientListScrollListener(this));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                setResult(RESULT_OK, new Intent().putExtra(EXTRA_EMAIL, recipientList.get(position).getEmail()));
                finish();
            }
        });
        recipientLoader = new RecipientLoader(this);
        recipientLoader.load(true, "");
    }

    void onRecipientsLoaded(boolean reset, List<Recipient> page) {
        // A failed load shows a toast and keeps the rows already shown.
        if (page == null) {
            ToastUtils.show(this, R.string.email_load_failed);
            return;
        }
        if (reset) {
            recipientList.clear();
        }
        recipientList.addAll(page);
        recipientAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        // Removing the self-reposting scrollRunnable stops it from running against a destroyed
        // activity.
        scrollHandler.removeCallbacks(scrollRunnable);
        super.onDestroy();
    }
}
