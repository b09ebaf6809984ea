package stubserver;

import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The live server paths: a stream's status and finishing a live. Lives are held in memory by
 * stream name; startLive puts one on the air (there is no path for that in the app).
 */
public class LiveRoutes {

    static class Live {
        final String vdoid;
        int status = 1;
        int recordState = -1;

        Live(String vdoid) {
            this.vdoid = vdoid;
        }
    }

    private static final Map<String, Live> lives = new ConcurrentHashMap<>();

    /** Puts the stream on the air (livestatus 1) for video id vdoid. */
    public static void startLive(String streamName, String vdoid) {
        lives.put(streamName, new Live(vdoid));
    }

    /** The record state the live was finished with, or -1 while it runs or is unknown. */
    public static int recordStateOf(String streamName) {
        Live live = lives.get(streamName);
        return live == null ? -1 : live.recordState;
    }

    static void register(StubServer s) {
        // An unknown stream (or another video id) answers no livestatus.
        s.route("api.example/live/status", request -> {
            Live live = lives.get(String.valueOf(request.param("streamName")));
            JSONObject answer = new JSONObject();
            if (live != null && live.vdoid.equals(request.param("vdoid"))) {
                answer.put("livestatus", String.valueOf(live.status));
            }
            return answer.toString();
        });
        // Ends the live (livestatus 0) and keeps the record state sent.
        s.route("api.example/live/finish", request -> {
            Live live = lives.get(String.valueOf(request.param("streamName")));
            if (live == null || !live.vdoid.equals(request.param("vdoid"))) {
                return new JSONObject().put("result", 0).put("errorMsg", "no such live").toString();
            }
            live.status = 0;
            live.recordState = Integer.parseInt(request.param("recordState"));
            return new JSONObject().put("result", 1).toString();
        });
    }
}
