/*
 * Base for screens that list one folder of the signed-in user's cloud disk; a subclass supplies
 * the upload listener. loadPage fetches a page of currentPath and merges it into files, which the
 * adapter reads directly. A file picked through REQUEST_UPLOAD, or passed straight to upload, is
 * uploaded into currentPath. The upload panel views are bound here so the subclass's listener can
 * drive them.
 */
package com.elnoren.mobile.clouddisk.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.clouddisk.CloudDiskFile;
import com.elnoren.mobile.clouddisk.CloudFileUploader;
import com.elnoren.mobile.login.LoginManager;
import com.elnoren.mobile.yanchengshi.R;
import com.fanzhou.task.RequestTask;
import com.fanzhou.task.TaskListener;
import com.fanzhou.to.TMsg;
import com.fanzhou.util.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * A folder of the signed-in user's cloud disk, listed page by page, with the panel that shows an
 * upload into it.
 */
abstract class CloudFilesActivity extends Activity {

    /**
     * Sent as the page size of every list request.
     */
    static final int PAGE_SIZE = 20;
    /**
     * A picker started with this code delivers its uri to upload through onActivityResult.
     */
    static final int REQUEST_UPLOAD = 1;

    String uid;
    /**
     * Starts at the root; both the listing and uploads use the current value.
     */
    String currentPath = "/";
    /**
     * Selects the row layout in getView, with a check box in edit mode; a refresh is needed before
     * a change shows.
     */
    boolean editMode;
    /**
     * Filled only in loadPage's callback and read by the adapter by position.
     */
    final List<CloudDiskFile> files = new ArrayList<>();
    /**
     * The last page loaded successfully; it stays unchanged when a request fails.
     */
    int page;
    int pageCount;
    /**
     * True from the moment a request is sent until its answer arrives, and cleared even when the
     * answer is an error.
     */
    boolean loadingPage;
    View loadingView;
    FileListView fileListView;
    CloudFileAdapter fileListAdapter;
    View uploadPanel;
    View uploadingLayout;
    View uploadFailedView;
    View uploadSuccessView;
    View uploadingIndicator;
    ProgressBar uploadProgressBar;
    TextView uploadPercentText;
    TextView uploadStatusText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cloud_disk);
        // May be null; loadPage sends "" in its place.
        uid = LoginManager.getInstance(this).getCurrentUserId();
        loadingView = findViewById(R.id.viewLoading);
        fileListView = findViewById(R.id.lv_files);
        fileListAdapter = new CloudFileAdapter();
        fileListView.setAdapter(fileListAdapter);
        uploadPanel = findViewById(R.id.upload_panel);
        uploadingLayout = findViewById(R.id.uploading_layout);
        uploadFailedView = findViewById(R.id.upload_failed);
        uploadSuccessView = findViewById(R.id.upload_success);
        uploadingIndicator = findViewById(R.id.uploading_indicator);
        uploadProgressBar = findViewById(R.id.upload_progress);
        uploadPercentText = findViewById(R.id.upload_percent);
        uploadStatusText = findViewById(R.id.upload_status);
    }

    abstract CloudFileUploader.UploadStateListener createUploadListener();

    /** Uploads the file at the uri into the folder shown. */
    void upload(Uri uri) {
        // The uri's path is taken as a local file path, and each call builds its own uploader with
        // a fresh listener from the subclass.
        new CloudFileUploader().upload(uid, new File(uri.getPath()), currentPath, createUploadListener());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful pick that carries a data uri starts an upload.
        if (requestCode == REQUEST_UPLOAD && resultCode == RESULT_OK && data != null && data.getData() != null) {
            upload(data.getData());
        }
    }

    /** Loads page p of the folder shown; page 1 replaces the list, later pages add to it. */
    void loadPage(final int p, final boolean showLoading) {
        loadingPage = true;
        if (showLoading) {
            loadingView.setVisibility(View.VISIBLE);
        }
        // For example, p=2 asks for items 21 to 40 of currentPath with a page size of 20.
        String url = ApiUrls.getCloudDiskListUrl(uid == null ? "" : uid, currentPath, p, PAGE_SIZE);
        new RequestTask(this, url, CloudDiskFile.Page.class, new TaskListener() {
            @Override
            public void onPostExecute(Object result) {
                loadingPage = false;
                // Hidden even when showLoading was false, which has no visible effect then.
                loadingView.setVisibility(View.GONE);
                TMsg msg = (TMsg) result;
                // On a failed result the list, page and pageCount keep their previous values.
                if (msg.getResult() != 1) {
                    ToastUtil.showToast(CloudFilesActivity.this, msg.getErrorMsg());
                    return;
                }
                CloudDiskFile.Page data = (CloudDiskFile.Page) msg.getMsg();
                // Page 1 replaces the list, later pages append: with 20 items shown, loading p=2
                // gives 40 items and page=2.
                if (p == 1) {
                    files.clear();
                }
                files.addAll(data.list);
                page = p;
                pageCount = data.pageCount;
                fileListAdapter.refresh();
            }
        }).execute();
    }

    /** The files and folders, ticked in batch editing. */
    class CloudFileAdapter extends BaseAdapter {

        void refresh() {
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return files.size();
        }

        @Override
        public CloudDiskFile getItem(int position) {
            return files.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are simply positions, so they shift whenever the list is replaced.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call, so after editMode changes a refresh shows every
            // row in the new layout.
            TextView row = (TextView) LayoutInflater.from(CloudFilesActivity.this).inflate(editMode
                    ? android.R.layout.simple_list_item_multiple_choice : android.R.layout.simple_list_item_1, parent, false);
            CloudDiskFile file = getItem(position);
            // Folders get a trailing slash, for example "docs/".
            row.setText(file.isFile() ? file.getName() : file.getName() + "/");
            return row;
        }
    }
}
