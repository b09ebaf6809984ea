/*
 * Stand-in paths of the resource server: deleting a subject, and moving, deleting, removing,
 * renaming and updating entries of a user's resource list. The lists are MainRoutes' (keyed by
 * the user's uid, which is also the puid here), so the list path answers what these changed.
 */
package stubserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class ResourceRoutes {

    private final Map<String, JSONArray> lists;
    private final Map<String, JSONObject> collected = new java.util.concurrent.ConcurrentHashMap<>();

    private ResourceRoutes(MainRoutes main) {
        this.lists = main.resources;
    }

    static ResourceRoutes register(StubServer s) {
        ResourceRoutes r = new ResourceRoutes(s.main);
        String api = "api.example/apis/resource/";
        s.route(api + "deleteSubject", q -> r.drop(Arrays.asList(String.valueOf(q.param("key"))), "专题不存在"));
        s.route(api + "deleteResources", q -> r.drop(ids(q), "资源不存在"));
        s.route(api + "removeResources", q -> r.drop(ids(q), "资源不存在"));
        s.route(api + "moveResources", q -> r.setCfid(q.param("creatorId"), ids(q), q.param("cfid")));
        s.route(api + "renameResource", q -> r.setCfid(q.param("creatorId"), Arrays.asList(String.valueOf(q.param("id"))), q.param("cfid")));
        s.route(api + "updateResource", q -> r.setCfid(q.param("creatorId"), Arrays.asList(String.valueOf(q.param("id"))), q.param("cfid")));
        s.route(api + "addResource", r::add);
        s.route(api + "addCollect", r::collect);
        s.route(api + "deleteResource", r::deleteEntries);
        return r;
    }

    /** Adds the sent entry to the user's list (replacing the one with its cataid and key). */
    private synchronized String add(StubServer.Request q) throws JSONException {
        JSONArray list = lists.computeIfAbsent(String.valueOf(q.param("uid")), k -> new JSONArray());
        removeFrom(list, q.param("cataid"), q.param("key"));
        JSONObject item = new JSONObject().put("cataid", q.param("cataid")).put("key", q.param("key"))
                .put("cfid", Long.parseLong(q.param("cfid"))).put("content", new JSONObject(q.param("content")));
        list.put(item);
        JSONObject msg = new JSONObject(item.toString()).put("norder", list.length() - 1);
        return new JSONObject().put("result", 1).put("msg", msg).toString();
    }

    /** Keeps a collected resource once, by cataid and key. */
    private String collect(StubServer.Request q) throws JSONException {
        JSONObject item = new JSONObject().put("cataid", q.param("cataid")).put("key", q.param("key"))
                .put("content", new JSONObject(q.param("content")));
        boolean added = collected.putIfAbsent(q.param("cataid") + "/" + q.param("key"), item) == null;
        return answer(added, "已收藏");
    }

    /** Drops the entries listed in data ({cataid, key} each) from the user's list. */
    private synchronized String deleteEntries(StubServer.Request q) throws JSONException {
        JSONArray list = lists.get(String.valueOf(q.param("uid")));
        JSONArray data = new JSONArray(q.param("data"));
        int n = 0;
        for (int i = 0; list != null && i < data.length(); i++) {
            n += removeFrom(list, data.getJSONObject(i).optString("cataid"), data.getJSONObject(i).optString("key"));
        }
        return answer(n > 0, "资源不存在");
    }

    private static int removeFrom(JSONArray list, String cataid, String key) throws JSONException {
        for (int i = 0; i < list.length(); i++) {
            JSONObject item = list.getJSONObject(i);
            if (item.optString("cataid").equals(cataid) && item.optString("key").equals(key)) {
                list.remove(i);
                return 1;
            }
        }
        return 0;
    }

    /** Adds an entry to the user's list, in the folder cfid. */
    public void addResource(String uid, String cataid, String key, long cfid, JSONObject content) throws JSONException {
        lists.computeIfAbsent(uid, k -> new JSONArray()).put(new JSONObject().put("cataid", cataid)
                .put("key", key).put("cfid", cfid).put("content", content));
    }

    private static List<String> ids(StubServer.Request q) {
        return Arrays.asList(String.valueOf(q.param("ids")).split(","));
    }

    /** Drops the entries with these keys from every list. */
    private synchronized String drop(List<String> keys, String missing) throws JSONException {
        int n = 0;
        for (JSONArray list : lists.values()) {
            for (int i = list.length() - 1; i >= 0; i--) {
                if (keys.contains(list.getJSONObject(i).optString("key"))) {
                    list.remove(i);
                    n++;
                }
            }
        }
        return answer(n > 0, missing);
    }

    /** Puts the user's entries with these keys into the folder cfid. */
    private synchronized String setCfid(String uid, List<String> keys, String cfid) throws JSONException {
        JSONArray list = uid == null ? null : lists.get(uid);
        int n = 0;
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject item = list.getJSONObject(i);
            if (keys.contains(item.optString("key"))) {
                item.put("cfid", Long.parseLong(cfid));
                n++;
            }
        }
        return answer(n > 0, "资源不存在");
    }

    private static String answer(boolean ok, String errorMsg) throws JSONException {
        return ok ? new JSONObject().put("result", 1).put("msg", "操作成功").toString()
                : new JSONObject().put("result", 0).put("errorMsg", errorMsg).toString();
    }
}
