/*
 * A text view that shows one attachment's address and keeps the attachment, so a click handler can
 * get it back through getAttachment.
 */
package com.elnoren.mobile.attachment;

import android.content.Context;
import android.widget.TextView;

import com.elnoren.mobile.group.Attachment;

/**
 * One attachment of a topic, shown by its address.
 */
public class AttachmentView extends TextView {

    private final Attachment attachment;

    public AttachmentView(Context context, Attachment attachment) {
        super(context);
        this.attachment = attachment;
        setText(attachment.getUrl());
    }

    public Attachment getAttachment() {
        return attachment;
    }
}
