/*
 * Built for one topic row and its topic. It forwards a click on an attachment in that row to the
 * adapter's topic item listener as a menu click, passing the row view, the attachment layout, the
 * topic and the clicked attachment.
 */
package com.elnoren.mobile.group.branch;

import com.elnoren.mobile.attachment.AttachmentView;
import com.elnoren.mobile.attachment.AttachmentViewLayout;
import com.elnoren.mobile.group.Topic;

class TopicAttachmentClickListener implements AttachmentViewLayout.OnAttachmentClickListener {

    final TopicAdapter adapter;
    final TopicAdapter.TopicViewHolder holder;
    final Topic topic;

    TopicAttachmentClickListener(
            TopicAdapter topicAdapter, TopicAdapter.TopicViewHolder viewHolder,
            Topic currentTopic) {

        this.adapter = topicAdapter;
        this.holder = viewHolder;
        this.topic = currentTopic;
    }

    @Override
    public boolean onAttachmentClick(boolean consumeOnly, AttachmentView item) {
        // Returns true, so the click is consumed, only when a listener is set. The consumeOnly
        // flag does not change the result.
        if (adapter.topicItemListener != null) {
            adapter.topicItemListener.onTopicMenuClick(holder.convertView, holder.attachmentLayout, topic, item.getAttachment());
            return true;
        }
        return false;
    }
}
