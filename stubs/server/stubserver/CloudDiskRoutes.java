package stubserver;

import org.json.JSONObject;

import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The cloud disk server paths (host pan.example): uploading a file into a folder of a user's disk.
 * Each user's files are held in memory, in upload order; a user's disk holds quotaOf bytes.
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

    static void register(StubServer s) {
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
            String path = request.param("path") == null ? "/" : request.param("path");
            JSONObject file = new JSONObject().put("id", String.valueOf(nextId.incrementAndGet())).put("name", name)
                    .put("parentPath", path).put("size", size).put("puid", uid).put("isfile", true)
                    .put("modtime", System.currentTimeMillis());
            filesOf(uid).add(file);
            return new JSONObject().put("result", 1).put("data", file).toString();
        });
    }

    private static String failure(String message) throws org.json.JSONException {
        return new JSONObject().put("result", 0).put("errorMsg", message).toString();
    }
}
