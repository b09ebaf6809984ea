/*
 * Publishes a notice through the base TMsgLoadTask request. On result 1 it also posts
 * study-control params from the worker thread when the activity returns a non-empty list for this
 * position. Back on the UI thread it serializes the returned notice once as detail data and
 * updates reminders that already have an id. New reminders are created in one batch and their ids
 * are written back onto the attachments. onPublishFinished is called with the position whatever
 * the result.
 */
package com.elnoren.mobile.notify.ui;

import android.content.Context;
import android.util.Log;

import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.forward.ForwardDispatcher;
import com.elnoren.mobile.group.Attachment;
import com.elnoren.mobile.note.bean.AttRemind;
import com.elnoren.mobile.notify.NoticeInfo;
import com.elnoren.reminder.bean.RemindBean;
import com.elnoren.reminder.util.RemindUtil;
import com.fanzhou.common.GsonHelper;
import com.fanzhou.task.TMsgLoadTask;
import com.fanzhou.task.TaskCallback;
import com.fanzhou.to.TMsg;
import com.fanzhou.util.HttpUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs the base load, then on success also posts the study-control params the activity builds for this position.
 * Back on the UI thread it creates or updates reminders for the given attachments.
 */
class PublishReminderTask extends TMsgLoadTask {

    /**
     * Activity that started this task
     */
    final CreateNoticeActivity activity;
    /**
     * The position is passed as a string to buildStudyControlParams and unchanged to
     * onPublishFinished.
     */
    final int position;
    /**
     * This is a raw list of Attachment objects, cast in onPostExecute.
     */
    final List attachments;

    PublishReminderTask(CreateNoticeActivity activity, Context context, String url, Class cls, TaskCallback callback, int position, List attachments) {
        super(context, url, cls, callback);
        this.activity = activity;
        this.position = position;
        this.attachments = attachments;
    }

    @Override
    protected TMsg<NoticeInfo> doInBackground(String... params) {
        TMsg<NoticeInfo> tMsg = super.doInBackground(params);
        if (tMsg.getResult() == 1) {
            final String url = ApiUrls.getPublishStudyControlUrl();
            List dataParams = this.activity.buildStudyControlParams("" + this.position);
            // A null or empty list skips the post. The response is only logged and never changes
            // the returned tMsg.
            if (dataParams != null && !dataParams.isEmpty()) {
                String response = HttpUtil.post(url, dataParams);
                Log.d("CreateNoticeActivity", "publishStudyControl:" + response);
            }
        }
        return tMsg;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onPostExecute(TMsg tMsg) {
        if (tMsg.getResult() == 1) {
            NoticeInfo notice = (NoticeInfo) tMsg.getMsg();
            // When there are no attachments, no reminder work is done and the method goes straight
            // to onPublishFinished.
            if (!this.attachments.isEmpty()) {
                ArrayList<RemindBean> remindBeans = new ArrayList<>();
                List<Attachment> remindAttachments = new ArrayList<>();
                String detailData = null;
                for (Attachment attachment : (List<Attachment>) this.attachments) {
                    // The detail data is built once, on the first attachment, even if that
                    // attachment has no remind. The same string is then used for every update and
                    // create.
                    if (detailData == null) {
                        Attachment att = ForwardDispatcher.toAttachment(notice);
                        detailData = GsonHelper.getInstance().toJson(att);
                    }
                    AttRemind attRemind = attachment.getAtt_remind();
                    // Attachments without remind data are skipped.
                    if (attRemind == null) {
                        continue;
                    }
                    // New reminders are created together below, existing ones are updated
                    if (attRemind.getRemindId() == 0) {
                        RemindBean remindBean = attRemind.getRemindBean();
                        if (remindBean != null) {
                            remindAttachments.add(attachment);
                            remindBeans.add(remindBean);
                        }
                        continue;
                    }
                    // The existing reminder is looked up by the remind's creation time and given
                    // the new notice detail.
                    RemindUtil.updateRemind(this.activity, Long.valueOf(attachment.getAtt_remind().getCreatTime()), detailData);
                }

                if (!remindBeans.isEmpty()) {
                    // One batch call creates all new reminders together, rather than one call per
                    // attachment.
                    List<RemindBean> createdReminds = RemindUtil.createReminds(this.activity, remindBeans, detailData);
                    for (Attachment attachment : remindAttachments) {
                        AttRemind attRemind = attachment.getAtt_remind();
                        for (RemindBean remindBean : createdReminds) {
                            // Beans are matched by identity, so only beans returned as the same
                            // objects get their ids copied back.
                            if (remindBean == attRemind.getRemindBean()) {
                                attRemind.setRemindId(remindBean.getId());
                                // Clearing the bean and setting a non-zero id means a later
                                // publish takes the update path for this attachment.
                                attRemind.setRemindBean(null);
                            }
                        }
                    }
                }
            }
        }
        // This runs on failure as well, so the publishing flow always ends here.
        this.activity.onPublishFinished(this.position);
    }

}
