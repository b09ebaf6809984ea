package com.elnoren.mobile.resource;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.login.LoginManager;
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

    /** Told when a collect starts and how it ended. */
    public interface CollectCallback {
        void onCollectStart();

        void onCollectFinished(Context context, boolean success, String resKey);
    }

    /** Loads the resources again. */
    public void refresh(Context context) {
        loadResources(context);
    }

    /**
     * Adds the resource to the signed-in user's resources, in the folder cfid, on the resource
     * server; okMsg or failMsg, when given, is shown as a toast.
     */
    public void collect(final Context context, final Resource resource, final long cfid, final CollectCallback callback,
                        final String okMsg, final String failMsg) {
        if (callback != null) {
            callback.onCollectStart();
        }
        final String uid = LoginManager.getInstance(context).getUid();
        final java.util.List<org.apache.http.NameValuePair> params = new ArrayList<>();
        params.add(new org.apache.http.message.BasicNameValuePair("resinfo", com.fanzhou.common.GsonHelper.getInstance().toJson(resource)));
        new Thread(new Runnable() {
            @Override
            public void run() {
                String response = HttpUtil.post(ApiUrls.getAddSubscriptionUrl(uid, cfid, 0), params);
                boolean ok;
                try {
                    ok = response != null && new JSONObject(response).optInt("result") == 1;
                } catch (JSONException e) {
                    ok = false;
                }
                final boolean success = ok;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        String msg = success ? okMsg : failMsg;
                        if (msg != null) {
                            com.fanzhou.util.ToastUtil.show(context, msg);
                        }
                        if (callback != null) {
                            callback.onCollectFinished(context, success, resource.getKey());
                        }
                    }
                });
            }
        }).start();
    }
}
