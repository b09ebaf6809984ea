/*
 * Stand-in for the course server (api.example/fanya/...) and the classroom screen a course is
 * cast to (screen.example/cmd). Courses, lesson activities and knowledge points are held in
 * memory; the screen keeps a cursor per course, moved by the commands it is sent.
 */
package stubserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class FanyaRoutes {

    private static final Map<String, JSONObject> courses = new ConcurrentHashMap<>();
    private static final Map<String, String> owners = Collections.synchronizedMap(new LinkedHashMap<String, String>());
    private static final Map<String, JSONArray> actives = new ConcurrentHashMap<>();
    private static final Map<String, JSONArray> knowledge = new ConcurrentHashMap<>();
    private static final Map<String, int[]> screens = new ConcurrentHashMap<>();
    private static final Map<String, List<JSONObject>> commands = new ConcurrentHashMap<>();
    private static final AtomicInteger nextId = new AtomicInteger(1);

    static void register(StubServer s) {
        s.route("api.example/fanya/courses", FanyaRoutes::courses);
        s.route("api.example/fanya/course/delete", FanyaRoutes::delete);
        s.route("api.example/fanya/lesson/actives", FanyaRoutes::actives);
        s.route("api.example/fanya/knowledge", FanyaRoutes::knowledge);
        s.route("screen.example/cmd", FanyaRoutes::screen);
    }

    /** Gives the user uid a course and answers its id. */
    public static String addCourse(String uid, String name, String teacher) throws JSONException {
        String id = "c" + nextId.getAndIncrement();
        courses.put(id, new JSONObject().put("id", id).put("name", name).put("teacherfactor", teacher));
        owners.put(id, uid);
        actives.put(id, new JSONArray());
        knowledge.put(id, new JSONArray());
        return id;
    }

    /** Adds an activity to the course's lesson and answers its id; otherinfo may be null. */
    public static String addActive(String courseId, String type, String title, String jurl, int pptnum,
                                   JSONObject otherinfo) throws JSONException {
        String id = "a" + nextId.getAndIncrement();
        actives.get(courseId).put(new JSONObject().put("id", id).put("active_type", type).put("title", title)
                .put("jurl", jurl).put("pptnum", pptnum).putOpt("otherinfo", otherinfo));
        return id;
    }

    public static void addKnowledge(String courseId, int layer, String name) throws JSONException {
        knowledge.get(courseId).put(new JSONObject().put("layer", layer).put("name", name));
    }

    /** Attaches a classroom screen to the course: its lesson answer then names the screen. */
    public static void attachScreen(String courseId) {
        screens.put(courseId, new int[2]);
        commands.put(courseId, new ArrayList<JSONObject>());
    }

    /** The commands the course's screen was sent, oldest first. */
    public static List<JSONObject> screenCommands(String courseId) {
        return commands.get(courseId);
    }

    private static String courses(StubServer.Request r) throws JSONException {
        JSONArray list = new JSONArray();
        synchronized (owners) {
            for (Map.Entry<String, String> e : owners.entrySet()) {
                if (e.getValue().equals(r.param("uid"))) {
                    list.put(courses.get(e.getKey()));
                }
            }
        }
        return new JSONObject().put("result", 1).put("courses", list).toString();
    }

    private static String delete(StubServer.Request r) throws JSONException {
        String id = r.param("courseid");
        boolean owned = id != null && r.param("uid") != null && r.param("uid").equals(owners.get(id));
        if (owned) {
            owners.remove(id);
        }
        return new JSONObject().put("result", owned ? 1 : 0).toString();
    }

    private static String actives(StubServer.Request r) throws JSONException {
        String id = r.param("courseid");
        if (id == null || !actives.containsKey(id)) {
            return new JSONObject().put("result", 0).put("errorMsg", "no such course").toString();
        }
        JSONObject answer = new JSONObject().put("result", 1).put("actives", actives.get(id));
        if (screens.containsKey(id)) {
            answer.put("screen", "http://screen.example/cmd?courseid=" + id);
        }
        return answer.toString();
    }

    private static String knowledge(StubServer.Request r) throws JSONException {
        JSONArray list = knowledge.get(String.valueOf(r.param("courseid")));
        if (list == null) {
            return new JSONObject().put("result", 0).put("errorMsg", "no such course").toString();
        }
        return new JSONObject().put("result", 1).put("knowledge", list).toString();
    }

    /** 21 shows a slide show of result slides, 19/20 step its cursor, 22 loads a page. */
    private static String screen(StubServer.Request r) throws JSONException {
        int[] state = screens.get(String.valueOf(r.param("courseid")));
        if (state == null || r.param("cmd") == null) {
            return new JSONObject().put("result", 0).toString();
        }
        JSONObject cmd = new JSONObject(r.param("cmd"));
        synchronized (state) {
            switch (cmd.getInt("cmd")) {
                case 19:
                    state[0] = Math.min(state[0] + 1, state[1]);
                    break;
                case 20:
                    state[0] = Math.max(state[0] - 1, 0);
                    break;
                case 21:
                    state[0] = 0;
                    state[1] = Math.max(cmd.optInt("result") - 1, 0);
                    break;
                default:
                    state[0] = 0;
                    state[1] = 0;
            }
            commands.get(r.param("courseid")).add(cmd);
            return new JSONObject().put("result", 1).put("cursor", state[0]).put("max", state[1]).toString();
        }
    }
}
