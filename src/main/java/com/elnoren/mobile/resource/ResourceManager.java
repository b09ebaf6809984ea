package com.elnoren.mobile.resource;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.login.LoginManager;
import com.elnoren.mobile.resource.dao.ResourceDao;
import com.elnoren.mobile.user.UserInfo;
import com.fanzhou.util.HttpUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The signed-in user's resources, loaded from the resource server. A finished load is told to
 * ResourceRefresher's listeners on the main thread.
 */
public class ResourceManager {

    private static ResourceManager instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private volatile List<Resource> resources = new ArrayList<>();

    public static synchronized ResourceManager getInstance() {
        if (instance == null) {
            instance = new ResourceManager();
        }
        return instance;
    }

    public static ResourceManager getInstance(Context context) {
        return getInstance();
    }

    public List<Resource> getResources() {
        return resources;
    }

    /** Loads the signed-in user's resources on a worker thread; nothing when nobody is signed in. */
    public void loadResources(Context context) {
        final UserInfo user = LoginManager.getInstance(context).getCurrentUser();
        if (user == null) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                String response = HttpUtil.getString(ApiUrls.getResourceListUrl(user.getId()), true);
                final List<Resource> list = parseResources(response, user.getId());
                if (list == null) {
                    return;
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        resources = list;
                        ResourceRefresher.getInstance().notifyResourceChanged();
                    }
                });
            }
        }).start();
    }

    private static List<Resource> parseResources(String response, String owner) {
        if (response == null) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(response);
            if (json.optInt("result") != 1) {
                return null;
            }
            List<Resource> list = new ArrayList<>();
            JSONArray array = json.getJSONArray("channelList");
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                Resource resource = new Resource();
                resource.setCataid(item.optString("cataid"));
                resource.setKey(item.optString("key"));
                resource.setContent(item.getJSONObject("content").toString());
                resource.setCfid(item.optLong("cfid", -1));
                resource.setOwner(owner);
                resource.setOrder(i);
                list.add(resource);
            }
            return list;
        } catch (JSONException e) {
            return null;
        }
    }

    /** Adds the resource to the signed-in user's list, on the server and in the database. */
    public void subscribe(Activity activity, Resource resource, CopyCallback callback) {
        change(activity, ApiUrls.getSubscribeUrl(), resource, true, callback);
    }

    /** Removes the resource from the signed-in user's list, on the server and in the database. */
    public void unsubscribe(Activity activity, Resource resource, CopyCallback callback) {
        change(activity, ApiUrls.getUnsubscribeUrl(), resource, false, callback);
    }

    private void change(Activity activity, final String url, final Resource resource, final boolean add,
            final CopyCallback callback) {
        final Context context = activity.getApplicationContext();
        final UserInfo user = LoginManager.getInstance(context).getCurrentUser();
        callback.onStart();
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean success = false;
                String message = "";
                if (user != null) {
                    String response = HttpUtil.post(url, ApiUrls.buildParams(
                            new String[]{"uid", "cataid", "key", "cfid", "content"},
                            new String[]{user.getId(), resource.getCataid(), resource.getKey(),
                                    String.valueOf(resource.getCfid()), resource.getContent()}));
                    try {
                        JSONObject json = new JSONObject(response);
                        success = json.optInt("result") == 1;
                        message = json.optString("errorMsg");
                    } catch (JSONException | NullPointerException e) {
                        message = e.getMessage();
                    }
                }
                if (success) {
                    ResourceDao dao = ResourceDao.getInstance(context);
                    dao.delete(user.getId(), resource.getCataid(), resource.getKey());
                    if (add) {
                        resource.setOwner(user.getId());
                        dao.insert(resource);
                    }
                }
                final boolean result = success;
                final String msg = message;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        List<Resource> list = new ArrayList<>();
                        list.add(resource);
                        callback.onResult(context, list, result, msg);
                    }
                });
            }
        }).start();
    }

    /** Told of a change to the user's resources, on the main thread. */
    public interface CopyCallback {
        void onStart();

        void onResult(Context context, List<Resource> resources, boolean success, String message);

        void onCancel(Context context, List<Resource> resources, boolean success, String message);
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

    /** Keeps the resource among the signed-in user's resources, in folder folderId (-1: the root). */
    public void collect(final Context context, Resource resource, long folderId, final CollectCallback callback,
            final String successMessage, String failureMessage) {
        UserInfo user = LoginManager.getInstance(context).getCurrentUser();
        if (user == null) {
            return;
        }
        if (callback != null) {
            callback.onCollectStart();
        }
        if (find(resource) == null) {
            resource.setCfid(folderId);
            resource.setOwner(user.getId());
            resources.add(resource);
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                ResourceRefresher.getInstance().notifyResourceChanged();
                if (callback != null) {
                    callback.onCollectFinished(context, true, successMessage);
                }
            }
        });
    }

    /** Tells the listener the user's entry of the resource (by cataid and key) and the folder it is in. */
    public void checkCollect(Context context, Resource resource, CollectCheckListener listener) {
        Resource collected = find(resource);
        Resource folder = null;
        if (collected != null) {
            folder = ResourceUtils.createRootResource();
            for (Resource r : resources) {
                if ("100000017".equals(r.getCataid()) && ResourceUtils.getFolderInfo(r) != null
                        && Long.valueOf(collected.getCfid()).equals(ResourceUtils.getFolderInfo(r).getCfid())) {
                    folder = r;
                }
            }
        }
        listener.onCollectCheck(resource.getKey(), collected == null ? null : collected.getOwner(), collected, folder);
    }

    public void checkDescribe(Context context, Resource resource, DescribeStateListener listener) {
        listener.onDescribeStateChanged(resource.getKey(), LoginManager.getInstance(context).getCurrentUserId(),
                find(resource) != null);
    }

    /** Subscribes the user to the resource (kept in his root folder). */
    public void describe(Context context, Resource resource, DescribeStateListener listener) {
        collect(context, resource, -1, null, null, null);
        checkDescribe(context, resource, listener);
    }

    private Resource find(Resource resource) {
        for (Resource r : resources) {
            if (r.getCataid() != null && r.getCataid().equals(resource.getCataid()) && r.getKey() != null
                    && r.getKey().equals(resource.getKey())) {
                return r;
            }
        }
        return null;
    }
}
