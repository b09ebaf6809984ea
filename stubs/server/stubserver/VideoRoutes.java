/*
 * Stand-in paths of video.example: a series' playlist as XML (outputXMLAction!outVideoXml, paged)
 * or as JSON (videoItems), and its episode files. Series live in memory, added by addSeries.
 */
package stubserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class VideoRoutes {
    private static final Map<String, JSONObject> series = new ConcurrentHashMap<>();

    static void register(StubServer s) {
        s.route("video.example/outputXMLAction!outVideoXml", VideoRoutes::xmlPlayList);
        s.route("video.example/videoItems", VideoRoutes::jsonPlayList);
    }

    /** Adds a series of episodes 1..count; episode n's file holds 20000 + n bytes. */
    public static void addSeries(String sid, String title, String summary, int count, boolean canDownload)
            throws IOException, JSONException {
        StubServer server = StubServer.start();
        series.put(sid, new JSONObject().put("title", title).put("abstract", summary)
                .put("count", count).put("candownload", canDownload ? 1 : 0));
        for (int n = 1; n <= count; n++) {
            final int size = 20000 + n;
            final String unit = sid + "/" + n + ";";
            server.route("video.example/files/" + sid + "/" + n + ".mp4",
                    r -> unit.repeat(size / unit.length() + 1).substring(0, size));
        }
    }

    public static String fileUrl(String sid, int n) {
        return "http://video.example/files/" + sid + "/" + n + ".mp4";
    }

    private static JSONObject find(StubServer.Request r) {
        JSONObject s = series.get(String.valueOf(r.param("sid")));
        if (s == null) {
            throw new IllegalArgumentException("no such series: " + r.param("sid"));
        }
        return s;
    }

    private static String xmlPlayList(StubServer.Request r) throws JSONException {
        JSONObject s = find(r);
        int page = Integer.parseInt(r.params.getOrDefault("page", "0"));
        int size = Integer.parseInt(r.params.getOrDefault("count", "10"));
        StringBuilder xml = new StringBuilder("<videolist title=\"" + s.getString("title") + "\" seriesid=\""
                + r.param("sid") + "\" candownload=\"" + s.getInt("candownload") + "\" abstract=\""
                + s.getString("abstract") + "\">");
        for (int n = page * size + 1; n <= Math.min(s.getInt("count"), (page + 1) * size); n++) {
            xml.append("<video title=\"").append(n).append("\" videopathmp4=\"")
                    .append(fileUrl(r.param("sid"), n)).append("\"/>");
        }
        return xml.append("</videolist>").toString();
    }

    private static String jsonPlayList(StubServer.Request r) throws JSONException {
        JSONObject s = find(r);
        JSONArray list = new JSONArray();
        for (int n = 1; n <= s.getInt("count"); n++) {
            list.put(new JSONObject().put("title", String.valueOf(n)).put("videopathmp4", fileUrl(r.param("sid"), n)));
        }
        return new JSONObject().put("videolist", list).toString();
    }
}
