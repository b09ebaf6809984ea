/*
 * Stand-in paths of the sign-in area: invite units, unit-account verification, avatar upload,
 * user level, contact groups and remarks. In-memory state, seeded by the public methods.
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
    private final Map<String, Integer> inviteRequests = new ConcurrentHashMap<>();
    private final Map<String, String> unitPasswords = new ConcurrentHashMap<>();
    private final Map<String, Integer> levels = new ConcurrentHashMap<>();
    private final Map<String, JSONArray> groups = new ConcurrentHashMap<>();
    private final Map<String, String> remarks = new ConcurrentHashMap<>();
    private final Map<String, Integer> avatarSizes = new ConcurrentHashMap<>();
    private final AtomicInteger nextId = new AtomicInteger(500);

    static void register(StubServer s) {
        LoginRoutes r = instance = new LoginRoutes();
        s.route("login.example/v1/getInviteUnits", r::inviteUnits);
        s.route("login.example/v1/verifyAccount", r::verifyAccount);
        s.route("login.example/v1/uploadAvatar", r::uploadAvatar);
        s.route("api.example/apis/user/getUserLevel", q -> r.levels.containsKey(q.param("uid"))
                ? ok().put("level", r.levels.get(q.param("uid"))).toString() : error("no level"));
        s.route("api.example/apis/contacts/getPersonGroups", q -> list(r.groups.get(q.param("uid"))));
        s.route("api.example/apis/contacts/setRemark", r::setRemark);
    }

    public static LoginRoutes get() {
        return instance;
    }

    public void addInviteUnit(String uid, String name, String dwcode, String weburl, int isActive) throws JSONException {
        inviteUnits.computeIfAbsent(uid, k -> new JSONArray()).put(new JSONObject().put("displayname", name)
                .put("dwcode", dwcode).put("weburl", weburl).put("isActive", isActive));
    }

    /** How many times the invite units of uid were asked for. */
    public int inviteRequests(String uid) {
        return inviteRequests.getOrDefault(uid, 0);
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

    private String inviteUnits(StubServer.Request q) throws JSONException {
        String uid = String.valueOf(q.param("uid"));
        inviteRequests.merge(uid, 1, Integer::sum);
        return uid.isEmpty() || uid.equals("null") ? error("no user") : list(inviteUnits.get(uid));
    }

    private String verifyAccount(StubServer.Request q) throws JSONException {
        String fid = q.param("fid");
        String name = q.param("uname");
        if (q.param("pwd") == null || !q.param("pwd").equals(unitPasswords.get(fid + "/" + name))) {
            return error("wrong account or password");
        }
        return ok().put("msg", new JSONObject().put("id", fid + "-" + name).put("name", name).put("unitId", fid)).toString();
    }

    private String uploadAvatar(StubServer.Request q) throws JSONException {
        String uid = q.param("uid");
        if (uid == null || q.param("avatar") == null || q.param("avatar").isEmpty()) {
            return error("no photo");
        }
        avatarSizes.put(uid, Base64.getDecoder().decode(q.param("avatar")).length);
        return ok().put("msg", "http://login.example/avatar/" + uid + "/" + nextId.incrementAndGet() + ".jpg").toString();
    }

    /** Keeps the remark; each new label becomes a group of the user. */
    private String setRemark(StubServer.Request q) throws JSONException {
        String uid = q.param("uid");
        if (uid == null || q.param("targetUid") == null) {
            return error("no user");
        }
        remarks.put(uid + "/" + q.param("targetUid"), String.valueOf(q.param("remark")));
        for (String label : String.valueOf(q.param("labels")).split(",")) {
            if (!label.isEmpty() && !label.equals("null")) {
                addPersonGroup(uid, nextId.incrementAndGet(), label);
            }
        }
        return ok().toString();
    }

    private static JSONObject ok() throws JSONException {
        return new JSONObject().put("result", 1);
    }

    private static String list(JSONArray list) throws JSONException {
        return ok().put("data", new JSONObject().put("list", list == null ? new JSONArray() : list)).toString();
    }

    private static String error(String message) throws JSONException {
        return new JSONObject().put("result", 0).put("errorMsg", message).toString();
    }
}
