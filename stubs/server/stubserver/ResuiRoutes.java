/*
 * Stand-in paths of the subscriptions: a user's list a page at a time, subscribe and unsubscribe,
 * and one resource's detail. Each user's list and the published resources are held here in memory.
 */
package stubserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ResuiRoutes {

    /** Each user's subscriptions, in the order subscribed: cataid, key and content (JSON text). */
    private final Map<String, List<JSONObject>> subscriptions = new ConcurrentHashMap<>();
    /** Every resource known, by cataid + "/" + key. */
    private final Map<String, JSONObject> catalogue = new ConcurrentHashMap<>();

    public static ResuiRoutes register(StubServer s) {
        ResuiRoutes routes = new ResuiRoutes();
        s.route("api.example/apis/resource/getSubscriptionList", routes::page);
        s.route("api.example/apis/resource/subscribe", routes::subscribe);
        s.route("api.example/apis/resource/unsubscribe", routes::unsubscribe);
        s.route("api.example/apis/resource/getResource", routes::detail);
        return routes;
    }

    /** Makes a resource known, so that it can be looked up and subscribed. */
    public JSONObject publish(String cataid, String key, JSONObject content) throws JSONException {
        JSONObject resource = new JSONObject().put("cataid", cataid).put("key", key).put("content", content.toString());
        catalogue.put(cataid + "/" + key, resource);
        return resource;
    }

    /** Adds a known resource to a user's list, as the app's subscribe does. */
    public void subscribe(String uid, String cataid, String key, JSONObject content) throws JSONException {
        JSONObject resource = publish(cataid, key, content);
        List<JSONObject> list = subscriptions.computeIfAbsent(uid, k -> new ArrayList<>());
        synchronized (list) {
            remove(list, cataid, key);
            list.add(resource);
        }
    }

    /** The keys of a user's list, in order. */
    public List<String> keysOf(String uid) {
        List<String> keys = new ArrayList<>();
        for (JSONObject resource : subscriptions.getOrDefault(uid, new ArrayList<>())) {
            keys.add(resource.optString("key"));
        }
        return keys;
    }

    private String page(StubServer.Request request) throws JSONException {
        List<JSONObject> list = subscriptions.getOrDefault(String.valueOf(request.param("uid")), new ArrayList<>());
        int page = Integer.parseInt(request.param("page"));
        int size = Integer.parseInt(request.param("pageSize"));
        if (page < 1 || size < 1) {
            return new JSONObject().put("result", 0).put("errorMsg", "bad page").toString();
        }
        JSONArray items = new JSONArray();
        synchronized (list) {
            for (int i = (page - 1) * size; i < Math.min(list.size(), page * size); i++) {
                items.put(list.get(i));
            }
        }
        int pageCount = Math.max(1, (list.size() + size - 1) / size);
        JSONObject data = new JSONObject().put("pageCount", pageCount)
                .put("lastRequestTime", System.currentTimeMillis()).put("list", items);
        return new JSONObject().put("result", 1).put("data", data).toString();
    }

    private String subscribe(StubServer.Request request) throws JSONException {
        String uid = request.param("uid");
        if (uid == null || request.param("key") == null || request.param("cataid") == null) {
            return new JSONObject().put("result", 0).put("errorMsg", "missing fields").toString();
        }
        String content = request.param("content");
        subscribe(uid, request.param("cataid"), request.param("key"),
                new JSONObject(content == null || content.isEmpty() ? "{}" : content));
        return new JSONObject().put("result", 1).toString();
    }

    private String unsubscribe(StubServer.Request request) throws JSONException {
        List<JSONObject> list = subscriptions.get(String.valueOf(request.param("uid")));
        boolean removed = false;
        if (list != null) {
            synchronized (list) {
                removed = remove(list, request.param("cataid"), request.param("key"));
            }
        }
        return removed ? new JSONObject().put("result", 1).toString()
                : new JSONObject().put("result", 0).put("errorMsg", "not subscribed").toString();
    }

    private String detail(StubServer.Request request) throws JSONException {
        JSONObject resource = catalogue.get(request.param("cataid") + "/" + request.param("key"));
        if (resource == null) {
            return new JSONObject().put("result", 0).put("errorMsg", "no such resource").toString();
        }
        JSONObject msg = new JSONObject(resource.toString());
        msg.put("content", new JSONObject(resource.getString("content")));
        return new JSONObject().put("result", 1).put("msg", msg).toString();
    }

    private static boolean remove(List<JSONObject> list, String cataid, String key) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).optString("cataid").equals(cataid) && list.get(i).optString("key").equals(key)) {
                list.remove(i);
                return true;
            }
        }
        return false;
    }
}
