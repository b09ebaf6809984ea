/*
 * Stand-in paths of the main screen's servers: the version check, the flower counts, the user's
 * groups and resources, and the course server's user. State is held here in memory.
 */
package stubserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MainRoutes {

    private final Map<String, JSONArray> groups = new ConcurrentHashMap<>();
    final Map<String, JSONArray> resources = new ConcurrentHashMap<>();
    private final Map<String, Integer> flowers = new ConcurrentHashMap<>();
    private final Map<String, Integer> fanyaFlowers = new ConcurrentHashMap<>();
    private final Map<String, JSONObject> fanyaUsers = new ConcurrentHashMap<>();
    private volatile JSONObject latestVersion;
    private volatile int latestVersionCode;

    static MainRoutes register(StubServer server) {
        MainRoutes routes = new MainRoutes();
        server.route("api.example/apis/version/getVersionInfo", routes::versionInfo);
        server.route("api.example/apis/group/getMyGroups", request -> list(routes.groups, request.param("uid"), "list"));
        server.route("api.example/apis/resource/getResourceList", request -> list(routes.resources, request.param("uid"), "channelList"));
        server.route("api.example/apis/flower/getFlowerCount", request -> count(routes.flowers, request.param("uid")));
        server.route("api.example/apis/fanya/getFlowerCount", request -> count(routes.fanyaFlowers, request.param("uid")));
        server.route("fanya.example/api/user", routes::fanyaUser);
        return routes;
    }

    /** Publishes a newer version of the app. */
    public void publishVersion(int versionCode, String verName, String updateInfo) throws JSONException {
        latestVersion = new JSONObject().put("verName", verName).put("updateInfo", updateInfo);
        latestVersionCode = versionCode;
    }

    public void addGroup(String uid, String id, String name) throws JSONException {
        groups.computeIfAbsent(uid, k -> new JSONArray()).put(new JSONObject().put("id", id).put("name", name));
    }

    public void addResource(String uid, String cataid, String key, JSONObject content) throws JSONException {
        resources.computeIfAbsent(uid, k -> new JSONArray())
                .put(new JSONObject().put("cataid", cataid).put("key", key).put("content", content));
    }

    public void giveFlowers(String uid, int count) {
        flowers.merge(uid, count, Integer::sum);
    }

    public void giveFanyaFlowers(String uid, int count) {
        fanyaFlowers.merge(uid, count, Integer::sum);
    }

    /** Registers the course server's user that a sign-in token stands for. */
    public void addFanyaUser(String token, String puid, String name) throws JSONException {
        fanyaUsers.put(token, new JSONObject().put("puid", puid).put("name", name));
    }

    private String versionInfo(StubServer.Request request) throws JSONException {
        int sent = Integer.parseInt(request.param("versionCode"));
        if (latestVersion == null || sent >= latestVersionCode) {
            return new JSONObject().put("result", 0).toString();
        }
        return new JSONObject().put("result", 1).put("msg", latestVersion).toString();
    }

    private String fanyaUser(StubServer.Request request) throws JSONException {
        JSONObject user = fanyaUsers.get(String.valueOf(request.param("token")));
        if (user == null) {
            return new JSONObject().put("result", 0).put("errorMsg", "invalid token").toString();
        }
        return new JSONObject().put("result", 1).put("msg", user).toString();
    }

    private static String list(Map<String, JSONArray> lists, String uid, String name) throws JSONException {
        JSONArray list = uid == null ? null : lists.get(uid);
        return new JSONObject().put("result", 1).put(name, list == null ? new JSONArray() : list).toString();
    }

    private static String count(Map<String, Integer> counts, String uid) throws JSONException {
        Integer count = uid == null ? null : counts.get(uid);
        if (count == null) {
            return new JSONObject().put("result", 0).put("errorMsg", "no flowers for " + uid).toString();
        }
        return new JSONObject().put("result", 1).put("count", count).toString();
    }
}
