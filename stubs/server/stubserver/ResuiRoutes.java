/*
 * Stand-in paths of the subscriptions: a user's list a page at a time and one resource's detail.
 * The lists are MainRoutes' resource lists, kept in memory.
 */
package stubserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ResuiRoutes {

    /** Each user's list, in order: cataid, key, cfid and content (a JSON object). */
    private final Map<String, JSONArray> lists;

    private ResuiRoutes(MainRoutes main) {
        lists = main.resources;
    }

    public static ResuiRoutes register(StubServer s) {
        ResuiRoutes routes = new ResuiRoutes(s.main);
        s.route("api.example/apis/resource/getSubscriptionList", routes::page);
        s.route("api.example/apis/resource/getResource", routes::detail);
        return routes;
    }

    /** The keys of a user's list, in order. */
    public List<String> keysOf(String uid) {
        List<String> keys = new ArrayList<>();
        JSONArray list = lists.get(uid);
        for (int i = 0; list != null && i < list.length(); i++) {
            keys.add(list.optJSONObject(i).optString("key"));
        }
        return keys;
    }

    /** The page of the list, its content as JSON text, and how many pages there are. */
    private synchronized String page(StubServer.Request request) throws JSONException {
        JSONArray list = lists.getOrDefault(String.valueOf(request.param("uid")), new JSONArray());
        int page = Integer.parseInt(request.param("page"));
        int size = Integer.parseInt(request.param("pageSize"));
        if (page < 1 || size < 1) {
            return new JSONObject().put("result", 0).put("errorMsg", "bad page").toString();
        }
        JSONArray items = new JSONArray();
        for (int i = (page - 1) * size; i < Math.min(list.length(), page * size); i++) {
            JSONObject item = new JSONObject(list.getJSONObject(i).toString());
            items.put(item.put("content", item.getJSONObject("content").toString()));
        }
        JSONObject data = new JSONObject().put("pageCount", Math.max(1, (list.length() + size - 1) / size))
                .put("lastRequestTime", System.currentTimeMillis()).put("list", items);
        return new JSONObject().put("result", 1).put("data", data).toString();
    }

    /** Looks the resource up in every user's list. */
    private synchronized String detail(StubServer.Request request) throws JSONException {
        for (JSONArray list : lists.values()) {
            for (int i = 0; i < list.length(); i++) {
                JSONObject item = list.getJSONObject(i);
                if (item.optString("cataid").equals(request.param("cataid"))
                        && item.optString("key").equals(request.param("key"))) {
                    return new JSONObject().put("result", 1).put("msg", item).toString();
                }
            }
        }
        return new JSONObject().put("result", 0).put("errorMsg", "no such resource").toString();
    }
}
