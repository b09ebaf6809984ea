/*
 * Opens the attachment whose card was tapped: the card's view tag gives an index into the
 * activity's attachment list, and that attachment and its index go to the activity's static
 * opener. Taps do nothing while the list is null or empty.
 */
package com.elnoren.email.activity;

import android.view.View;

import com.elnoren.email.bean.Attachment;
import com.elnoren.email.utils.CollectionUtils;

/**
 * 附件卡片点击监听
 */

class AttachmentClickListener implements View.OnClickListener {

    final EmailDetailActivity activity;

    AttachmentClickListener(EmailDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (CollectionUtils.isEmpty(activity.attachments)) {
            return;
        }
        // The tag must be an Integer. A view with no tag fails here when the value is unboxed, and
        // an index past the list's end fails on the get below.
        int index = (Integer) v.getTag();
        Attachment attachment = activity.attachments.get(index);
        EmailDetailActivity.openAttachment(activity, attachment, index);
    }
}
