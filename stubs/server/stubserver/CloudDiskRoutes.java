/*
 * Answers each route with a JSON string: {result:1} with msg or data, or {result:0, errorMsg},
 * built from static maps. list keeps the entries whose parentPath equals path and cuts 1-based
 * pages, so 5 entries at pageSize 2 give pageCount 3, and page 3 holds only the fifth. fileInfo
 * splits at the last slash, and a top-level name gets parent "/". upload checks the decoded base64
 * length against the quota, where folders add 0. Ids come from one counter starting at 7001.
 */
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The cloud disk server paths (host pan.example): a folder's list page by page, uploading a file
 * into a folder, creating a folder and a file's info by its path. Each user's files and folders
 * are held in memory, in the order they were added; a user's disk holds 10 MB unless setQuota.
 */
public class CloudDiskRoutes {

    private static final Map<String, List<JSONObject>> disks = new ConcurrentHashMap<>();
    private static final Map<String, Long> quotas = new ConcurrentHashMap<>();
    private static final AtomicInteger nextId = new AtomicInteger(7000);

    public static void setQuota(String uid, long bytes) {
        quotas.put(uid, bytes);
    }

    /** The user's files (each {id, name, parentPath, size, puid, isfile, modtime}). */
    public static List<JSONObject> filesOf(String uid) {
        return disks.computeIfAbsent(uid, k -> new CopyOnWriteArrayList<>());
    }

    /** Adds a file (or, with size -1, a folder) to the user's disk, as an upload or createFolder would. */
    public static JSONObject addFile(String uid, String path, String name, long size) throws org.json.JSONException {
        JSONObject file = new JSONObject().put("id", String.valueOf(nextId.incrementAndGet())).put("name", name)
                .put("parentPath", path).put("size", Math.max(0, size)).put("puid", uid).put("isfile", size >= 0)
                .put("modtime", System.currentTimeMillis());
        filesOf(uid).add(file);
        return file;
    }

    static void register(StubServer s) {
        s.route("pan.example/api/list", request -> {
            String uid = request.param("uid");
            if (uid == null || uid.isEmpty()) {
                return failure("未登录");
            }
            int page = Integer.parseInt(request.param("page"));
            int pageSize = Integer.parseInt(request.param("pageSize"));
            JSONArray inFolder = new JSONArray();
            for (JSONObject file : filesOf(uid)) {
                if (file.getString("parentPath").equals(request.param("path"))) {
                    inFolder.put(file);
                }
            }
            JSONArray list = new JSONArray();
            for (int i = (page - 1) * pageSize; i < Math.min(inFolder.length(), page * pageSize); i++) {
                list.put(inFolder.get(i));
            }
            JSONObject msg = new JSONObject().put("pageCount", (inFolder.length() + pageSize - 1) / pageSize).put("list", list);
            return new JSONObject().put("result", 1).put("msg", msg).toString();
        });
        s.route("pan.example/api/createFolder", request -> {
            String uid = request.param("uid");
            String name = request.param("name");
            if (uid == null || uid.isEmpty()) {
                return failure("未登录");
            }
            if (name == null || name.isEmpty()) {
                return failure("文件夹名不能为空");
            }
            if (find(uid, request.param("path"), name) != null) {
                return failure("文件夹已存在");
            }
            return new JSONObject().put("result", 1).put("msg", addFile(uid, request.param("path"), name, -1)).toString();
        });
        s.route("pan.example/api/fileInfo", request -> {
            String path = String.valueOf(request.param("path"));
            int slash = path.lastIndexOf('/');
            JSONObject file = slash < 0 ? null
                    : find(request.param("puid"), slash == 0 ? "/" : path.substring(0, slash), path.substring(slash + 1));
            if (file == null) {
                return failure("文件不存在");
            }
            return new JSONObject().put("result", 1).put("data", file).toString();
        });
        s.route("pan.example/api/upload", request -> {
            String uid = request.param("uid");
            String name = request.param("name");
            if (uid == null || uid.isEmpty()) {
                return failure("未登录");
            }
            if (name == null || name.isEmpty() || request.param("data") == null) {
                return failure("没有文件");
            }
            long size = Base64.getDecoder().decode(request.param("data")).length;
            long used = 0;
            for (JSONObject file : filesOf(uid)) {
                used += file.getLong("size");
            }
            if (used + size > quotas.getOrDefault(uid, 10L << 20)) {
                return failure("云盘空间不足");
            }
            JSONObject file = addFile(uid, request.param("path") == null ? "/" : request.param("path"), name, size);
            return new JSONObject().put("result", 1).put("data", file).toString();
        });
    }

    private static JSONObject find(String uid, String path, String name) throws org.json.JSONException {
        for (JSONObject file : filesOf(String.valueOf(uid))) {
            if (file.getString("parentPath").equals(path) && file.getString("name").equals(name)) {
                return file;
            }
        }
        return null;
    }

    private static String failure(String message) throws org.json.JSONException {
        return new JSONObject().put("result", 0).put("errorMsg", message).toString();
    }
}
