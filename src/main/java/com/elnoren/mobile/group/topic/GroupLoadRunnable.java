/*
 * Runs the UI step that follows a group lookup. If the fragment is still attached, it shows a
 * not-found state when the looked-up group is null, and otherwise loads the group info for the
 * owner's id.
 */
package com.elnoren.mobile.group.topic;

import com.hyphenate.chat.EMGroup;

class GroupLoadRunnable implements Runnable {
    final GroupLookupThread owner;
    final EMGroup group;

    GroupLoadRunnable(GroupLookupThread lookupThread, EMGroup group) {
        this.owner = lookupThread;
        this.group = group;
    }

    @Override
    public void run() {
        // The lookup finishes later, so the fragment may be detached or its activity closing by
        // then; in that case nothing is touched.
        if (owner.fragment.activity.isFinishing() || !owner.fragment.isAdded()) {
            return;
        }
        if (group == null) {
            owner.fragment.showGroupNotFound(owner.groupId);
        } else {
            owner.fragment.loadGroupInfo(owner.groupId);
        }

    }
}
