/*
 * Sets CloudFileDetailActivity's describe button to match the describe state ResourceManager
 * reports, switching its label, colour and click handling.
 */
package com.elnoren.mobile.clouddisk.ui;

import android.graphics.Color;

import com.elnoren.mobile.resource.ResourceManager;
import com.elnoren.mobile.yanchengshi.R;

class CloudFileDetailDescribeListener implements ResourceManager.DescribeStateListener {

    final CloudFileDetailActivity activity;

    CloudFileDetailDescribeListener(CloudFileDetailActivity activity){
        super();
        this.activity = activity;
    }

    @Override
    public void onDescribeStateChanged(String url, String puid,
                                       boolean isInitialize) {
        // True shows the described label in grey and removes the click listener so the button
        // can't be pressed again; false restores the describe label in blue with the activity
        // handling clicks.
        if (isInitialize) {
            activity.describeButton.setText(activity.getString(R.string.cloud_described));
            activity.describeButton.setTextColor(Color.parseColor("#aaaaaa"));
            activity.describeButton.setOnClickListener(null);
        } else {
            activity.describeButton.setText(activity.getString(R.string.cloud_describe));
            activity.describeButton.setTextColor(Color.parseColor("#0099ff"));
            activity.describeButton.setOnClickListener(activity);
        }
    }
}
