package com.elnoren.mobile.resource;

import com.elnoren.mobile.user.UserInfo;

import java.util.List;

/**
 * A delete of the user's entries (ResourceManager.delete): what goes, who is told.
 */
class DeleteRequest {
    final List<Resource> resources;
    final ResourceManager notifier;
    final ResourceManager.SubscribeListener callback;
    final UserInfo userInfo;

    /**
     * Holds the entries, the manager, the listener to tell (DeleteResult skips a null one) and the
     * user whose id is reported.
     */
    DeleteRequest(List<Resource> resources, ResourceManager notifier, ResourceManager.SubscribeListener callback, UserInfo userInfo) {
        this.resources = resources;
        this.notifier = notifier;
        this.callback = callback;
        this.userInfo = userInfo;
    }
}
