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
 * Handles the publish request's JSON reply. Success is "result" == 1; -1 and -2 also show a dialog
 * with the server's "errorMsg".
 */
class PublishNoticeCallback implements TaskCallback {

    /**
     * Activity that publishes the notice
     */
    final CreateNoticeActivity activity;

    /**
     * Parameters used to upload notice data
     */
    final NoticeUploadParam param;

    PublishNoticeCallback(CreateNoticeActivity activity, NoticeUploadParam param) {
        this.activity = activity;
        this.param = param;
    }

    @Override
    public void onPreExecute() {
        // Calls setPublishing with true here and with false at the end of onPostExecute, so
        // the two calls bracket the request.
        this.activity.setPublishing(true);
        this.activity.loadingView.setVisibility(View.VISIBLE);
        this.activity.loadingText.setText("正在发布...");
    }

    @Override
    public void onUpdateProgress(Object msg) {
    }

    @Override
    public void onPostExecute(Object result) {
        // A finished activity may arrive here after its views are gone, so nothing is touched and
        // the setPublishing(false) call is skipped too.
        if (ActivityUtils.isFinishing(this.activity)) {
            return;
        }
        String jsonStr = (String) result;
        this.activity.loadingView.setVisibility(View.GONE);
        int resultCode = 0;
        String msg = "发布" + this.activity.noticeTypeName + "失败";

        System.out.println("create   json   str   " + jsonStr);

        int notifyId = 0;
        if (!StringUtil.isEmpty(jsonStr)) {
            JSONObject json;
            try {
                json = new JSONObject(jsonStr);
                resultCode = json.optInt("result");
                if (1 == resultCode) {
                    this.activity.clearDraft();
                    JSONObject jsonObject = json.optJSONObject("data");
                    // If the reply has no "data" object, this throws NullPointerException, which
                    // the JSONException catch does not handle.
                    notifyId = jsonObject.optInt("id");

                    this.activity.onNoticeCreated("" + notifyId, this.param);
                    this.activity.draftInfo = null;
                    if (this.activity.fromType == 1) {
                        this.activity.returnNoticeData(jsonObject.toString());
                    }
                    // Extras are needed only with a real id and at least one class, taken from the
                    // shared selection or from this activity's own list.
                    boolean withClasses = notifyId != 0
                            && (!CreateNoticeActivity.selectedReceivers.list_clazz
                                    .isEmpty() || !this.activity
                                    .getSelectedClassList().isEmpty());
                    List attList = this.activity.getRemindAttachments();

                    // The follow-up task finishes the publishing itself
                    if (withClasses || !attList.isEmpty()) {
                        this.activity.publishExtras(notifyId,
                                withClasses, attList);
                        // Returning early skips onPublishFinished and the false call on
                        // setPublishing(false) here, so publishExtras owns the rest of the flow.
                        return;
                    }
                } else {
                    msg = json.optString("errorMsg");
                    if (resultCode == -1 || resultCode == -2) {
                        this.activity.tipDialog.clear();
                        this.activity.tipDialog.setMessage(msg);
                        this.activity.tipDialog.setPositiveListener(new PublishFailListener(this));
                        this.activity.tipDialog.show();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // This is reached on success without extras, and on every failure, including an empty
        // reply or bad JSON, where resultCode stays 0 and the default failure text is shown.
        if (1 == resultCode) {
            this.activity.onPublishFinished(notifyId);
        } else {
            ToastUtil.showToast(this.activity, msg);
        }

        this.activity.setPublishing(false);
    }
}
