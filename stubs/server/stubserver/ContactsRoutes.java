/*
 * Stand-in paths of the contacts area (api.example/apis/contacts/...): a directory of persons,
 * each user's address book and departments, follows (paged, newest first; 2 = both follow),
 * and which of the user's person groups (kept by LoginRoutes) each followed person is in.
 */
package stubserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class ContactsRoutes {

    private static final String API = "api.example/apis/contacts/";
    private static ContactsRoutes instance;

    private final Map<String, JSONObject> people = new ConcurrentHashMap<>();
    private final Map<String, List<String>> contacts = new ConcurrentHashMap<>();
    private final Map<String, JSONArray> departments = new ConcurrentHashMap<>();
    private final Map<String, List<String>> deptPersons = new ConcurrentHashMap<>();
    /** uid: followed uid to the time it was followed. */
    private final Map<String, Map<String, Long>> follows = new ConcurrentHashMap<>();
    /** "uid/target": the gid of the target in uid's groups. */
    private final Map<String, Integer> groupOf = new ConcurrentHashMap<>();
    private final AtomicInteger nextId = new AtomicInteger(900);
    private long clock = 1_700_000_000_000L;

    static void register(StubServer s) {
        ContactsRoutes r = instance = new ContactsRoutes();
        s.route(API + "getContacts", q -> list(r.persons(q.param("uid"), r.contacts.get(q.param("uid")))));
        s.route(API + "getDepartments", q -> list(r.departments.get(q.param("uid"))));
        s.route(API + "getDeptPersons", q -> list(r.persons(q.param("uid"), r.deptPersons.get(q.param("deptId")))));
        s.route(API + "searchPersons", r::search);
        s.route(API + "getFriends", r::friends);
        s.route(API + "follow", q -> r.follow(q, true));
        s.route(API + "unfollow", q -> r.follow(q, false));
        s.route(API + "getGroupPersons", r::groupPersons);
        s.route(API + "movePersonToGroup", r::move);
        s.route(API + "addPersonsToGroup", r::add);
        s.route(API + "createPersonGroup", r::createGroup);
    }

    public static ContactsRoutes get() {
        return instance;
    }

    /** Adds a person to the directory: uid, name and any other fields of a person. */
    public void addPerson(String uid, String name, JSONObject fields) throws JSONException {
        people.put(uid, (fields == null ? new JSONObject() : fields).put("uid", uid).put("name", name));
    }

    public void addContact(String owner, String uid) {
        contacts.computeIfAbsent(owner, k -> new ArrayList<>()).add(uid);
    }

    public void addDepartment(String owner, String deptId, String name, String... uids) throws JSONException {
        departments.computeIfAbsent(owner, k -> new JSONArray()).put(new JSONObject().put("id", deptId).put("name", name));
        deptPersons.put(deptId, new ArrayList<>(List.of(uids)));
    }

    /** owner follows uid, later than every follow before. */
    public synchronized void addFollow(String owner, String uid) {
        follows.computeIfAbsent(owner, k -> new LinkedHashMap<>()).put(uid, clock += 1000);
    }

    public boolean follows(String owner, String uid) {
        return follows.getOrDefault(owner, Map.of()).containsKey(uid);
    }

    public Integer groupOf(String owner, String uid) {
        return groupOf.get(owner + "/" + uid);
    }

    public void setGroup(String owner, String uid, int gid) {
        groupOf.put(owner + "/" + uid, gid);
    }

    /** The directory entries of uids as owner sees them: with the group and follow time. */
    private JSONArray persons(String owner, List<String> uids) throws JSONException {
        JSONArray out = new JSONArray();
        for (String uid : uids == null ? List.<String>of() : uids) {
            JSONObject p = new JSONObject(people.get(uid).toString());
            Long time = follows.getOrDefault(owner, Map.of()).get(uid);
            p.put("gid", groupOf(owner, uid) == null ? null : String.valueOf(groupOf(owner, uid)));
            out.put(time == null ? p : p.put("insertTime", time).put("friendStatus", follows(uid, owner) ? 2 : 1));
        }
        return out;
    }

    private String search(StubServer.Request q) throws JSONException {
        List<String> found = new ArrayList<>();
        for (JSONObject p : people.values()) {
            if (p.getString("name").contains(String.valueOf(q.param("kw")))) {
                found.add(p.getString("uid"));
            }
        }
        return list(persons(q.param("uid"), found));
    }

    private String friends(StubServer.Request q) throws JSONException {
        List<String> uids = new ArrayList<>(follows.getOrDefault(q.param("uid"), Map.of()).keySet());
        java.util.Collections.reverse(uids);
        int size = Integer.parseInt(q.param("pageSize"));
        int from = Math.min(uids.size(), (Integer.parseInt(q.param("page")) - 1) * size);
        return list(persons(q.param("uid"), uids.subList(from, Math.min(uids.size(), from + size))));
    }

    private String follow(StubServer.Request q, boolean follow) throws JSONException {
        String uid = q.param("uid");
        String target = q.param("targetUid");
        if (!people.containsKey(target) || uid.equals(target)) {
            return error("no such person");
        }
        if (follow) {
            addFollow(uid, target);
        } else if (follows.getOrDefault(uid, Map.of()).remove(target) == null) {
            return error("not followed");
        }
        return ok().toString();
    }

    private String groupPersons(StubServer.Request q) throws JSONException {
        List<String> uids = new ArrayList<>();
        for (String target : follows.getOrDefault(q.param("uid"), Map.of()).keySet()) {
            if (String.valueOf(groupOf(q.param("uid"), target)).equals(q.param("gid"))) {
                uids.add(target);
            }
        }
        return list(persons(q.param("uid"), uids));
    }

    private boolean isGroup(String uid, String gid) throws JSONException {
        JSONArray groups = LoginRoutes.get().personGroups(uid);
        for (int i = 0; groups != null && i < groups.length(); i++) {
            if (String.valueOf(groups.getJSONObject(i).getInt("id")).equals(gid)) {
                return true;
            }
        }
        return false;
    }

    private String move(StubServer.Request q) throws JSONException {
        String uid = q.param("uid");
        if (!isGroup(uid, q.param("gid")) || !String.valueOf(groupOf(uid, q.param("targetUid"))).equals(q.param("fromGid"))) {
            return error("");
        }
        setGroup(uid, q.param("targetUid"), Integer.parseInt(q.param("gid")));
        return ok().toString();
    }

    private String add(StubServer.Request q) throws JSONException {
        String uid = q.param("uid");
        if (!isGroup(uid, q.param("gid"))) {
            return error("no such group");
        }
        List<String> added = List.of(q.param("targetUids").split(","));
        for (String target : added) {
            setGroup(uid, target, Integer.parseInt(q.param("gid")));
        }
        return list(persons(uid, added));
    }

    private String createGroup(StubServer.Request q) throws JSONException {
        String uid = q.param("uid");
        String name = String.valueOf(q.param("name")).trim();
        JSONArray groups = LoginRoutes.get().personGroups(uid);
        for (int i = 0; groups != null && i < groups.length(); i++) {
            if (groups.getJSONObject(i).getString("name").equals(name)) {
                return error("分组已存在");
            }
        }
        if (name.isEmpty()) {
            return error("");
        }
        int id = nextId.incrementAndGet();
        LoginRoutes.get().addPersonGroup(uid, id, name);
        return ok().put("data", new JSONObject().put("id", id).put("name", name)).toString();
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
