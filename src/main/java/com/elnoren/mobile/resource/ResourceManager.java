/*
 * Keeps the signed-in user's resource list in one shared synchronized list, which is filled from
 * the server's channel list and trimmed when entries are deleted or removed. Each load starts a
 * new worker thread that fetches and parses the JSON, then posts the result to the main looper,
 * where the list is replaced and callbacks or listeners run. Writes hand the work to task objects
 * on worker threads. Delete and remove first drop rows in ResourceDao, then post a done task to
 * the main thread. Callers get the instance through getInstance(context), which also stores the
 * application context that removeResource later uses.
 */
package com.elnoren.mobile.resource;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.login.LoginManager;
import com.elnoren.mobile.resource.dao.ResourceDao;
import com.elnoren.mobile.user.UserInfo;
import com.fanzhou.loader.Result;
import com.fanzhou.util.HttpUtil;
import com.fanzhou.util.StringUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The signed-in user's resources, loaded from the resource server. A finished load is told to
 * ResourceRefresher's listeners on the main thread.
 */
public class ResourceManager {

    /**
     * Created lazily by the first getInstance call and kept for the life of the process.
     */
    private static ResourceManager instance;

    /**
     * Bound to the main looper, so the list update in loadResources(context) runs on the UI
     * thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /** The loaded entries; the delete and remove steps drop entries from it (evict). */
    static final List<Resource> cache = Collections.synchronizedList(new ArrayList<Resource>());
    /**
     * Same list object as cache, so a change made through either name is seen through the other
     * and by every getResources caller.
     */
    final List<Resource> resources = cache;

    /**
     * Synchronized, so two threads calling for the first time still get a single instance.
     */
    public static synchronized ResourceManager getInstance() {
        if (instance == null) {
            instance = new ResourceManager();
        }
        return instance;
    }

    public static ResourceManager getInstance(Context context) {
        // Stores the application context, not the given one, so the singleton does not hold an
        // activity; each call overwrites the previous value.
        getInstance().appContext = context.getApplicationContext();
        return getInstance();
    }

    /**
     * Returns the live list rather than a copy; ResourceFragment copies it before building its
     * folder tree.
     */
    public List<Resource> getResources() {
        return resources;
    }

