package stubserver;

import org.json.JSONObject;

import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * share.example: the url-handle service. It stores what a share was sent with (the GET params
 * with productId and shareId, or the POSTed list) and answers the id it keeps for it; the same
 * params give the same id. A GET without productId or shareId, or a request with nothing to
 * share, answers result 0.
 */
class ShareRoutes {

    private final Map<String, String> ids = new ConcurrentHashMap<>();
    private final AtomicInteger nextId = new AtomicInteger(40);

    static void register(StubServer s) {
        s.route("share.example/apis/other/getUrlHandle.jspx", new ShareRoutes()::urlHandle);
    }

    private String urlHandle(StubServer.Request request) throws org.json.JSONException {
        Map<String, String> sent = new TreeMap<>(request.params);
        sent.remove("");
        boolean get = "GET".equals(request.method);
        if (get && (isEmpty(sent.remove("productId")) || isEmpty(sent.remove("shareId"))) || sent.isEmpty()) {
            return new JSONObject().put("result", "0").put("msg", "nothing to share").toString();
        }
        String id = ids.computeIfAbsent(sent.toString(), k -> String.valueOf(nextId.incrementAndGet()));
        return new JSONObject().put("result", "1").put("msg", new JSONObject().put("id", id)).toString();
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
