/*
 * Keeps one shared instance that loads the current user's courses and folders and passes delete
 * and move requests on to ResourceOperationManager. reload fetches and parses the resource list on
 * a new thread and keeps only the entries whose cataid is the course constant or CATA_ID_17. It
 * stores them in ResourceCache only when parsing reported status 1, then posts them to every load
 * listener on the main thread. The notify methods fan events out to the registered operation
 * callbacks; nothing in this class calls them itself, so callers decide when listeners hear of a
 * change.
 */
package com.elnoren.mobile.resource;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.login.LoginManager;
import com.elnoren.mobile.resource.dao.ResourceCache;
import com.elnoren.mobile.user.UserInfo;
import com.fanzhou.loader.Result;
import com.fanzhou.util.HttpUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's courses and their folders, from the resource list: loads them, deletes and moves
 * them on the server (through ResourceOperationManager's requests) and tells its listeners of changes.
 */
public class ResourceOperator {

    /**
     * Relayed one-to-one from ResourceOperationManager's OperationCallback by request(): onStart
     * as is, and onFinish as onResult.
     */
    public interface ResourceRequestCallback {
        void onStart(Resource resource);

        void onResult(Resource resource, Result result);
    }

    public interface ResourceOperationCallback {
        void onResourcesRemoved(Resource folder, List<Resource> resources);

        void onResourcesDeleted(List<Resource> resources);

        void onResourceReplaced(Resource key, Resource newResource);

        void onMoveFinished(Resource destFolder, List<Resource> resources);

        void onResourceProcessed(Resource resource);

        void onOperationDone();
    }

    public interface CourseLoadListener {
        /** The loaded courses and folders. */
        void onResourcesReady(List<Resource> resources);

        /** The user is checked and the load starts. */
        void onCheckDone();
    }

    /**
     * Created eagerly when the class loads, so getInstance needs no locking.
     */
    private static final ResourceOperator instance = new ResourceOperator();

    /**
     * Bound to the main looper so that reload's results reach listeners on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<CourseLoadListener> loadListeners = new ArrayList<>();
    private final List<ResourceOperationCallback> callbacks = new ArrayList<>();

    public static ResourceOperator getInstance() {
        return instance;
    }

    public static Resource createRoot() {
        return ResourceOperationManager.createRootResource();
    }

    public static void buildTree(Resource root, List<Resource> list) {
        ResourceOperationManager.buildResourceTree(root, list);
    }

    public static Resource findResource(Resource root, String cataid, String key) {
        return ResourceOperationManager.findResource(root, cataid, key);
    }

    public void addLoadListener(CourseLoadListener listener) {
        loadListeners.add(listener);
    }

    public void removeLoadListener(CourseLoadListener listener) {
        loadListeners.remove(listener);
    }

    public void addOperationCallback(ResourceOperationCallback callback) {
        callbacks.add(callback);
    }

    public void removeOperationCallback(ResourceOperationCallback callback) {
        callbacks.remove(callback);
    }

    /** Loads the user's courses and folders; the listeners get them on the main thread. */
    public void reload(Context context) {
        // With no logged-in user nothing happens: listeners get neither onCheckDone nor a load.
        final UserInfo user = LoginManager.getInstance(context).getCurrentUser();
        if (user == null) {
            return;
        }
        // Built on the calling thread from the passed context and then used by the worker thread.
        final ResourceCache cache = new ResourceCache(context);
        // Loops over a copy so a listener that removes itself in onCheckDone does not break the
        // iteration.
        for (CourseLoadListener listener : new ArrayList<>(loadListeners)) {
            listener.onCheckDone();
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<Resource> all = new ArrayList<>();
                // The request and parsing run here, off the main thread; the parser fills all, and
                // status is its result code.
                int status = ResourceParser.parseChannelList(HttpUtil.getString(ApiUrls.getResourceListUrl(user.getPuid())), all);
                final List<Resource> courses = new ArrayList<>();
                for (Resource resource : all) {
                    // Each kept course or folder is stamped with the user's id as owner before it
                    // is cached or handed out.
                    if (CataidConstants.CATA_COURSE.equals(resource.getCataid()) || CataidConstants.CATA_ID_17.equals(resource.getCataid())) {
                        resource.setOwner(user.getId());
                        courses.add(resource);
                    }
                }
                // Only status 1 replaces the user's cached list. With any other status the cache
                // keeps its previous entries, but listeners are still told below with whatever was
                // parsed.
                if (status == 1) {
                    cache.saveResources(user.getId(), courses);
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        for (CourseLoadListener listener : new ArrayList<>(loadListeners)) {
                            // Each listener gets its own copy, so one listener changing its list
                            // does not affect another.
                            listener.onResourcesReady(new ArrayList<>(courses));
                        }
                    }
                });
            }
        }).start();
    }

    public void refresh(Context context) {
        reload(context);
    }

    public void deleteResources(Context context, List<Resource> resources, ResourceRequestCallback callback) {
        ResourceOperationManager.getInstance().deleteResources(context, resources, request(callback));
    }

    public void moveResources(Context context, Resource destFolder, List<Resource> resources, ResourceRequestCallback callback) {
        ResourceOperationManager.getInstance().moveResources(context, destFolder, resources, request(callback));
    }

    /**
     * Wraps a ResourceRequestCallback as the manager's OperationCallback, passing onStart through
     * and mapping onFinish to onResult.
     */
    private static ResourceOperationManager.OperationCallback request(final ResourceRequestCallback callback) {
        return new ResourceOperationManager.OperationCallback() {
            @Override
            public void onStart(Resource resource) {
                callback.onStart(resource);
            }

            @Override
            public void onFinish(Resource resource, Result result) {
                callback.onResult(resource, result);
            }
        };
    }

    public void notifyDataChanged() {
        for (ResourceOperationCallback callback : new ArrayList<>(callbacks)) {
            callback.onOperationDone();
        }
    }

    /** The resources left their folder for destFolder. */
    public void notifyMoved(Resource destFolder, List<Resource> resources) {
        // Each callback hears onResourcesRemoved before onMoveFinished, and both calls get the
        // destination folder.
        for (ResourceOperationCallback callback : new ArrayList<>(callbacks)) {
            callback.onResourcesRemoved(destFolder, resources);
            callback.onMoveFinished(destFolder, resources);
        }
    }

    public void notifyResourceReplaced(Resource key, Resource newResource) {
        for (ResourceOperationCallback callback : new ArrayList<>(callbacks)) {
            callback.onResourceReplaced(key, newResource);
        }
    }

    public void notifyResourcesDeleted(List<Resource> resources) {
        for (ResourceOperationCallback callback : new ArrayList<>(callbacks)) {
            callback.onResourcesDeleted(resources);
        }
    }
}
