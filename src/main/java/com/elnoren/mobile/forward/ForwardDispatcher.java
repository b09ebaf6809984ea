package com.elnoren.mobile.forward;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.elnoren.mobile.group.Attachment;
import com.elnoren.mobile.notify.NoticeInfo;

/**
 * Starts forwarding content to a chat or group.
 */
public class ForwardDispatcher {

    /** Opens the forward target picker with the data to forward. */
    public static void forward(Context context, SourceData data) {
        Intent intent = new Intent(context, ForwardActivity.class);
        intent.putExtra("sourceData", data);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** The notice as an attachment (of a message, a reminder). */
    public static Attachment toAttachment(NoticeInfo notice) {
        Attachment attachment = new Attachment();
        attachment.setAttachmentType(Attachment.TYPE_NOTICE);
        attachment.setAtt_notice(notice);
        return attachment;
    }
}
