/*
 * Creates or renames a topic folder. onCreate reads the mode, group and folder from the intent and
 * prefills the name when renaming. Confirm sends the trimmed name to the folder URL on a
 * background thread and parses the reply into a TopicFolder. It then posts the Result to the main
 * thread, where onSaved either re-enables confirm with a toast or returns the folder and finishes.
 */
package com.elnoren.mobile.group.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.view.View;
import android.widget.EditText;

import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.group.Group;
import com.elnoren.mobile.group.TopicFolder;
import com.elnoren.mobile.yanchengshi.R;
import com.fanzhou.loader.DataParser;
import com.fanzhou.loader.LoaderHelper;
import com.fanzhou.loader.Result;
import com.fanzhou.util.ToastUtil;

/**
 * Creates a folder of the group "groupInfo" (extra "isCreate" true) or renames "topicFolder" on the
 * server, then returns "folderType" 1 with the folder as the server has it in "topicFolder".
 */
public class TopicCreateFolderActivity extends Activity implements View.OnClickListener {

    /**
     * Created with the activity on the main thread, so posted results run there.
     */
    private final Handler handler = new Handler();
    private boolean isCreate;
    private Group group;
    private TopicFolder folder;
    private EditText nameView;
    private View confirmView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.email_folder_name_dialog);
        // A missing extra means create; rename needs the "topicFolder" extra, because its name and
        // id are read.
        isCreate = getIntent().getBooleanExtra("isCreate", true);
        group = getIntent().getParcelableExtra("groupInfo");
        folder = getIntent().getParcelableExtra("topicFolder");
        setTitle(isCreate ? R.string.create_folder : R.string.email_rename_folder);
        nameView = (EditText) findViewById(R.id.et_folder_name);
        if (!isCreate) {
            nameView.setText(folder.getName());
        }
        confirmView = findViewById(R.id.tv_confirm);
        confirmView.setOnClickListener(this);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_cancel) {
            finish();
            return;
        }
        String name = nameView.getText().toString().trim();
        // An all-space name trims to empty and is refused with a hint before any request.
        if (name.isEmpty()) {
            ToastUtil.showToast(this, R.string.email_create_folder_hint);
            return;
        }
        // Create sends folder id "0" with operation 0; rename sends the folder's id with operation
        // 2. The name is URL-encoded into the "name" parameter.
        final String url = ApiUrls.getFolderOperationUrl(this, group.getId(), isCreate ? "0" : "" + folder.getId(),
                isCreate ? 0 : 2) + "&name=" + Uri.encode(name);
        final Context appContext = getApplicationContext();
        // Blocks a second request while one runs; it is enabled again only on failure.
        confirmView.setEnabled(false);
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Result result = new LoaderHelper().load(appContext, url);
                // onSaved reads result.getData() as a Parcelable folder, so parsing has to happen
                // here before the post.
                DataParser.parseObject(appContext, result, TopicFolder.class);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        onSaved(result);
                    }
                });
            }
        }).start();
    }

    private void onSaved(Result result) {
        // The user may have left while the request ran; then nothing is shown or returned.
        if (isFinishing()) {
            return;
        }
        if (result.getStatus() != 1) {
            confirmView.setEnabled(true);
            ToastUtil.showToast(this, result.getMessage());
            return;
        }
        setResult(RESULT_OK, new Intent().putExtra("folderType", 1)
                .putExtra("topicFolder", (Parcelable) result.getData()));
        finish();
    }
}
