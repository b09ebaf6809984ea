/*
 * Drives CloudDisk1Activity's upload panel from CloudFileUploader's state reports. Reset shows the
 * in-progress layout. Progress updates the bar, the percent text and the status line. The result
 * switches to the success or failure view and hides the panel a second later. A successful upload
 * also reloads the file list.
 */
package com.elnoren.mobile.clouddisk.ui;

import android.view.View;

import com.elnoren.mobile.clouddisk.CloudFileUploader;
import com.fanzhou.loader.Result;

import org.json.JSONException;
import org.json.JSONObject;

import com.fanzhou.util.StringUtil;

class CloudDisk1UploadListener implements CloudFileUploader.UploadStateListener {

    final CloudDisk1Activity activity;

    CloudDisk1UploadListener(CloudDisk1Activity activity){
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
        try {
            String rawData = result.getRawData();
            // state stays 0 for an empty body, which lands in the failure branch; optInt also
            // gives 0 when the result key is missing.
            int state = 0;
            if (!StringUtil.isEmpty(rawData)) {
                state = new JSONObject(rawData).optInt("result");
            }
            if (state == 1) {
                activity.uploadingLayout.setVisibility(View.GONE);
                activity.uploadFailedView.setVisibility(View.GONE);
                activity.uploadSuccessView.setVisibility(View.VISIBLE);
                // The success view stays up for 1000 ms before the panel hides; the runnable
                // checks finishing again because the activity may close during the delay.
                activity.uploadPanel.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (activity.isFinishing()) {
                            return;
                        }
                        activity.uploadPanel.setVisibility(View.GONE);
                    }
                }, 1000);
                // The list reloads at once, not after the delay, so the new file can appear while
                // the success view still shows.
                activity.refreshFileList();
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
        // Computed in double and truncated: 512 of 1024 gives 50 and 999 of 1000 gives 99, so 100
        // appears only once progress reaches max.
        int percent = (int) ((progress * 1.0 / max) * 100);
        activity.uploadPercentText.setText(percent + "%");
        // At 100 percent the indicator hides and the status changes from the uploading text to the
        // transcoding text.
        if (percent == 100) {
            activity.uploadingIndicator.setVisibility(View.GONE);
            activity.uploadStatusText.setText("正在转码");
        } else {
            activity.uploadingIndicator.setVisibility(View.VISIBLE);
            activity.uploadStatusText.setText("正在上传");
        }
    }
}
