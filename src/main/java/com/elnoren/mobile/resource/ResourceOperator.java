package com.elnoren.mobile.resource;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.login.LoginManager;
import com.fanzhou.util.HttpUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's resources as the resource screens work on them; here the load of the user's courses
 * (resources of cataid 100000002), told to a CourseLoadListener on the main thread.
 */
public class ResourceOperator {

    private static ResourceOperator instance;

    private final Handler handler = new Handler(Looper.getMainLooper());

    public static synchronized ResourceOperator getInstance() {
        if (instance == null) {
            instance = new ResourceOperator();
        }
        return instance;
    }

    /** Told when a course load starts and, with the courses (empty on a failure), when it ends. */
    public interface CourseLoadListener {
        void onLoadStart();

        void onLoadComplete(List<Resource> list);
    }

    public void loadCourses(Context context, final CourseLoadListener listener) {
        listener.onLoadStart();
        final String uid = LoginManager.getInstance(context).getUid();
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<Resource> list = parseCourses(HttpUtil.getString(ApiUrls.getCourseListUrl(uid), true));
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onLoadComplete(list);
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

    /** Loads the user's resources again (see ResourceManager). */
    public void refresh(Context context) {
        ResourceManager.getInstance(context).loadResources(context);
    }
}
