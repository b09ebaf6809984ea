/*
 * Keeps one shared list of the signed-in user's groups and a list of change listeners. loadGroups
 * fetches the list on a new thread, parses it, then posts to the main thread, which swaps in the
 * new list and calls every listener. A failed or rejected load tells no one and leaves the
 * previous list in place, and getGroups returns an empty list until the first load succeeds.
 */
package com.elnoren.mobile.group.branch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.group.Group;
import com.elnoren.mobile.login.LoginManager;
import com.elnoren.mobile.user.UserInfo;
import com.fanzhou.common.GsonHelper;
import com.fanzhou.util.HttpUtil;
import com.google.gson.reflect.TypeToken;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The signed-in user's groups: loads them from the group server and tells its listeners, on the
 * main thread, when the list changed.
 */
public class GroupManager {

    public interface OnGroupChangedListener {
        void onGroupChanged();
    }

    private static GroupManager instance;

    /**
     * Bound to the main looper, so posted work runs on the UI thread whatever thread called
     * loadGroups.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<OnGroupChangedListener> listeners = new ArrayList<>();
    /**
     * Replaced whole, never edited in place; volatile lets threads other than the main thread see
     * the new list.
     */
    private volatile List<Group> groups = new ArrayList<>();

    /**
     * The context is not used; the first call creates the one instance and later calls return it.
     */
    public static synchronized GroupManager getInstance(Context context) {
        if (instance == null) {
            instance = new GroupManager();
        }
        return instance;
    }

    public void addOnGroupChangedListener(OnGroupChangedListener listener) {
        listeners.add(listener);
    }

    public void removeOnGroupChangedListener(OnGroupChangedListener listener) {
        listeners.remove(listener);
    }

    public List<Group> getGroups() {
        return groups;
    }

    /** Loads the signed-in user's groups on a worker thread; nothing when nobody is signed in. */
    public void loadGroups(Context context) {
        // Read on the caller's thread before the worker starts, so the request uses the user
        // signed in at call time.
        final UserInfo user = LoginManager.getInstance(context).getCurrentUser();
        if (user == null) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                String response = HttpUtil.getString(ApiUrls.getGroupListUrl(user.getId()), true);
                final List<Group> list = parseGroups(response);
                // Null means no response, a result other than 1, or a body that did not parse; no
                // listener is called in that case.
                if (list == null) {
                    return;
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        groups = list;
                        // Iterates a copy so a listener may remove itself during onGroupChanged
                        // without breaking the loop.
                        for (OnGroupChangedListener listener : new ArrayList<>(listeners)) {
                            listener.onGroupChanged();
                        }
                    }
                });
            }
        }).start();
    }

    private static List<Group> parseGroups(String response) {
        if (response == null) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(response);
            // optInt gives 0 for a missing key, so a body without "result", like one with result
            // 0, is rejected.
            if (json.optInt("result") != 1) {
                return null;
            }
            // The TypeToken keeps the List of Group element type that erasure would otherwise
            // lose; for a body of {"result":1,"list":[]} this returns an empty list, which does
            // replace the stored one.
            return GsonHelper.getInstance().fromJson(json.getJSONArray("list").toString(),
                    new TypeToken<List<Group>>() {
                    }.getType());
        } catch (JSONException e) {
            // A body that is not JSON, or one whose "list" is missing or not an array, ends here.
            return null;
        }
    }
}
