/*
 * Follows one cloud-disk file upload for the notice editor. It restarts the status view on reset,
 * forwards progress, and parses the JSON reply when the upload ends. On result 1 a cloud-disk
 * attachment is built from the file info, added to the activity, and the attachment list is
 * refreshed. Any other result shows the server's errorMsg, and failed or unparseable replies mark
 * the view failed and post a fail runnable one second later.
 */
package com.elnoren.mobile.notify.ui;

import com.elnoren.bookshelf.imports.ImportFileInfo;
import com.elnoren.mobile.clouddisk.CloudFileUploader.UploadStateListener;
import com.elnoren.mobile.clouddisk.UploadStatusView;
import com.elnoren.mobile.clouddisk.YunPanConverter;
import com.elnoren.mobile.group.Attachment;
import com.fanzhou.loader.Result;
import com.fanzhou.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

class UploadCallback implements UploadStateListener {

    /**
     * Activity the uploaded file is attached to
     */
    final CreateNoticeActivity activity;
    final UploadStatusView uploader;
    final com.elnoren.bookshelf.imports.ImportFileInfo fileInfo;

    UploadCallback(CreateNoticeActivity activity, UploadStatusView uploader, ImportFileInfo fileInfo) {
        this.activity = activity;
        this.uploader = uploader;
        this.fileInfo = fileInfo;
    }

    @Override
    public void resetUploadViews() {
        this.uploader.start();
    }

    @Override
    public void onUploadResult(Result result) {
        // A finishing activity is left untouched.
        if (this.activity.isFinishing()) {
            return;
        }
        String rawData = result.getRawData();
        try {
            JSONObject json = new JSONObject(rawData);
            // A missing "result" reads as 0 and is treated as a failure.
            boolean success = json.optInt("result") == 1;
            // complete() and the done runnable apply to both outcomes. A failure then also calls
            // fail() and posts the fail runnable.
            this.uploader.complete();
            this.activity.handler.postDelayed(
                    new UploadDoneRunnable(this), 1000L);
            if (success) {
                Attachment att = new Attachment();
                att.setAtt_clouddisk(YunPanConverter.fromImportFile(this.fileInfo, CreateNoticeActivity.UPLOAD_FOLDER, this.activity.userId));
                att.setAttachmentType(18);
                this.activity.addAttachment(att);
                // The list is refreshed after addAttachment so the new attachment appears.
                this.activity.refreshAttachments();
            } else {
                this.uploader.fail();
                this.activity.handler.postDelayed(
                        new UploadFailRunnable(this), 1000L);
                // optString gives an empty string when errorMsg is missing.
                ToastUtil.showToast(this.activity.context, json.optString("errorMsg"));
            }
        } catch (JSONException e) {
            // A reply that cannot be parsed, or none, is shown as a failed upload.
            e.printStackTrace();
            this.uploader.fail();
            this.activity.handler.postDelayed(
                    new UploadFailRunnable(this), 1000L);
        }
    }

    @Override
    public void onUploadProgress(int percent, int position) {
        // Percent and position go straight to the status view.
        this.uploader.setProgress(percent, position);
    }
}
