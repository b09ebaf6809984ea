/*
 * Finishes a delete request from its server Result: it drops the matching entry from the task
 * manager's in-memory resource list. Then, if the logged-in user is still the task's user, it
 * removes the resource through ResourceManager when the status is 1 and reports the outcome to the
 * task callback.
 */
package com.elnoren.mobile.resource;

import android.content.Context;

import com.elnoren.mobile.login.LoginManager;
import com.fanzhou.loader.Result;
import com.fanzhou.util.TextUtil;

import java.util.Iterator;

class RemoveResourceRunnable implements Runnable {

    final DeleteTask task;
    final Context context;
    final Result result;

    RemoveResourceRunnable(DeleteTask deleteTask, Context context, Result result) {
        this.task = deleteTask;
        this.context = context;
        this.result = result;
    }

    @Override
    public void run() {
        // The list entry is dropped before the status and user checks, so it goes even when the
        // request failed.
        Iterator<Resource> iterator = task.manager.resources.iterator();
        while (iterator.hasNext()) {
            Resource resource = iterator.next();
            // A match needs both cataid and key equal, and the break means only the first match is
            // removed.
            if (TextUtil.isEquals(resource.getCataid(), task.resource.getCataid())
                    && TextUtil.isEquals(resource.getKey(), task.resource.getKey())) {
                iterator.remove();
                break;
            }
        }

        String eventUserId = LoginManager.getInstance(
                context).getCurrentUser()
                .getId();
        // A user switch stops here, so the callback is not called either.
        if (!TextUtil.isEquals(eventUserId, task.userId)) {
            return;
        }
        if (result.getStatus() == 1) {
            ResourceManager.getInstance(context).removeResource(task.resource,
                    new RemoveCallback(this));
        }

        if (task.callback != null) {
            task.callback.onResult(result.getStatus() == 1, result.getMessage(),
                    task.userId, task.resource, task.action);
        }
    }

}
