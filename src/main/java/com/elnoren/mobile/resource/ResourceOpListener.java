package com.elnoren.mobile.resource;

import android.content.Context;

import com.elnoren.mobile.login.LoginManager;
import com.elnoren.mobile.user.UserInfo;

/**
 * Operations on a resource that go to the server first: deleting a subject the user made, after
 * which it also leaves the user's list (RemoveResourceRunnable).
 */
public class ResourceOpListener {

    public static final int ACTION_DELETE = 1;

    public interface OpCallback {
        void onResult(boolean result, String errorMsg, String userId, Resource resource, int action);

        void onStart(String confId, Resource resource, int action);
    }

    public void delete(Context context, Resource resource, OpCallback callback) {
        UserInfo user = LoginManager.getInstance(context).getCurrentUser();
        if (user == null) {
            return;
        }
        if (callback != null) {
            // onStart gets the user's id as confId.
            callback.onStart(user.getId(), resource, ACTION_DELETE);
        }
        // getInstance(context) also stores the application context that
        // ResourceManager.removeResource reads.
        new Thread(new DeleteTask(ResourceManager.getInstance(context), context.getApplicationContext(), resource,
                user.getId(), callback, ACTION_DELETE)).start();
    }
}
