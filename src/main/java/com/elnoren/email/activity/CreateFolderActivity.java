/*
 * Lists the mailbox folders and lets the user pick, create or rename one. A header row opens a
 * name dialog for a new folder, and a long press on a folder opens the same dialog for renaming
 * it. The dialog keeps the typed name in folderNameInput, and the create and rename listeners read
 * it from there. MailClient work is handed to ThreadUtils.execute, with results posted back
 * through runOnUiThread. After a create or rename, onFolderChanged closes the progress dialog,
 * shows the result and reloads the list. Picking a folder returns its full name under
 * EXTRA_FOLDER.
 */
package com.elnoren.email.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.elnoren.email.R;
import com.elnoren.email.bean.FolderBean;
import com.elnoren.email.utils.MailClient;
import com.elnoren.email.utils.ThreadUtils;
import com.elnoren.email.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 邮箱文件夹：选择（结果 EXTRA_FOLDER 为文件夹全名）、新建（首行）和重命名（长按）
 */
public class CreateFolderActivity extends Activity {

    public static final String EXTRA_FOLDER = "folder";

    MailClient mailClient;
    Dialog dialog;
    String folderNameInput;
    /**
     * The ArrayAdapter shows this same list, so reloads change it in place and then notify the
     * adapter.
     */
    final List<FolderBean> folderList = new ArrayList<>();
    ArrayAdapter<FolderBean> folderAdapter;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_folder);
        mailClient = MailClient.get(this);
        ListView listView = (ListView) findViewById(R.id.lv_folder);
        TextView header = (TextView) getLayoutInflater().inflate(android.R.layout.simple_list_item_1, listView, false);
        header.setText(R.string.email_new_folder);
        header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new-folder dialog starts with an empty name.
                showNameDialog(R.string.email_new_folder, "", new CreateFolderClickListener(CreateFolderActivity.this));
            }
        });
        // With a header in place, list position 0 is the header and folder i sits at position i +
        // 1.
        listView.addHeaderView(header);
        folderAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, folderList);
        listView.setAdapter(folderAdapter);
        listView.setOnItemClickListener(new FolderItemClickListener(this));
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Returning false for the header leaves the long press unhandled, so no rename
                // dialog opens for it.
                if (position == 0) {
                    return false;
                }
                // The header shifts positions by one; a long press at position 3 renames
                // folderList item 2.
                String name = folderAdapter.getItem(position - 1).getFullName();
                showNameDialog(R.string.email_rename_folder, name, new RenameFolderClickListener(CreateFolderActivity.this, name));
                return true;
            }
        });
        loadFolders();
    }

    /**
     * 文件夹名称输入框；输入内容随时同步到 folderNameInput
     */
    void showNameDialog(int titleId, String name, View.OnClickListener listener) {
        // Each call builds a new Dialog and replaces the field, so the listeners can reach the
        // dialog shown most recently.
        dialog = new Dialog(this);
        dialog.setTitle(titleId);
        dialog.setContentView(R.layout.email_folder_name_dialog);
        // The starting value is the name as given and is not trimmed; only typed edits go through
        // trim.
        folderNameInput = name;
        EditText input = (EditText) dialog.findViewById(R.id.et_folder_name);
        input.setText(name);
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit stores the trimmed text, so a name typed as " Work " is sent as
                // "Work".
                folderNameInput = s.toString().trim();
            }
        });
        // Cancel and confirm share one listener, which receives the clicked view.
        dialog.findViewById(R.id.tv_cancel).setOnClickListener(listener);
        dialog.findViewById(R.id.tv_confirm).setOnClickListener(listener);
        dialog.show();
    }

    void showProgress(int resId) {
        // Kept in a field so that onFolderChanged can dismiss it later.
        progressDialog = ProgressDialog.show(this, null, getString(resId));
    }

    /**
     * 新建或重命名结束：关闭进度框，提示结果并重新加载文件夹
     */
    void onFolderChanged(int resultResId) {
        // The progress dialog may never have been shown, so it is only dismissed when one exists.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        ToastUtils.show(this, resultResId);
        // The list is reloaded after success and after failure alike.
        loadFolders();
    }

    void loadFolders() {
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                List<FolderBean> folders;
                try {
                    folders = mailClient.listFolders();
                } catch (Exception e) {
                    folders = null;
                }
                final List<FolderBean> result = folders;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // On failure the current folders stay on screen and only a toast is shown.
                        if (result == null) {
                            ToastUtils.show(CreateFolderActivity.this, R.string.email_load_failed);
                            return;
                        }
                        // The list is cleared and refilled instead of replaced, because the
                        // adapter holds this list object.
                        folderList.clear();
                        folderList.addAll(result);
                        folderAdapter.notifyDataSetChanged();
                    }
                });
            }
        });
    }

    /**
     * Hands the folder's full name back to the caller with RESULT_OK and closes the screen.
     */
    static void onFolderSelected(CreateFolderActivity activity, String fullName) {
        activity.setResult(RESULT_OK, new Intent().putExtra(EXTRA_FOLDER, fullName));
        activity.finish();
    }
}
