package com.elnoren.mobile.contacts;

import android.content.Context;
import android.os.AsyncTask;

import com.elnoren.mobile.login.LoginManager;
import com.fanzhou.common.GsonHelper;
import com.fanzhou.task.TaskCallback;
import com.fanzhou.to.TData;
import com.fanzhou.to.TDataList;
import com.fanzhou.util.HttpUtil;
import com.fanzhou.util.NetUtil;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * The signed-in user's address book, departments, follows and person groups, as the contacts
 * server keeps them, with what was fetched kept in memory. The blocking calls run on a worker
 * thread; run() and request() do so and tell a TaskCallback on the main thread.
 */
public class ContactsDao {

    /**
     * url() adds the path and a "uid" query to this base.
     */
    public static final String API = "http://api.example/apis/contacts/";
    public static final int PAGE_SIZE = 20;
    public static final Type PERSONS = new TypeToken<TDataList<ContactPersonInfo>>() {}.getType();
    public static final Type GROUP = new TypeToken<TData<PersonGroup>>() {}.getType();
    /**
     * RESULT is for calls where only the result code of the answer matters.
     */
    public static final Type RESULT = new TypeToken<TData<Object>>() {}.getType();

    /**
     * One instance serves every user; forUser empties it when the signed-in user changes.
     */
    private static ContactsDao instance;

    private String userId;
    private List<ContactPersonInfo> contacts;
    private List<ContactsDepartmentInfo> departments;
    private final List<ContactPersonInfo> friends = new ArrayList<ContactPersonInfo>();
    private final Map<String, Integer> friendStates = new HashMap<String, Integer>();
    private final Map<String, String> groupNames = new HashMap<String, String>();
    private int page;
    private boolean hasMore;

    /** A followed person as the server lists it: 1 followed, 2 following each other. */
    private static class Friend extends ContactPersonInfo {
        /**
         * The server's follow state: 1 followed, 2 following each other.
         */
        int friendStatus;

        Friend() {
            // The nulls are placeholders; Gson fills the fields from the answer.
            super(null, null);
        }
    }

    public static synchronized ContactsDao getInstance(Context context) {
        if (instance == null) {
            instance = new ContactsDao();
        }
        // Every lookup checks the signed-in user. A null uid fails in forUser, since uid.equals is
        // called on it.
        return instance.forUser(LoginManager.getInstance(context).getUid());
    }

    /** What is kept belongs to one user: another signed-in user starts empty. */
    private synchronized ContactsDao forUser(String uid) {
        // A new user drops the address book, departments, follows, follow states, group names and
        // page.
        if (!uid.equals(userId)) {
            userId = uid;
            clear();
            friends.clear();
            friendStates.clear();
            groupNames.clear();
            page = 0;
        }
        return this;
    }

    public String getUserId() {
        return userId;
    }

    /** Drops the fetched address book and departments: the next get fetches them again. */
    public synchronized void clear() {
        contacts = null;
        departments = null;
    }

    /** The address book: fetched when refresh is asked or nothing is kept yet. */
    public List<ContactPersonInfo> getContacts(boolean refresh) {
        // This fetches over the network, so it must run on a worker thread. A failed fetch sets
        // the kept list to null, so the next call fetches again.
        if (refresh || contacts == null) {
            TDataList<ContactPersonInfo> answer = fetch(url("getContacts"), PERSONS);
            contacts = answer == null || answer.getData() == null ? null : answer.getData().getList();
        }
        // The caller gets a copy and can sort or edit it without changing what is kept.
        return contacts == null ? null : new ArrayList<ContactPersonInfo>(contacts);
    }

    public List<ContactsDepartmentInfo> getDepartments(boolean refresh) {
        if (refresh || departments == null) {
            TDataList<ContactsDepartmentInfo> answer = fetch(url("getDepartments"),
                    new TypeToken<TDataList<ContactsDepartmentInfo>>() {}.getType());
            departments = answer == null || answer.getData() == null ? null : answer.getData().getList();
        }
        // Unlike getContacts, this returns the kept list itself.
        return departments;
    }

