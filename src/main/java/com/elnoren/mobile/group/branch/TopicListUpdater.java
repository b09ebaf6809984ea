/*
 * Keeps the host fragment's pinned list (topTopics) and main list (topics) in step with topic
 * events from GroupTopicManager. Each handler finds entries by topic id and changes the first
 * match in each list. Most handlers return early if the host is closing, and then refresh the
 * adapter. Praise events come through Handler posts, while the other events arrive synchronously
 * from the callbacks.
 */
package com.elnoren.mobile.group.branch;

import com.elnoren.mobile.group.Topic;
import com.elnoren.mobile.group.TopicListCache;

import java.util.Iterator;
import java.util.List;

class TopicListUpdater implements GroupTopicManager.TopicListener {
	final TopicListFragment host;

	TopicListUpdater(TopicListFragment topiclistfragment) {
		host = topiclistfragment;
	}

	@Override
	public void onPraiseChanged(int topicId, int praiseType) {
		if (host.isFinishing()) {
			return;
		}
		// A topic can appear in both lists, sometimes as separate objects. Praise is applied to
		// the pinned list first and then always tried on the main list. applyPraise skips entries
		// whose flag already matches, so an object shared by both lists is counted only once.
		boolean changed = applyPraise(host.topTopics, topicId, praiseType);
		if (changed) {
			applyPraise(host.topics, topicId, praiseType);
		} else {
			changed = applyPraise(host.topics, topicId, praiseType);
		}
		// The adapter redraws only if some entry actually changed.
		if (changed) {
			host.adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onTopicDeleted(Topic topic) {
		if (host.isFinishing()) {
            return;
        }
		for (Iterator<Topic> iterator = host.topTopics.iterator(); iterator.hasNext();) {
			Topic pinned = iterator.next();
			// Only the first matching entry in each list is removed.
			if (pinned.getId() == topic.getId()) {
				iterator.remove();
				break;
			}
		}
		for (Iterator<Topic> iterator = host.topics.iterator(); iterator.hasNext();) {
			Topic listed = iterator.next();
			if (listed.getId() == topic.getId()) {
				iterator.remove();
				break;
			}
		}
		host.adapter.notifyDataSetChanged();
	}

	@Override
	public void onTopicTopped(Topic topic) {
		if (host.isFinishing()) {
            return;
        }
		// The topic is put at the head of the pinned list without checking for an existing copy.
		// In the main list, only the matching entry's top flag is set.
		host.topTopics.add(0, topic);
		for (Iterator<Topic> iterator = host.topics.iterator(); iterator.hasNext();) {
			Topic listed = iterator.next();
			if (listed.getId() == topic.getId()) {
				listed.setTop(1);
				break;
			}
		}

		host.adapter.notifyDataSetChanged();
	}

	@Override
	public void onTopicUntopped(Topic topic) {
		if (host.isFinishing()) {
            return;
        }
		// Unpinning removes the topic from the pinned list but keeps it in the main list, where
		// its top flag is reset to 0.
		for (Iterator<Topic> iterator = host.topTopics.iterator(); iterator.hasNext();) {
			Topic pinned = iterator.next();
			if (pinned.getId() == topic.getId()) {
				iterator.remove();
				break;
			}
		}

		for (Iterator<Topic> iterator = host.topics.iterator(); iterator.hasNext();) {
			Topic listed = iterator.next();
			if (listed.getId() == topic.getId()) {
				listed.setTop(0);
				break;
			}
		}

		host.adapter.notifyDataSetChanged();
	}

	@Override
	public void onTopicChoiceChanged(Topic topic) {
		if (host.isFinishing()) {
            return;
        }
		for (Iterator<Topic> iterator = host.topTopics.iterator(); iterator.hasNext();) {
			Topic pinned = iterator.next();
			if (pinned.getId() == topic.getId()) {
				// Only the choice flag is copied; no other field of the incoming topic is applied.
				pinned.setChoice(topic.getChoice());
				break;
			}
		}
		for (Iterator<Topic> iterator = host.topics.iterator(); iterator.hasNext();) {
			Topic listed = iterator.next();
			if (listed.getId() == topic.getId()) {
				listed.setChoice(topic.getChoice());
				break;
			}
		}

		host.adapter.notifyDataSetChanged();
	}

	@Override
	public void onDataChanged() {
		// This handler can run before the host has built its adapter, so a null adapter is
		// skipped.
		if (host.adapter != null) {
            host.adapter.notifyDataSetChanged();
        }
	}

	@Override
	public void onTopicEdited(Topic topic) {
		boolean needRefresh = false;
		if (host.adapter != null) {
			// In the main list, edits are copied in only when the host has an adapter. In the
			// pinned list, they are copied only when the edited topic is itself flagged as pinned.
			// Both copy the same seven fields and keep the list's own objects.
			for (Iterator<Topic> iterator = host.topics.iterator(); iterator.hasNext();) {
				Topic listed = iterator.next();
				if (listed.getId() == topic.getId()) {
					listed.setTitle(topic.getTitle());
					listed.setContent(topic.getContent());
					listed.setContent_imgs(topic.getContent_imgs());
					listed.setAttachment(topic.getAttachment());
					listed.setPhoto(topic.getPhoto());
					listed.setLastReply(topic.getLastReply());
					listed.setReply_count(topic.getReply_count());
					needRefresh = true;
					break;
				}
			}
		}

		if (topic.getTop() == 1) {
			for (Iterator<Topic> iterator = host.topTopics.iterator(); iterator.hasNext();) {
				Topic pinned = iterator.next();
				if (pinned.getId() == topic.getId()) {
					pinned.setTitle(topic.getTitle());
					pinned.setContent(topic.getContent());
					pinned.setContent_imgs(topic.getContent_imgs());
					pinned.setAttachment(topic.getAttachment());
					pinned.setPhoto(topic.getPhoto());
					pinned.setLastReply(topic.getLastReply());
					pinned.setReply_count(topic.getReply_count());
					needRefresh = true;
					break;
				}
			}

		}

		// The shared topic list cache is invalidated only for positive ids, so cached pages don't
		// show text from before the edit.
		if(topic.getId()>0){
			TopicListCache.getInstance().invalidate();		
		}
		if (needRefresh) {
			host.adapter.notifyDataSetChanged();
		}

	}

	@Override
	public void onRefresh() {
		// A refresh event always asks the host to reload, passing true.
		host.refresh(true);
	}

	/**
	 * Changes at most one entry, and only if its praise flag differs from praiseType. The count
	 * moves by one in the direction of the change. For example, flag 0 with count 5 and praiseType
	 * 1 becomes flag 1 with count 6 and returns true; repeating the same call returns false.
	 */
	private boolean applyPraise(List<Topic> topics, int topicId, int praiseType) {
		Topic topic;
		boolean changed = false;
		for (Iterator<Topic> iterator = topics.iterator(); iterator.hasNext();) {
			topic = iterator.next();
			if (topic.getId() == topicId && topic.getIsPraise() != praiseType) {
				changed = true;
				if (topic.getIsPraise() == 0) {
					topic.setPraise_count(topic.getPraise_count() + 1);
				} else {
					topic.setPraise_count(topic.getPraise_count() - 1);
				}
				topic.setIsPraise(praiseType);
				break;
			}
		}
		return changed;

	}
}
