/*
 * Turns the server's JSON reply to a notice-create request into UI feedback on the UI thread.
 * Before the request it shows the loading view. After the request it either reports the new notice
 * id and finishes publishing, or hands the id to publishExtras when remind attachments exist.
 * Failures end in a toast, and result codes -1 and -2 also get a dialog. The activity's publishing
 * flag is cleared at the end unless the follow-up task takes over.
 */
package com.elnoren.mobile.notify.ui;

import android.view.View;

import com.elnoren.mobile.notify.NoticeUploadParam;
import com.fanzhou.task.TaskCallback;
import com.fanzhou.util.ActivityUtils;
import com.fanzhou.util.StringUtil;
import com.fanzhou.util.ToastUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the create reply the same way as PublishNoticeCallback, except that only remind
 * attachments lead to extras, and an empty reply is told as a network failure.
 */
class CreateNoticeCallback implements TaskCallback {

    /**
     * Activity that creates the notice
     */
    final CreateNoticeActivity activity;

    /**
     * Parameters used to upload notice data
     */
    final NoticeUploadParam param;

    CreateNoticeCallback(CreateNoticeActivity activity, NoticeUploadParam param) {
        this.activity = activity;
        this.param = param;
    }

    @Override
    public void onPreExecute() {
        this.activity.loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onUpdateProgress(Object msg) {
    }

    @Override
    public void onPostExecute(Object result) {
        // A finishing activity may already have lost its views, so nothing is touched and
        // setPublishing(false) is skipped too.
        if (ActivityUtils.isFinishing(this.activity)) {
            return;
        }
        String jsonStr = (String) result;
        this.activity.loadingView.setVisibility(View.GONE);
        int resultCode = 0;
        // This default text is shown when the reply is not valid JSON. A non-1 result replaces it
        // with the server's errorMsg.
        String msg = "发布" + this.activity.noticeTypeName + "失败";

        System.out.println("create   json   str   " + jsonStr);

        // This stays 0 unless the result is 1, and onPublishFinished only runs in that case.
        int notifyId = 0;
        // For a null or empty reply, resultCode stays 0, so the toast below shows this network
        // message.
        if (StringUtil.isEmpty(jsonStr)) {
            msg = "网络不给力，请稍候再试";
        } else {
            JSONObject json;
            try {
                json = new JSONObject(jsonStr);
                // optInt gives 0 when "result" is missing, and the reply then counts as a failure.
                resultCode = json.optInt("result");
                if (1 == resultCode) {
                    this.activity.clearDraft();
                    JSONObject jsonObject = json.optJSONObject("data");
                    notifyId = jsonObject.optInt("id");

                    // The id is passed as a string, so an id of 42 becomes "42".
                    this.activity.onNoticeCreated("" + notifyId, this.param);
                    List attList = this.activity.getRemindAttachments();

                    // The follow-up task finishes the publishing itself
                    if (!attList.isEmpty()) {
                        this.activity.publishExtras(notifyId, false, attList);
                        // Returning here skips onPublishFinished and setPublishing(false), because
                        // publishExtras owns the rest of the flow.
                        return;
                    }
                } else {
                    msg = json.optString("errorMsg");
                    // Only these two codes add a dialog, and the toast below is still shown
                    // because resultCode is not 1.
                    if (resultCode == -1 || resultCode == -2) {
                        this.activity.tipDialog.clear();
                        this.activity.tipDialog.setMessage(msg);
                        this.activity.tipDialog.setPositiveListener(new CreateFailListener(this));
                        this.activity.tipDialog.show();
                    }
                }
            } catch (JSONException e) {
                // Bad JSON leaves resultCode at 0, so the default failure text is toasted.
                e.printStackTrace();
            }
        }
        if (1 == resultCode) {
            this.activity.onPublishFinished(notifyId);
        } else {
            ToastUtil.showToast(this.activity, msg);
        }

        this.activity.setPublishing(false);
    }
}
