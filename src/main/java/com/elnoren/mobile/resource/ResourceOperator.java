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
 * The user's resources as the resource screens work on them; here the load of the user's courses
 * and folders (cataid 100000002, 100000017), told to the CourseLoadListeners on the main thread.
 */
public class ResourceOperator {

    private static ResourceOperator instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<CourseLoadListener> loadListeners = new ArrayList<>();

    public static synchronized ResourceOperator getInstance() {
        if (instance == null) {
            instance = new ResourceOperator();
        }
        return instance;
    }

    public interface CourseLoadListener {
        void onResourcesReady(List<Resource> resources);

        void onCheckDone();
    }

    public void addLoadListener(CourseLoadListener listener) {
        loadListeners.add(listener);
    }

    public void removeLoadListener(CourseLoadListener listener) {
        loadListeners.remove(listener);
    }

    /** Loads the user's courses and folders; the listeners get them on the main thread. */
    public void reload(Context context) {
        final UserInfo user = LoginManager.getInstance(context).getCurrentUser();
        if (user == null) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<Resource> courses = parseCourses(HttpUtil.getString(ApiUrls.getResourceListUrl(user.getId()), true));
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        for (CourseLoadListener listener : new ArrayList<>(loadListeners)) {
                            listener.onResourcesReady(new ArrayList<>(courses));
                            listener.onCheckDone();
                        }
                    }
                });
            }
        }).start();
    }

    private static List<Resource> parseCourses(String response) {
        List<Resource> list = new ArrayList<>();
        try {
            JSONObject json = new JSONObject(response);
            JSONArray array = json.optInt("result") == 1 ? json.getJSONArray("channelList") : new JSONArray();
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                if (!"100000002".equals(item.optString("cataid")) && !"100000017".equals(item.optString("cataid"))) {
                    continue;
                }
                Resource resource = new Resource();
                resource.setCataid(item.optString("cataid"));
                resource.setKey(item.optString("key"));
                resource.setContent(item.getJSONObject("content").toString());
                list.add(resource);
            }
        } catch (JSONException | NullPointerException e) {
            list.clear();
        }
        return list;
    }

    public void refresh(Context context) {
        reload(context);
    }
}
