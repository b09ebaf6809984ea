package com.elnoren.mobile.clouddisk.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.elnoren.mobile.clouddisk.CloudFileUploader;
import com.elnoren.mobile.yanchengshi.R;

/**
 * Saves a file another app shares (EXTRA_STREAM of ACTION_SEND) into the top folder of the user's
 * cloud disk, showing the upload and the folder's files.
 */
public class OtherCloudSaveActivity extends CloudFilesActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // There is no menu on this screen.
        findViewById(R.id.btn_menu).setVisibility(View.GONE);
        // The list is asked for before the upload starts. currentPath stays "/", so the shared
        // file goes into the top folder.
        refreshCloudFiles(true);
        Uri uri = getIntent().getParcelableExtra(Intent.EXTRA_STREAM);
        // Without a shared stream, the screen only lists the folder.
        if (uri != null) {
            upload(uri);
        }
    }

    @Override
    CloudFileUploader.UploadStateListener createUploadListener() {
        return new OtherCloudSaveUploadListener(this);
    }

    void refreshCloudFiles(boolean showLoading) {
        loadPage(1, showLoading);
    }
}
