/*
 * Keeps the topic list fragment in step with praise changes made from a topic's body view. When a
 * praise flips, the matching topic's flag and count are adjusted in both the fragment's topics and
 * topicList collections, and the adapter is redrawn only if topicList changed. A second event adds
 * a topic to praiseTopics or removes it, matching by id. Events from any other source are ignored.
 */
package com.elnoren.mobile.group.topic;

import com.elnoren.mobile.group.NotifyFrom;
import com.elnoren.mobile.group.Topic;
import com.elnoren.mobile.group.TopicNotifier;

class PraiseNotifyListener extends TopicNotifier {
    final TopicListFragment fragment;

    PraiseNotifyListener(TopicListFragment topicListFragment) {
        this.fragment = topicListFragment;
    }

    @Override
    public void onPraiseChanged(Topic loadedTopic, NotifyFrom from) {
        // Events from any other source leave all three collections untouched.
        if (from == NotifyFrom.TOPICBODY) {
            boolean exist = false;
            // Only the first topic with a matching id is updated, and then the loop stops. The
            // count moves only when the flag actually flips. For example, a stored flag of 0 with
            // count 4 and an incoming flag of 1 gives count 5; repeating the same event changes
            // nothing more.
            for (Topic topic : fragment.topics) {
                if (topic.getId() != loadedTopic.getId()) {
                    continue;
                } else if (topic.getIsPraise() == 0 && loadedTopic.getIsPraise() == 1) {
                    topic.setPraise_count(topic.getPraise_count() + 1);
                } else if (topic.getIsPraise() == 1 && loadedTopic.getIsPraise() == 0) {
                    // The count is clamped at zero, so an unpraise on a count of 0 leaves it at 0
                    // instead of -1.
                    int count = topic.getPraise_count() - 1;
                    topic.setPraise_count(count < 0 ? 0 : count);
                }
                // The flag is copied even when it did not flip, so the stored value always ends
                // equal to the incoming one.
                topic.setIsPraise(loadedTopic.getIsPraise());
                break;
            }
            // only a change in the displayed list triggers a refresh
            for (Topic topic : fragment.topicList) {
                if (topic.getId() != loadedTopic.getId()) {
                    continue;
                } else if (topic.getIsPraise() == 0 && loadedTopic.getIsPraise() == 1) {
                    topic.setPraise_count(topic.getPraise_count() + 1);
                    // The flag is set only on a real flip in this list; a matching topic whose
                    // flag was already equal does not trigger a redraw.
                    exist = true;
                } else if (topic.getIsPraise() == 1 && loadedTopic.getIsPraise() == 0) {
                    int count = topic.getPraise_count() - 1;
                    topic.setPraise_count(count < 0 ? 0 : count);
                    exist = true;
                }
                topic.setIsPraise(loadedTopic.getIsPraise());
                break;
            }

            if (exist) {
                fragment.adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onTopicStateChanged(boolean flag, NotifyFrom notifyFrom, Topic topic) {
        // Here true means the topic should be in praiseTopics and false means it should not.
        if (notifyFrom == NotifyFrom.TOPICBODY) {
            boolean exist = false;
            if (flag) {
                int i;
                // The list is scanned for an entry with the same id so that repeated true events
                // never add a duplicate.
                for (i = 0; i < fragment.praiseTopics.size(); i++) {
                    Topic praised = fragment.praiseTopics.get(i);
                    if (topic.getId() == praised.getId()) {
                        exist = true;
                        break;
                    }
                }

                if (!exist) {
                    fragment.praiseTopics.add(topic);
                }
            } else {
                for (int i = 0; i < fragment.praiseTopics.size(); i++) {
                    Topic praised = fragment.praiseTopics.get(i);
                    if (topic.getId() == praised.getId()) {
                        // Removing by index is safe here because the break follows at once, so no
                        // shifted index is ever read; only the first matching entry is removed.
                        fragment.praiseTopics.remove(i);
                        break;
                    }
                }
            }
        }

    }

}
