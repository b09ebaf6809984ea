package com.elnoren.mobile.group.helper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.elnoren.mobile.group.Attachment;

/**
 * Opens a topic attachment: its address in the app that views it.
 */
public class AttachmentOpener {

    private static final AttachmentOpener instance = new AttachmentOpener();

    public static AttachmentOpener getInstance() {
        return instance;
    }

    public void open(Activity activity, Attachment attachment) {
        if (attachment == null || attachment.getUrl() == null) {
            return;
        }
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(attachment.getUrl())));
    }
}
