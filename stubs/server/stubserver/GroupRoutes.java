/*
 * Stand-in paths of the group server: group info, topic lists and topic actions (praise, top,
 * highlight, delete, read log), a topic's replies, topic folders (tree, create, rename, delete,
 * move a topic, a folder's topics), a group's resources and join applications. State is held here in memory.
 */
package stubserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class GroupRoutes {

    private static final String HOST = "api.example/apis/group/";

    private final Map<String, JSONObject> groups = new ConcurrentHashMap<>();
    private final Map<Integer, JSONObject> topics = new ConcurrentHashMap<>();
    private final Map<String, JSONArray> folders = new ConcurrentHashMap<>();
    private final Map<String, JSONArray> resources = new ConcurrentHashMap<>();
    private final Map<Integer, JSONArray> replies = new ConcurrentHashMap<>();
    private final Set<String> praises = ConcurrentHashMap.newKeySet();

    static GroupRoutes register(StubServer server) {
        GroupRoutes r = new GroupRoutes();
        server.route(HOST + "getGroupInfo", q -> r.groupInfo(q.param("groupId")));
        server.route(HOST + "getTopicList", q -> r.topicList(q.param("groupId"), q.param("folderId")));
        server.route(HOST + "getTopic", q -> r.topic(q.param("topicId"), q.param("uid")));
        server.route(HOST + "praiseTopic", q -> r.praise(q.param("topicId"), q.param("uid"), true));
        server.route(HOST + "cancelPraiseTopic", q -> r.praise(q.param("topicId"), q.param("uid"), false));
        server.route(HOST + "topTopic", q -> r.flag(q.param("topicId"), "top", 1));
        server.route(HOST + "cancelTopTopic", q -> r.flag(q.param("topicId"), "top", 0));
        server.route(HOST + "choiceTopic", q -> r.flag(q.param("topicId"), "choice", 1));
        server.route(HOST + "cancelChoiceTopic", q -> r.flag(q.param("topicId"), "choice", 0));
        server.route(HOST + "deleteTopic", q -> r.deleteTopic(q.param("topicId")));
        server.route(HOST + "readLog", q -> r.flag(q.param("topicId"), "alreadlyRead", 0));
        server.route(HOST + "getTopicFolders", q -> result(1, "ok").put("data", r.folders(q.param("groupId"))).toString());
        server.route(HOST + "folderOperation", q -> r.folderOperation(q.param("groupId"), q.param("folderId"), q.param("op"), q.param("name")));
        server.route(HOST + "moveTopicToFolder", q -> r.flag(q.param("topicId"), "folderId", Integer.parseInt(q.param("folderId"))));
        server.route(HOST + "getGroupResources", q -> result(1, null)
                .put("list", r.resources.getOrDefault(q.param("groupId"), new JSONArray())).toString());
        server.route(HOST + "applyGroup", q -> r.apply(q.param("groupId")));
        return r;
    }

    /** check 1: the group still has to accept the user. */
    public void addGroup(String id, String name, int check) throws JSONException {
        groups.put(id, new JSONObject().put("id", id).put("name", name).put("check", check));
    }

    /** The topic, so that a test can put it in a folder ("folderId"). */
    public JSONObject addTopic(String groupId, int id, String title, int top) throws JSONException {
        JSONObject group = groups.get(groupId);
        JSONObject topic = new JSONObject().put("groupId", groupId).put("id", id).put("title", title).put("top", top)
                .put("alreadlyRead", 1).put("group", new JSONObject().put("id", groupId)
                        .put("name", group == null ? null : group.optString("name")));
        topics.put(id, topic);
        return topic;
    }

    public void addReply(int topicId, String content) throws JSONException {
        replies.computeIfAbsent(topicId, k -> new JSONArray()).put(new JSONObject().put("content", content));
    }

    /** A folder of the group, at the top level or under the folder parentId. */
    public void addFolder(String groupId, int parentId, int id, String name) throws JSONException {
        if (find(folders(groupId), id) != null) {
            return;
        }
        JSONObject folder = new JSONObject().put("id", id).put("name", name).put("folders", new JSONArray());
        JSONArray level = parentId == 0 ? folders(groupId) : find(folders(groupId), parentId).getJSONArray("folders");
        level.put(folder);
    }

    public void addResource(String groupId, String key) throws JSONException {
        resources.computeIfAbsent(groupId, k -> new JSONArray()).put(new JSONObject().put("key", key).put("cataid", "100000001"));
    }

    private JSONArray folders(String groupId) {
        return folders.computeIfAbsent(groupId, k -> new JSONArray());
    }

    private static JSONObject find(JSONArray level, int id) throws JSONException {
        for (int i = 0; i < level.length(); i++) {
            JSONObject folder = level.getJSONObject(i);
            if (folder.getInt("id") == id) {
                return folder;
            }
            JSONObject inside = find(folder.getJSONArray("folders"), id);
            if (inside != null) {
                return inside;
            }
        }
        return null;
    }

    private static JSONObject result(int result, String msg) throws JSONException {
        return new JSONObject().put("result", result).put("msg", msg).put("errorMsg", result == 1 ? null : msg);
    }

    private String groupInfo(String groupId) throws JSONException {
        JSONObject group = groups.get(groupId);
        return group == null ? result(0, "no such group").toString() : result(1, null).put("data", group).toString();
    }

    /** With a folderId, only the topics in that folder. */
    private String topicList(String groupId, String folderId) throws JSONException {
        JSONArray all = new JSONArray();
        JSONArray top = new JSONArray();
        for (JSONObject topic : topics.values()) {
            if (topic.getString("groupId").equals(groupId)
                    && (folderId == null || folderId.equals(topic.optString("folderId")))) {
                all.put(topic);
                if (topic.getInt("top") == 1) {
                    top.put(topic);
                }
            }
        }
        JSONObject data = new JSONObject().put("hasRecs", all.length() > 0 ? 1 : 0).put("topics", all)
                .put("topTopics", top).put("folders", folders(groupId)).put("auth", new JSONObject())
                .put("updateTime", System.currentTimeMillis());
        return result(1, null).put("data", data).toString();
    }

    /** The topic with the user's praise state and its replies. */
    private String topic(String topicId, String uid) throws JSONException {
        JSONObject topic = topics.get(Integer.parseInt(topicId));
        if (topic == null) {
            return result(0, "no such topic").toString();
        }
        JSONObject data = new JSONObject(topic.toString()).put("isPraise", praises.contains(topicId + "/" + uid) ? 1 : 0)
                .put("replies", replies.getOrDefault(topic.getInt("id"), new JSONArray()));
        return result(1, null).put("data", data).toString();
    }

    private String praise(String topicId, String uid, boolean praise) throws JSONException {
        JSONObject topic = topics.get(Integer.parseInt(topicId));
        if (topic == null || praises.contains(topicId + "/" + uid) == praise) {
            return result(0, "praise unchanged").toString();
        }
        if (praise) {
            praises.add(topicId + "/" + uid);
        } else {
            praises.remove(topicId + "/" + uid);
        }
        topic.put("praise_count", topic.optInt("praise_count") + (praise ? 1 : -1));
        return result(1, null).toString();
    }

    private String flag(String topicId, String name, int value) throws JSONException {
        JSONObject topic = topics.get(Integer.parseInt(topicId));
        if (topic == null) {
            return result(0, "no such topic").toString();
        }
        topic.put(name, value);
        return result(1, null).toString();
    }

    private String deleteTopic(String topicId) throws JSONException {
        return topics.remove(Integer.parseInt(topicId)) == null ? result(0, "no such topic").toString() : result(1, null).toString();
    }

    /** op 0 makes a top-level folder of the name, 2 renames the folder, 1 deletes it. */
    private String folderOperation(String groupId, String folderId, String op, String name) throws JSONException {
        if ("1".equals(op)) {
            return deleteFolder(groupId, folderId);
        }
        if (name == null || name.trim().isEmpty()) {
            return result(0, "no folder name").toString();
        }
        JSONObject folder;
        if ("0".equals(op)) {
            int id = 1;
            while (find(folders(groupId), id) != null) {
                id++;
            }
            folder = new JSONObject().put("id", id).put("folders", new JSONArray());
            folders(groupId).put(folder);
        } else {
            folder = find(folders(groupId), Integer.parseInt(folderId));
            if (folder == null) {
                return result(0, "no such folder").toString();
            }
        }
        return result(1, null).put("data", folder.put("name", name)).toString();
    }

    private String deleteFolder(String groupId, String folderId) throws JSONException {
        JSONArray level = folders(groupId);
        for (int i = 0; i < level.length(); i++) {
            if (level.getJSONObject(i).getString("id").equals(folderId)) {
                level.remove(i);
                return result(1, null).toString();
            }
        }
        return result(0, "no such folder").toString();
    }

    private String apply(String groupId) throws JSONException {
        JSONObject group = groups.get(groupId);
        if (group == null) {
            return result(0, "no such group").toString();
        }
        group.put("check", 0);
        return result(1, null).toString();
    }
}
