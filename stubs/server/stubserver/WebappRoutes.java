/*
 * Stand-in paths of the web viewer and forwarding: a page for the viewer (its script sends the
 * viewer's messages through the "androidjsbridge" object), adding a resource to the user's
 * resources (kept in MainRoutes) and the forward to groups, which keeps each group's forwards (each
 * with its attachments; one without any is refused) in memory.
 */
package stubserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class WebappRoutes {

    private static WebappRoutes instance;

    private final Map<String, JSONArray> forwards = new ConcurrentHashMap<>();
    private final Map<String, Boolean> subscribed = new ConcurrentHashMap<>();

    public static WebappRoutes register(StubServer s) {
        WebappRoutes r = instance = new WebappRoutes();
        s.route("api.example/webapp/page", r::page);
        s.route("api.example/apis/group/forward", r::forward);
        s.route("api.example/apis/resource/addSubscription", q -> r.addSubscription(s, q));
        return r;
    }

    public static WebappRoutes get() {
        return instance;
    }

    /** The forwards sent to the group, oldest first (null when none). */
    public JSONArray forwards(String groupId) {
        return forwards.get(groupId);
    }

    private String page(StubServer.Request q) {
        String title = q.param("title") == null ? "" : q.param("title").replace("<", "&lt;");
        return "<html><head><title>" + title + "</title><script>var B = {"
                + "postNotification: function(name, msg) { androidjsbridge.postNotification(name, JSON.stringify(msg)); },"
                + "trigger: function(name, reply) { document.getElementById('reply').textContent = name + ' ' + JSON.stringify(reply); }"
                + "};</script></head><body><h1>" + title + "</h1><p id=\"reply\"></p>"
                + "<button onclick=\"B.postNotification('CLIENT_TOOLBAR_TYPE', {toolbarType: 1})\">toolbar</button>"
                + "</body></html>";
    }

    /** Adds resinfo (a resource's JSON) to the user's resources once; answers it with its folder. */
    private String addSubscription(StubServer s, StubServer.Request q) throws JSONException {
        String uid = q.param("uid");
        if (uid == null || uid.isEmpty() || q.param("resinfo") == null) {
            return new JSONObject().put("result", 0).put("errorMsg", "not signed in").toString();
        }
        JSONObject res = new JSONObject(q.param("resinfo"));
        Object content = res.opt("content");
        JSONObject contentJson = content instanceof JSONObject ? (JSONObject) content : new JSONObject(String.valueOf(content));
        String cataid = res.optString("cataid");
        String key = res.optString("key");
        if (subscribed.putIfAbsent(uid + "/" + cataid + "/" + key, true) == null) {
            s.main.addResource(uid, cataid, key, contentJson);
        }
        return new JSONObject().put("result", 1).put("msg", new JSONObject().put("cataid", cataid).put("key", key)
                .put("cfid", q.param("cfid")).put("content", contentJson)).toString();
    }

    private String forward(StubServer.Request q) throws JSONException {
        String uid = q.param("uid");
        String groupIds = q.param("groupIds");
        if (uid == null || uid.isEmpty() || groupIds == null || groupIds.isEmpty()) {
            return new JSONObject().put("result", 0).put("errorMsg", "no user or no group").toString();
        }
        String json = q.param("attachment");
        JSONArray attachment = json == null || json.equals("null") ? new JSONArray() : new JSONArray(json);
        if (attachment.length() == 0) {
            return new JSONObject().put("result", 0).put("errorMsg", "nothing attached").toString();
        }
        for (String groupId : groupIds.split(",")) {
            forwards.computeIfAbsent(groupId, k -> new JSONArray()).put(new JSONObject().put("uid", uid)
                    .put("content", q.param("content")).put("attachment", attachment));
        }
        return new JSONObject().put("result", 1).put("count", groupIds.split(",").length).toString();
    }
}
