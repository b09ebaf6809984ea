/*
 * Lists the emails of one folder with a checkbox each, plus a header row counting the selected
 * ones. The list is fetched through MailClient by a task handed to ThreadUtils.execute, and the
 * result is posted back with runOnUiThread. Only then are the adapter and the count set up.
 * Selection is kept as a set of adapter positions inside EmailAdapter, and each change goes
 * through refreshSelection so the checkboxes and the count stay in step.
 */
package com.elnoren.email.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.TextView;

import com.elnoren.email.R;
import com.elnoren.email.bean.Email;
import com.elnoren.email.utils.MailClient;
import com.elnoren.email.utils.ThreadUtils;
import com.elnoren.email.utils.ToastUtils;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 批量选择邮件。Intent 参数：EXTRA_FOLDER 文件夹全名；首行显示已选数量
 */
public class BatchEditingEmailActivity extends Activity {

    public static final String EXTRA_FOLDER = "folder";

    ListView listView;
    TextView selectionView;
    EmailAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_batch_editing_email);
        listView = (ListView) findViewById(R.id.lv_email);
        // The count row is inflated without attaching it to the list, and then added as a header.
        selectionView = (TextView) getLayoutInflater().inflate(android.R.layout.simple_list_item_1, listView, false);
        // The header is marked not selectable, so tapping the count row does not select it like an
        // email row.
        listView.addHeaderView(selectionView, null, false);
        listView.setOnItemClickListener(new BatchEditingItemClickListener(this));
        final String folder = getIntent().getStringExtra(EXTRA_FOLDER);
        final MailClient client = MailClient.get(this);
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                List<Email> emails;
                try {
                    emails = client.listEmails(folder);
                } catch (Exception e) {
                    // Any failure, not only a network error, becomes null; the UI step then shows
                    // a load-failed toast and leaves the list without an adapter.
                    emails = null;
                }
                final List<Email> result = emails;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (result == null) {
                            ToastUtils.show(BatchEditingEmailActivity.this, R.string.email_load_failed);
                            return;
                        }
                        // The adapter is built only here, so anything that reads adapter must wait
                        // until the load has succeeded.
                        adapter = new EmailAdapter(result);
                        listView.setAdapter(adapter);
                        refreshSelection();
                    }
                });
            }
        });
    }

    /**
     * Redraws the checkboxes and rewrites the count, for example "3" once three positions are
     * selected. It reads adapter, so it can run only after a successful load.
     */
    void refreshSelection() {
        adapter.notifyDataSetChanged();
        selectionView.setText(getString(R.string.email_batch_selected, adapter.selected.size()));
    }

    class EmailAdapter extends BaseAdapter {

        final List<Email> emails;
        /**
         * Holds the positions that are checked, not the Email objects, so the set is only valid
         * for the current emails list.
         */
        final Set<Integer> selected = new HashSet<>();

        EmailAdapter(List<Email> emails) {
            this.emails = emails;
        }

        /**
         * Set.remove returns false when the position was not there, and then it is added; tapping
         * position 2 twice selects it and then clears it again.
         */
        void toggle(int position) {
            if (!selected.remove(position)) {
                selected.add(position);
            }
        }

        @Override
        public int getCount() {
            return emails.size();
        }

        @Override
        public Email getItem(int position) {
            return emails.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, since the list has no stable email key here.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused as a CheckedTextView; otherwise a new multiple-choice row
            // is inflated without attaching it to the parent.
            CheckedTextView view = (CheckedTextView) (convertView != null ? convertView
                    : getLayoutInflater().inflate(android.R.layout.simple_list_item_multiple_choice, parent, false));
            view.setText(getItem(position).getSubject() + "  " + getItem(position).getFrom());
            // The checked state always comes from selected, so a recycled row never keeps the mark
            // of the email it showed before.
            view.setChecked(selected.contains(position));
            return view;
        }
    }
}
