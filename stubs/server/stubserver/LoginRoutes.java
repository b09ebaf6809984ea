/*
 * Stand-in paths of the sign-in area's servers: invite units, unit-account verification, avatar
 * upload, user level, contact groups and remarks. In-memory state, seeded by the seed methods.
 */
package stubserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Base64;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class LoginRoutes {

    private static LoginRoutes instance;

    private final Map<String, JSONArray> inviteUnits = new ConcurrentHashMap<>();
    private final Map<String, AtomicInteger> inviteRequests = new ConcurrentHashMap<>();
    private final Map<String, String> unitPasswords = new ConcurrentHashMap<>();
    private final Map<String, Integer> levels = new ConcurrentHashMap<>();
    private final Map<String, JSONArray> groups = new ConcurrentHashMap<>();
    private final Map<String, String> remarks = new ConcurrentHashMap<>();
    private final Map<String, Integer> avatarSizes = new ConcurrentHashMap<>();
    private final AtomicInteger nextId = new AtomicInteger(500);

    static void register(StubServer server) {
        LoginRoutes routes = new LoginRoutes();
        instance = routes;
        server.route("login.example/v1/getInviteUnits", routes::inviteUnits);
        server.route("login.example/v1/verifyAccount", routes::verifyAccount);
        server.route("login.example/v1/uploadAvatar", routes::uploadAvatar);
        server.route("api.example/apis/user/getUserLevel", routes::level);
        server.route("api.example/apis/contacts/getPersonGroups", routes::personGroups);
        server.route("api.example/apis/contacts/setRemark", routes::setRemark);
    }

    /** The routes of the started server. */
    public static LoginRoutes get() {
        return instance;
    }

    public void addInviteUnit(String uid, String displayname, String dwcode, String weburl, int isActive)
            throws JSONException {
        inviteUnits.computeIfAbsent(uid, k -> new JSONArray()).put(new JSONObject().put("displayname", displayname)
                .put("dwcode", dwcode).put("weburl", weburl).put("isActive", isActive));
    }

    /** How many times the invite units of uid were asked for. */
    public int inviteRequests(String uid) {
        AtomicInteger n = inviteRequests.get(uid);
        return n == null ? 0 : n.get();
    }

    public void addUnitAccount(String fid, String name, String password) {
        unitPasswords.put(fid + "/" + name, password);
    }

    public void setLevel(String uid, int level) {
        levels.put(uid, level);
    }

    public void addPersonGroup(String uid, int id, String name) throws JSONException {
        groups.computeIfAbsent(uid, k -> new JSONArray()).put(new JSONObject().put("id", id).put("name", name));
    }

    public JSONArray personGroups(String uid) {
        return groups.get(uid);
    }

    public String remark(String uid, String targetUid) {
        return remarks.get(uid + "/" + targetUid);
    }

    public Integer avatarSize(String uid) {
        return avatarSizes.get(uid);
    }

    private String inviteUnits(StubServer.Request request) throws JSONException {
        String uid = request.param("uid");
        inviteRequests.computeIfAbsent(String.valueOf(uid), k -> new AtomicInteger()).incrementAndGet();
        if (uid == null || uid.isEmpty() || uid.equals("null")) {
            return error("no user");
        }
        JSONArray list = inviteUnits.get(uid);
        return new JSONObject().put("result", 1)
                .put("data", new JSONObject().put("list", list == null ? new JSONArray() : list)).toString();
    }

    private String verifyAccount(StubServer.Request request) throws JSONException {
        String fid = request.param("fid");
        String name = request.param("uname");
        String password = request.param("pwd");
        if (password == null || !password.equals(unitPasswords.get(fid + "/" + name))) {
            return error("wrong account or password");
        }
        JSONObject user = new JSONObject().put("id", "u" + fid + "-" + name).put("name", name).put("unitId", fid);
        return new JSONObject().put("result", 1).put("msg", user).toString();
    }

    private String uploadAvatar(StubServer.Request request) throws JSONException {
        String uid = request.param("uid");
        String avatar = request.param("avatar");
        if (uid == null || avatar == null || avatar.isEmpty()) {
            return error("no photo");
        }
        avatarSizes.put(uid, Base64.getDecoder().decode(avatar).length);
        return new JSONObject().put("result", 1)
                .put("msg", "http://login.example/avatar/" + uid + "/" + nextId.incrementAndGet() + ".jpg").toString();
    }

    private String level(StubServer.Request request) throws JSONException {
        Integer level = levels.get(String.valueOf(request.param("uid")));
        return level == null ? error("no level") : new JSONObject().put("result", 1).put("level", level).toString();
    }

    private String personGroups(StubServer.Request request) throws JSONException {
        JSONArray list = groups.get(String.valueOf(request.param("uid")));
        return new JSONObject().put("result", 1)
                .put("data", new JSONObject().put("list", list == null ? new JSONArray() : list)).toString();
    }

    /** Keeps the remark; each new label becomes a group of the user. */
    private String setRemark(StubServer.Request request) throws JSONException {
        String uid = request.param("uid");
        String targetUid = request.param("targetUid");
        if (uid == null || targetUid == null) {
            return error("no user");
        }
        remarks.put(uid + "/" + targetUid, String.valueOf(request.param("remark")));
        String labels = request.param("labels");
        if (labels != null && !labels.isEmpty()) {
            for (String label : labels.split(",")) {
                addPersonGroup(uid, nextId.incrementAndGet(), label);
            }
        }
        return new JSONObject().put("result", 1).toString();
    }

    private static String error(String message) throws JSONException {
        return new JSONObject().put("result", 0).put("errorMsg", message).toString();
    }
}
