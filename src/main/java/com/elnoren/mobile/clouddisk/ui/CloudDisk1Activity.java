/*
 * Extends CloudFilesActivity, reusing its list, adapter, paging fields and loadPage, and adds the
 * menu, folder navigation, folder creation and batch editing. currentPath is the shared state:
 * opening a folder appends its name, back strips the last segment, and each change reloads from
 * page 1 through refreshFileList. Menu picks go to a CloudDisk1MenuListener built with this
 * activity and the menu. Uploads report to the listener from createUploadListener. A long press
 * sends the file, as a Resource, to ResourceManager's collect check with a
 * CloudDisk1CollectListener.
 */
package com.elnoren.mobile.clouddisk.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.clouddisk.CloudDiskFile;
import com.elnoren.mobile.clouddisk.CloudFileUploader;
import com.elnoren.mobile.resource.ResourceManager;
import com.elnoren.mobile.yanchengshi.R;
import com.fanzhou.task.RequestTask;
import com.fanzhou.task.TaskListener;
import com.fanzhou.to.TMsg;
import com.fanzhou.util.ToastUtil;
import com.fanzhou.widget.MenuPopupWindow;

/**
 * My cloud disk: the folders and files of the signed-in user, more pages loaded on scroll. The
 * menu uploads a file, tells about the disk and uploading from a computer, creates a folder or
 * starts batch editing. A tap opens a folder or a file's detail; a long press collects the file
 * into the user's resources. Extra "args" is a Bundle; its "editMode" starts in batch editing.
 */
public class CloudDisk1Activity extends CloudFilesActivity implements View.OnClickListener {

    MenuPopupWindow menu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Five entries in this order: upload, disk description, computer upload, new folder and
        // batch edit.
        menu = new MenuPopupWindow(this, getString(com.fanzhou.bookstore.R.string.cloud_upload_file),
                getString(R.string.cloud_file_descreption), getString(R.string.cloud_pc_upload),
                getString(R.string.create_folder), getString(R.string.batch_editing));
        menu.setOnMenuSelectedListener(new CloudDisk1MenuListener(this, menu));
        findViewById(R.id.btn_menu).setOnClickListener(this);
        fileListView.setOnScrollListener(new CloudDisk1ScrollListener(this));
        fileListView.setOnLoadMoreListener(new FileListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Asks for the next page only when loadingPage is false and page is still below
                // pageCount; once the last page is loaded the call does nothing.
                if (!loadingPage && page < pageCount) {
                    loadPage(page + 1, false);
                }
            }
        });
        fileListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // In batch editing a tap opens nothing; the list's multiple choice mode handles
                // the tap instead.
                if (!editMode) {
                    open(fileListAdapter.getItem(position));
                }
            }
        });
        fileListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                CloudDiskFile file = fileListAdapter.getItem(position);
                ResourceManager.getInstance().checkCollect(CloudDisk1Activity.this, file.toResource(),
                        new CloudDisk1CollectListener(CloudDisk1Activity.this, file));
                // Returning true consumes the long press, so the item click does not fire as well.
                return true;
            }
        });
        Bundle args = getIntent().getBundleExtra("args");
        // Batch editing is switched on before the first load is started.
        if (args != null && args.getBoolean("editMode")) {
            startBatchEdit();
        }
        refreshFileList();
    }

    @Override
    public void onClick(View v) {
        menu.showAsDropDown(v);
    }

    @Override
    public void onBackPressed() {
        // Back climbs one folder: "/a/b" is cut at its last slash to "/a", and "/a" keeps at least
        // one character, giving "/". Only at the root does the activity close.
        if (!"/".equals(currentPath)) {
            currentPath = currentPath.substring(0, Math.max(1, currentPath.lastIndexOf('/')));
            refreshFileList();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    CloudFileUploader.UploadStateListener createUploadListener() {
        return new CloudDisk1UploadListener(this);
    }

    /** A folder is listed in place of this one; a file's detail opens. */
    void open(CloudDiskFile file) {
        if (file.isFile()) {
            startActivity(new Intent(this, CloudFileDetailActivity.class).putExtra("ownerId", uid)
                    .putExtra("folderPath", currentPath).putExtra("cloudFile", file));
        } else {
            // Builds the child path without a double slash: opening "x" from "/" gives "/x", and
            // from "/docs" gives "/docs/x".
            currentPath = ("/".equals(currentPath) ? "" : currentPath) + "/" + file.getName();
            refreshFileList();
        }
    }

    void refreshFileList() {
        // Always restarts at page 1; true is passed here, while onLoadMore passes false for the
        // following pages.
        loadPage(1, true);
    }

    void uploadFile() {
        // Any content type can be picked; the choice comes back to onActivityResult under
        // REQUEST_UPLOAD.
        startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("*/*"), REQUEST_UPLOAD);
    }

    void showFileDescription() {
        new AlertDialog.Builder(this).setTitle(R.string.cloud_file_descreption)
                .setMessage(R.string.cloud_file_description_text).setPositiveButton(R.string.ok_button, null).show();
    }

    void showPcUpload() {
        new AlertDialog.Builder(this).setTitle(R.string.cloud_pc_upload)
                .setMessage(R.string.cloud_pc_upload_text).setPositiveButton(R.string.ok_button, null).show();
    }

    /** Asks a name and creates a folder of it in the folder shown (mode 0: a new folder; parent null: the folder shown). */
    void showCreateFolderDialog(int mode, CloudDiskFile parent) {
        final EditText nameEdit = new EditText(this);
        // With a parent given, the folder goes inside that folder, whose path is joined from the
        // parent's path and name. Otherwise it goes into currentPath, captured now so that
        // navigating while the dialog is open does not change the target.
        final String path = parent == null ? currentPath : parent.getParentPath() + "/" + parent.getName();
        new AlertDialog.Builder(this).setTitle(R.string.create_folder).setView(nameEdit)
                .setPositiveButton(R.string.ok_button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The name is trimmed but sent even when empty; the server's answer
                        // decides what happens.
                        createFolder(path, nameEdit.getText().toString().trim());
                    }
                }).setNegativeButton(R.string.cancel, null).show();
    }

    private void createFolder(String path, String name) {
        new RequestTask(this, ApiUrls.getCloudDiskCreateFolderUrl(), ApiUrls.buildParams(new String[] {"uid", "path", "name"},
                new String[] {uid, path, name}), Object.class, new TaskListener() {
            @Override
            public void onPostExecute(Object result) {
                // The result is cast straight to TMsg. A result of 1 reloads the folder from page
                // 1; anything else shows the server's error text.
                TMsg msg = (TMsg) result;
                if (msg.getResult() == 1) {
                    refreshFileList();
                } else {
                    ToastUtil.showToast(CloudDisk1Activity.this, msg.getErrorMsg());
                }
            }
        }).execute();
    }

    /** The rows get check boxes to pick several files. */
    void startBatchEdit() {
        editMode = true;
        // Multiple choice mode lets taps check rows. fileListAdapter.refresh runs after editMode
        // is already true, so it sees the new mode.
        fileListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        fileListAdapter.refresh();
    }
}
