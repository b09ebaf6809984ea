/*
 * Lays out a topic's attachments in a vertical column, one AttachmentView each, and passes each
 * click on to a single listener.
 */
package com.elnoren.mobile.attachment;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.elnoren.mobile.group.Attachment;

import java.util.List;

/**
 * The attachments of a topic, one view each; a click goes to the listener.
 */
public class AttachmentViewLayout extends LinearLayout implements View.OnClickListener {

    public interface OnAttachmentClickListener {
        boolean onAttachmentClick(boolean consumeOnly, AttachmentView item);
    }

    private OnAttachmentClickListener listener;

    public AttachmentViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setAttachments(List<Attachment> attachments) {
        // Old views are cleared first, so each call replaces the list, and null leaves the layout
        // empty.
        removeAllViews();
        if (attachments == null) {
            return;
        }
        for (Attachment attachment : attachments) {
            AttachmentView view = new AttachmentView(getContext(), attachment);
            view.setOnClickListener(this);
            addView(view);
        }
    }

    public void setOnAttachmentClickListener(OnAttachmentClickListener listener) {
        this.listener = listener;
    }

    /**
     * Every child is given this listener in setAttachments, so the cast holds. Clicks pass
     * consumeOnly as false, the listener's answer is unused, and with no listener set a click does
     * nothing.
     */
    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onAttachmentClick(false, (AttachmentView) v);
        }
    }
}
