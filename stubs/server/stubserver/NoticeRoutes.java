package stubserver;

import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The notice server paths: creating a notice (to no class) or publishing one to classes, a
 * notice's detail and the classes' study control of it. Notices are held in memory by id.
 */
public class NoticeRoutes {

    private static final Map<Integer, JSONObject> notices = new ConcurrentHashMap<>();
    private static final Map<Integer, String> studyControls = new ConcurrentHashMap<>();
    private static final AtomicInteger nextId = new AtomicInteger(300);

    /** The notice of that id as it was stored, or null. */
    public static JSONObject notice(int id) {
        return notices.get(id);
    }

    /** The class ids the notice's study control was published to, or null. */
    public static String studyControlOf(int id) {
        return studyControls.get(id);
    }

    static void register(StubServer s) {
        s.route("api.example/apis/notice/createNotice", request -> save(request, false));
        s.route("api.example/apis/notice/publishNotice", request -> save(request, true));
        s.route("api.example/apis/notice/getNotice", request -> {
            JSONObject notice = notices.get(toInt(request.param("id")));
            if (notice == null) {
                return failure(0, "通知不存在");
            }
            return new JSONObject().put("result", 1).put("msg", notice).toString();
        });
        s.route("api.example/apis/notice/publishStudyControl", request -> {
            int id = toInt(request.param("noticeId"));
            String clazzIds = String.valueOf(request.param("clazzIds"));
            if (!notices.containsKey(id) || clazzIds.isEmpty()) {
                return failure(0, "参数错误");
            }
            studyControls.put(id, clazzIds);
            return new JSONObject().put("result", 1).toString();
        });
    }

    /** An author is needed (-1 without), a title, and classes when it is published to classes. */
    private static String save(StubServer.Request request, boolean toClasses) throws org.json.JSONException {
        String uid = request.param("uid");
        String title = request.param("title");
        String clazzIds = request.param("clazzIds");
        if (uid == null || uid.isEmpty()) {
            return failure(-1, "没有发布权限");
        }
        if (title == null || title.trim().isEmpty()) {
            return failure(0, "标题不能为空");
        }
        if (toClasses && (clazzIds == null || clazzIds.isEmpty())) {
            return failure(0, "请选择班级");
        }
        int id = nextId.incrementAndGet();
        JSONObject notice = new JSONObject().put("id", id).put("title", title)
                .put("content", request.param("content")).put("createrId", uid)
                .put("attachment", request.param("attachment")).put("clazzIds", clazzIds);
        notices.put(id, notice);
        return new JSONObject().put("result", 1).put("data", notice).toString();
    }

    private static int toInt(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static String failure(int result, String message) throws org.json.JSONException {
        return new JSONObject().put("result", result).put("errorMsg", message).toString();
    }
}
