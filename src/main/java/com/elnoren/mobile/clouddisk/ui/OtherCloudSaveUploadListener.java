/*
 * Drives OtherCloudSaveActivity's upload panel from CloudFileUploader's state reports. Reset shows
 * the in-progress layout. Progress updates the bar, the percent text and the status line. The
 * result switches to the success or failure view and hides the panel a second later. Success also
 * refreshes the cloud file list with false.
 */
package com.elnoren.mobile.clouddisk.ui;

import android.view.View;

import com.elnoren.mobile.clouddisk.CloudFileUploader;
import com.fanzhou.loader.Result;

import org.json.JSONException;
import org.json.JSONObject;

class OtherCloudSaveUploadListener implements CloudFileUploader.UploadStateListener {

    final OtherCloudSaveActivity activity;

    OtherCloudSaveUploadListener(OtherCloudSaveActivity activity){
        super();
        this.activity = activity;
    }

    @Override
    public void resetUploadViews() {
        // Returns the panel to its in-progress state and clears whatever a previous result or
        // progress left showing.
        activity.uploadPanel.setVisibility(View.VISIBLE);
        activity.uploadingLayout.setVisibility(View.VISIBLE);
        activity.uploadFailedView.setVisibility(View.GONE);
        activity.uploadSuccessView.setVisibility(View.GONE);
        activity.uploadProgressBar.setProgress(0);
        activity.uploadPercentText.setText("");
    }

    @Override
    public void onUploadResult(Result result) {
        if (activity.isFinishing()) {
            return;
        }
        String rawData = result.getRawData();
        try {
            // An empty or unreadable body throws JSONException here; the catch shows it as a failure.
            JSONObject resultObj = new JSONObject(rawData);
            // Only a result of exactly 1 counts as success; a missing key reads as 0 and goes to
            // the failure branch.
            if (resultObj.optInt("result") == 1) {
                activity.uploadingLayout.setVisibility(View.GONE);
                activity.uploadFailedView.setVisibility(View.GONE);
                activity.uploadSuccessView.setVisibility(View.VISIBLE);
                // The success view stays for 1000 ms; the runnable rechecks finishing because the
                // activity may close in that time.
                activity.uploadPanel.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (activity.isFinishing()) {
                            return;
                        }
                        activity.uploadPanel.setVisibility(View.GONE);
                    }
                }, 1000);

                // Runs at once, while the success view still shows, not after the panel hides.
                activity.refreshCloudFiles(false);

            } else {
                // The failure path schedules the same 1000 ms hide before switching the views.
                activity.uploadPanel.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (activity.isFinishing()) {
                            return;
                        }
                        activity.uploadPanel.setVisibility(View.GONE);
                    }
                }, 1000);
                activity.uploadingLayout.setVisibility(View.GONE);
                activity.uploadSuccessView.setVisibility(View.GONE);
                activity.uploadFailedView.setVisibility(View.VISIBLE);
            }
        } catch (JSONException e) {
            // Retrying with "{}" cannot loop: it parses, its missing result reads as 0, and it
            // takes the failure branch.
            e.printStackTrace();
            // A reply that is no JSON shows as a failed upload, as one without result 1 does.
            onUploadResult(new Result("{}"));
        }
    }

    @Override
    public void onUploadProgress(int progress, int max) {
        activity.uploadProgressBar.setMax(max);
        activity.uploadProgressBar.setProgress(progress);
        // Computed in double and truncated: 300 of 600 gives 50 and 599 of 600 gives 99, so 100
        // appears only once progress reaches max.
        int percent = (int) ((progress * 1.0 / max) * 100);
        activity.uploadPercentText.setText(percent + "%");
        // At 100 percent the indicator hides and the status changes from the uploading text to the
        // transcoding text.
        if(percent == 100){
            activity.uploadingIndicator.setVisibility(View.GONE);
            activity.uploadStatusText.setText("正在转码");
        } else {
            activity.uploadingIndicator.setVisibility(View.VISIBLE);
            activity.uploadStatusText.setText("正在上传");
        }
    }
}