    /** Loads the first page of the follows (first) or the next one; answers the page. */
    public TDataList<? extends ContactPersonInfo> loadFriends(boolean first) {
        // Pages count from 1; first always asks page 1 and empties the list.
        int next = first ? 1 : page + 1;
        TDataList<Friend> answer = fetch(url("getFriends") + "&page=" + next + "&pageSize=" + PAGE_SIZE,
                new TypeToken<TDataList<Friend>>() {}.getType());
        // Only a successful answer with a list changes state. After a failure the page stays the
        // same, so the next call asks for that page again.
        if (answer != null && answer.getResult() == 1 && answer.getData() != null && answer.getData().getList() != null) {
            synchronized (this) {
                if (first) {
                    friends.clear();
                }
                page = next;
                // More is assumed only after a full page. With 40 follows, page 2 has 20, so page
                // 3 is asked and comes back empty.
                hasMore = answer.getData().getList().size() == PAGE_SIZE;
                for (Friend friend : answer.getData().getList()) {
                    friends.add(friend);
                    friendStates.put(friend.getUid(), friend.friendStatus);
                }
            }
        }
        // The answer is returned even when it failed or is null.
        return answer;
    }

    public synchronized List<ContactPersonInfo> getFriends() {
        return new ArrayList<ContactPersonInfo>(friends);
    }

    public boolean hasMoreFriends() {
        return hasMore;
    }

    /** 0 not followed, 1 followed, 2 following each other. */
    public synchronized int getFriendState(String uid) {
        // An unknown uid reads as 0, not followed.
        Integer state = friendStates.get(uid);
        return state == null ? 0 : state;
    }

    /** Follows or unfollows the person here at once, and on the server. */
    public void setFollow(ContactPersonInfo person, boolean follow, TaskCallback callback) {
        // The kept state changes before the request and stays so whatever the server answers.
        // remove matches by equals, which ContactPersonInfo leaves as identity, so only the very
        // object in the list is taken out.
        synchronized (this) {
            if (follow) {
                friendStates.put(person.getUid(), 1);
                friends.add(0, person);
            } else {
                friendStates.remove(person.getUid());
                friends.remove(person);
            }
        }
        request(url(follow ? "follow" : "unfollow") + "&targetUid=" + NetUtil.urlEncode(person.getUid()), RESULT, callback);
    }

    /** Fetches the user's person groups when the group gid is not known yet. */
    public void loadGroup(String gid) {
        // The "" marks the gid as asked, so it is not fetched twice; a gid that the answer lacks
        // stays "".
        if (gid != null && !groupNames.containsKey(gid)) {
            groupNames.put(gid, "");
            run(() -> {
                TDataList<PersonGroup> answer = fetch("http://api.example/apis/contacts/getPersonGroups?uid=" + userId,
                        new TypeToken<TDataList<PersonGroup>>() {}.getType());
                if (answer != null && answer.getData() != null && answer.getData().getList() != null) {
                    for (PersonGroup group : answer.getData().getList()) {
                        // The names are keyed by String.valueOf(group id) to match the gid
                        // strings.
                        groupNames.put(String.valueOf(group.getId()), group.getName());
                    }
                }
                return answer;
            }, null);
        }
    }

    /** The name of a person group of the user, "" while unknown. */
    public String getGroupName(String gid) {
        loadGroup(gid);
        // This gives "" for a null gid, or until the fetch fills in the name.
        return gid == null ? "" : groupNames.get(gid);
    }

    /** The contacts api url of the path for the signed-in user. */
    public String url(String path) {
        return API + path + "?uid=" + NetUtil.urlEncode(userId);
    }

    /** GETs the url and parses the answer as type; null when it fails. */
    public static <T> T fetch(String url, Type type) {
        try {
            // Any runtime failure of the request or the parse becomes null, the same as an empty
            // answer.
            return GsonHelper.getInstance().fromJson(HttpUtil.getString(url), type);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Fetches url as type on a worker thread; the callback gets the answer (or null). */
    public static void request(String url, Type type, TaskCallback callback) {
        run(() -> fetch(url, type), callback);
    }

    /** Runs work on a worker thread and tells the callback before and with its result. */
    public static void run(Callable<Object> work, TaskCallback callback) {
        // Call this on the main thread, as AsyncTask.execute requires. execute() queues on
        // AsyncTask's shared serial executor, so these jobs run one at a time.
        new AsyncTask<Void, Void, Object>() {
            @Override
            protected void onPreExecute() {
                if (callback != null) {
                    callback.onPreExecute();
                }
            }

            @Override
            protected Object doInBackground(Void... params) {
                try {
                    return work.call();
                } catch (Exception e) {
                    return null;
                }
            }

            @Override
            protected void onPostExecute(Object result) {
                if (callback != null) {
                    callback.onPostExecute(result);
                }
            }
        }.execute();
    }
}
