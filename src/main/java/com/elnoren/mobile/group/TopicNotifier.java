/*
 * Lets screens hear about praise and state changes made to a topic elsewhere. Subclasses override
 * only the callbacks they need, since both default to doing nothing, and register themselves in
 * one static list that each notify call walks in registration order.
 */
package com.elnoren.mobile.group;

import java.util.ArrayList;
import java.util.List;

/**
 * Receives topic changes made on another screen; the static calls register notifiers and tell
 * them.
 */
public abstract class TopicNotifier {

    /**
     * A plain ArrayList shared by all callers: registering the same notifier twice gives it two
     * callbacks, and unregister removes one entry. A notifier stays referenced until it is
     * unregistered.
     */
    private static final List<TopicNotifier> notifiers = new ArrayList<>();

    public void onPraiseChanged(Topic topic, NotifyFrom from) {
    }

    public void onTopicStateChanged(boolean flag, NotifyFrom from, Topic topic) {
    }

    public static void register(TopicNotifier notifier) {
        notifiers.add(notifier);
    }

    public static void unregister(TopicNotifier notifier) {
        notifiers.remove(notifier);
    }

    public static void notifyPraiseChanged(Topic topic, NotifyFrom from) {
        // Walks a copy, so a notifier may unregister itself inside its callback without breaking
        // the loop.
        for (TopicNotifier notifier : new ArrayList<>(notifiers)) {
            notifier.onPraiseChanged(topic, from);
        }
    }

    public static void notifyTopicStateChanged(boolean flag, NotifyFrom from, Topic topic) {
        for (TopicNotifier notifier : new ArrayList<>(notifiers)) {
            notifier.onTopicStateChanged(flag, from, topic);
        }
    }
}