    /** Loads the signed-in user's resources on a worker thread; nothing when nobody is signed in. */
    public void loadResources(Context context) {
        final UserInfo user = LoginManager.getInstance(context).getCurrentUser();
        // With nobody signed in nothing is fetched, and no listener is told.
        if (user == null) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                String response = HttpUtil.getString(ApiUrls.getResourceListUrl(user.getId()), true);
                final List<Resource> list = parseResources(response, user.getId());
                // A null list means the request or the parse failed; the old entries stay and no
                // change is announced.
                if (list == null) {
                    return;
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Clearing and refilling on the main thread means readers there never see
                        // a half-filled list.
                        resources.clear();
                        resources.addAll(list);
                        ResourceRefresher.getInstance().notifyResourceChanged();
                    }
                });
            }
        }).start();
    }

    private static List<Resource> parseResources(String response, String owner) {
        // A null response from HttpUtil counts as a failed load.
        if (response == null) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(response);
            // optInt gives 0 when "result" is missing, so a reply without it fails as well.
            if (json.optInt("result") != 1) {
                return null;
            }
            List<Resource> list = new ArrayList<>();
            // getJSONArray and getJSONObject throw when the key is absent; the catch below turns
            // that into null.
            JSONArray array = json.getJSONArray("channelList");
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                Resource resource = new Resource();
                resource.setCataid(item.optString("cataid"));
                resource.setKey(item.optString("key"));
                // The item's "content" object is kept as its JSON text.
                resource.setContent(item.getJSONObject("content").toString());
                // An item without "cfid" gets -1.
                resource.setCfid(item.optLong("cfid", -1));
                resource.setOwner(owner);
                // The order is the item's position in the server array, so the third item gets 2.
                resource.setOrder(i);
                list.add(resource);
            }
            return list;
        } catch (JSONException e) {
            // One malformed item fails the whole parse, so a partial list is never returned.
            return null;
        }
    }

    /** Results of the workers below are posted here, so callbacks run on the main thread. */
    static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Set by load before its worker starts; while it is true, further load calls return at once.
     */
    boolean loading;
    private Context appContext;
    /**
     * load walks a copy of this list, so a listener may add or remove listeners from inside its
     * callback.
     */
    private final List<LoadListener> loadListeners = new ArrayList<>();

    public interface LoadCallback {
        void onLoaded(Context context, List<Resource> list, UserInfo userInfo);

        void onLoadFailed();
    }

    public interface LoadListener {
        void onLoadStart();

        void onLoadFinish();
    }

    /** Told when a sync started with load ends. */
    public interface SyncCallback {
        void onComplete(boolean success);
    }

    public interface CollectCallback {
        void onCollectStart();

        void onCollectFinished(Context context, boolean success, String message);
    }

    /** resource: the user's entry of what was checked (null when he has none); collectInfo: the folder it is in. */
    public interface CollectCheckListener {
        void onCollectCheck(String url, String puid, Resource resource, Resource collectInfo);
    }

    /** isInitialize: the user has subscribed to it. */
    public interface DescribeStateListener {
        void onDescribeStateChanged(String url, String puid, boolean isInitialize);
    }

    /** onCancel tells the local step's result, onResult the server's. */
    public interface CopyCallback {
        void onStart();

        void onCancel(Context context, List<Resource> resources, boolean success, String message);

        void onResult(Context context, List<Resource> resources, boolean success, String message);
    }

    /** onResult tells the local step's result, onComplete the server's; userId is whose it was. */
    public interface SubscribeListener {
        void onResult(boolean result, String message, String userId, List<Resource> resources);

        void onComplete(boolean result, String message, String userId, List<Resource> resources);

        void onPrepare(List<Resource> resources);
    }

    public interface RemoveListener {
        void onLocalResult(Resource resource, Object tag, boolean success, String message);

        void onRemoteResult(Resource resource, Object tag, boolean success, String message);
    }

    public boolean isLoading() {
        return loading;
    }

    public void addLoadListener(LoadListener listener) {
        loadListeners.add(listener);
    }

    public void removeLoadListener(LoadListener listener) {
        loadListeners.remove(listener);
    }

    /** Fetches the signed-in user's list and hands it to the callback on the main thread. */
    public void loadResources(final Context context, final LoadCallback callback) {
        final UserInfo user = LoginManager.getInstance(context).getCurrentUser();
        // With nobody signed in the callback is never called, neither onLoaded nor onLoadFailed.
        if (user == null) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<Resource> list = parseResources(HttpUtil.getString(ApiUrls.getResourceListUrl(user.getId()), true), user.getId());
                // Posted to the main thread so both callback methods run there; a null list from
                // parseResources selects onLoadFailed.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (list == null) {
                            callback.onLoadFailed();
                        } else {
                            callback.onLoaded(context, list, user);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Syncs the loaded list with the server, one sync at a time: load listeners hear the start
     * and the end, the callback whether it worked.
     */
    public void load(Context context, SyncCallback callback) {
        final UserInfo user = LoginManager.getInstance(context).getCurrentUser();
        // A call made while a sync is running returns silently, and its callback is never told
        // anything.
        if (user == null || loading) {
            return;
        }
        loading = true;
        // Listeners hear onLoadStart on the caller's thread, before the worker is started.
        for (LoadListener listener : new ArrayList<>(loadListeners)) {
            listener.onLoadStart();
        }
        final LoadRequest request = new LoadRequest(this, callback);
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<Resource> list = parseResources(HttpUtil.getString(ApiUrls.getResourceListUrl(user.getId()), true), user.getId());
                final Result result = new Result();
                // Status 1 means the list parsed and 0 means it failed; LoadDoneTask receives it
                // along with the request that holds the callback.
                result.setStatus(list == null ? 0 : 1);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A failed sync keeps the entries loaded earlier.
                        if (list != null) {
                            resources.clear();
                            resources.addAll(list);
                        }
                        // LoadDoneTask runs directly on the main thread, so the callback is told
                        // before any listener's onLoadFinish.
                        new LoadDoneTask(request, result).run();
                        for (LoadListener listener : new ArrayList<>(loadListeners)) {
                            listener.onLoadFinish();
                        }
                    }
                });
            }
        }).start();
    }

    /** Keeps a copy of the resource in the user's folder on the device. */
    public void collect(Context context, Resource resource, long folderId, CollectCallback callback,
            String successMessage, String failureMessage) {
        UserInfo user = LoginManager.getInstance(context).getCurrentUser();
        if (user == null) {
            return;
        }
        // The callback may be null; FolderSaveTask is still started.
        if (callback != null) {
            callback.onCollectStart();
        }
        // The worker gets the application context for its background work.
        new Thread(new FolderSaveTask(this, context.getApplicationContext(), user, resource, callback,
                successMessage, folderId, failureMessage)).start();
    }

    /** Copies the resource into the user's top folder on the device, then adds it on the server. */
    public void subscribe(Context context, Resource resource, CopyCallback callback) {
        UserInfo user = LoginManager.getInstance(context).getCurrentUser();
        if (user == null) {
            return;
        }
        if (callback != null) {
            callback.onStart();
        }
        // Folder id -1 stands for the user's top folder, as in the comment above.
        new Thread(new FolderCopyTask(this, resource, context.getApplicationContext(), context, callback,
                user.getId(), -1, user.getUnitId())).start();
    }

    public void unsubscribe(Context context, Resource resource, SubscribeListener listener) {
        List<Resource> list = new ArrayList<>();
        list.add(resource);
        delete(context, list, listener);
    }

    /** Deletes the entries of the signed-in user on the device, then on the server. */
    public void delete(Context context, final List<Resource> list, SubscribeListener listener) {
        final UserInfo user = LoginManager.getInstance(context).getCurrentUser();
        if (user == null) {
            return;
        }
        // The DAO is obtained on the caller's thread; only the row deletes run on the worker.
        final ResourceDao dao = ResourceDao.getInstance(context);
        final DeleteRequest request = new DeleteRequest(list, this, listener, user);
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (Resource resource : list) {
                    // Each entry is deleted from the local store by user id, cataid and key.
                    dao.delete(user.getId(), resource.getCataid(), resource.getKey());
                }
                // DeleteDoneTask gets its own copy of the list, so later changes to the caller's
                // list do not reach it.
                mainHandler.post(new DeleteDoneTask(request, new ArrayList<>(list)));
            }
        }).start();
    }

    /** Removes one entry of the signed-in user on the device, then on the server. */
    public void remove(Activity activity, final Resource resource, Object tag, RemoveListener listener) {
        final UserInfo user = LoginManager.getInstance(activity).getCurrentUser();
        if (user == null) {
            return;
        }
        final ResourceDao dao = ResourceDao.getInstance(activity);
        final RemoveRequest request = new RemoveRequest(activity, listener, resource, tag, this, user.getId());
        new Thread(new Runnable() {
            @Override
            public void run() {
                dao.delete(user.getId(), resource.getCataid(), resource.getKey());
                List<Resource> pending = new ArrayList<>();
                pending.add(resource);
                mainHandler.post(new NotifyRemovedTask(request, pending));
            }
        }).start();
    }

    /**
     * Removes the entry from the shared list, then tells ResourceRefresher's listeners, such as
     * ResourceFragment, which rebuilds its rows.
     */
    void notifyRemoved(Resource resource) {
        List<Resource> list = new ArrayList<>();
        list.add(resource);
        evict(cache, list);
        notifyChanged();
    }

    void notifyChanged() {
        ResourceRefresher.getInstance().notifyResourceChanged();
    }

    /** Drops from the list every entry with the cataid and key of one of gone. */
    static void evict(List<Resource> list, List<Resource> gone) {
        // Locks on the list itself, the lock Collections.synchronizedList uses, so this iteration
        // and removal do not interleave with the list's own synchronized calls.
        synchronized (list) {
            for (java.util.Iterator<Resource> it = list.iterator(); it.hasNext(); ) {
                Resource r = it.next();
                for (Resource g : gone) {
                    if (StringUtil.isEqual(r.getCataid(), g.getCataid()) && StringUtil.isEqual(r.getKey(), g.getKey())) {
                        it.remove();
                        // Once one entry of gone matches, the current element is removed and the
                        // next element is checked.
                        break;
                    }
                }
            }
        }
    }

    /** A subject of the user's own was deleted on the server: its subject list drops it. */
    static void notifySubjectDeleted(final Resource resource) {
        // Posted, so the deletion notice runs on the main thread even when it is called from a
        // worker.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                ResourceOperationManager.getInstance().notifyResourceDeleted(resource);
            }
        });
    }

    /** Deletes one entry as delete does; the callback hears the local step, then the server's. */
    public void removeResource(Resource resource, final CopyCallback callback) {
        // This is the context stored by the last getInstance(context) call.
        final Context context = appContext;
        List<Resource> list = new ArrayList<>();
        list.add(resource);
        if (callback != null) {
            callback.onStart();
        }
        // The local delete result is passed to onCancel and the server's result to onResult.
        delete(context, list, new SubscribeListener() {
            @Override
            public void onResult(boolean result, String message, String userId, List<Resource> resources) {
                if (callback != null) {
                    callback.onCancel(context, resources, result, message);
                }
            }

            @Override
            public void onComplete(boolean result, String message, String userId, List<Resource> resources) {
                if (callback != null) {
                    callback.onResult(context, resources, result, message);
                }
            }

            @Override
            public void onPrepare(List<Resource> resources) {
            }
        });
    }

    /** Tells the listener the user's entry of the resource (by cataid and key) and the folder it is in. */
    public void checkCollect(Context context, Resource resource, CollectCheckListener listener) {
        // Looks in the loaded list first, then in the local store.
        Resource collected = find(context, resource);
        Resource folder = null;
        if (collected != null) {
            // When the entry exists but no folder matches, the listener gets a fresh root as the
            // folder.
            folder = ResourceUtils.createRootResource();
            for (Resource r : resources) {
                // Folder entries carry cataid "100000017"; one matches when its folder info's cfid
                // equals the entry's cfid, so an entry with cfid 12 matches the folder whose info
                // holds 12. The loop does not stop at a match, so the last matching folder wins.
                if ("100000017".equals(r.getCataid()) && ResourceUtils.getFolderInfo(r) != null
                        && Long.valueOf(collected.getCfid()).equals(ResourceUtils.getFolderInfo(r).getCfid())) {
                    folder = r;
                }
            }
        }
        // puid is the owner of the found entry, or null when the user has none.
        listener.onCollectCheck(resource.getKey(), collected == null ? null : collected.getOwner(), collected, folder);
    }

    public void checkDescribe(Context context, Resource resource, DescribeStateListener listener) {
        // The flag is true whenever find locates an entry in memory or in the local store.
        listener.onDescribeStateChanged(resource.getKey(), LoginManager.getInstance(context).getCurrentUserId(),
                find(context, resource) != null);
    }

    /** Subscribes the user to the resource (kept in his root folder). */
    public void describe(Context context, final Resource resource, final DescribeStateListener listener) {
        // Uses folder -1 with no messages; when the save ends, the state is checked again, so the
        // listener hears what was actually stored.
        collect(context, resource, -1, new CollectCallback() {
            @Override
            public void onCollectStart() {
            }

            @Override
            public void onCollectFinished(Context context, boolean success, String message) {
                checkDescribe(context, resource, listener);
            }
        }, null, null);
    }

    private Resource find(Context context, Resource resource) {
        // A match needs a non-null cataid and key, both equal to those of the given resource.
        for (Resource r : resources) {
            if (r.getCataid() != null && r.getCataid().equals(resource.getCataid()) && r.getKey() != null
                    && r.getKey().equals(resource.getKey())) {
                return r;
            }
        }
        // Falls back to the local store for the current user id; its result may be null.
        return ResourceDao.getInstance(context).find(LoginManager.getInstance(context).getCurrentUserId(),
                resource.getCataid(), resource.getKey());
    }

    /** Loads the resources again. */
    public void refresh(Context context) {
        // Uses the listener-less loadResources, so only ResourceRefresher's listeners hear the
        // result.
        loadResources(context);
    }

    /** Unsubscribes as removeResource does; the callback hears the local step, then the server's. */
    public void unsubscribe(final Context context, Resource resource, final CopyCallback callback) {
        List<Resource> list = new ArrayList<>();
        list.add(resource);
        // Unlike removeResource, this overload calls the callback without a null check, so it must
        // be non-null.
        callback.onStart();
        delete(context, list, new SubscribeListener() {
            @Override
            public void onResult(boolean result, String message, String userId, List<Resource> resources) {
                callback.onCancel(context, resources, result, message);
            }

            @Override
            public void onComplete(boolean result, String message, String userId, List<Resource> resources) {
                callback.onResult(context, resources, result, message);
            }

            @Override
            public void onPrepare(List<Resource> resources) {
            }
        });
    }
}
