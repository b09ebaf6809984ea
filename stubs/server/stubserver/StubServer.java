/*
 * Stand-in for the app's HTTP servers (login.example, api.example and the other hosts the code
 * names). A small com.sun.net.httpserver program with in-memory state; the app reaches it through
 * the JVM's http.proxyHost/http.proxyPort setting, so its URLs stay as written. Each answer is
 * computed from what was sent and from the state held here.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class StubServer {

    /** A request as the handlers see it: host, path and the query and form parameters. */
    public static class Request {
        public final String method;
        public final String host;
        public final String path;
        public final Map<String, String> params;

        Request(String method, String host, String path, Map<String, String> params) {
            this.method = method;
            this.host = host;
            this.path = path;
            this.params = params;
        }

        public String param(String name) {
            return params.get(name);
        }
    }

    public interface Handler {
        String handle(Request request) throws JSONException;
    }

    private static StubServer instance;

    private final HttpServer server;
    private final Map<String, Handler> routes = new ConcurrentHashMap<>();
    private final Map<String, JSONObject> users = new ConcurrentHashMap<>();
    private final Map<String, String> passwords = new ConcurrentHashMap<>();
    private final AtomicInteger nextId = new AtomicInteger(1000);
    public final MainRoutes main;
    public final ResourceRoutes resources;
    public final GroupRoutes group;
    public final ResuiRoutes resui;

    private StubServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::serve);
        route("login.example/v1/login", this::login);
        main = MainRoutes.register(this);
        ShareRoutes.register(this);
        VideoRoutes.register(this);
        FanyaRoutes.register(this);
        LiveRoutes.register(this);
        LoginRoutes.register(this);
        PayRoutes.register(this);
        resui = ResuiRoutes.register(this);
        NoticeRoutes.register(this);
        CloudDiskRoutes.register(this);
        PersonRoutes.register(this);
        ContactsRoutes.register(this);
        WebappRoutes.register(this);
        resources = ResourceRoutes.register(this);
        group = GroupRoutes.register(this);
        server.start();
    }

    /** Starts the stand-in once and points the JVM's HTTP proxy setting at it. */
    public static synchronized StubServer start() throws IOException {
        if (instance == null) {
            instance = new StubServer();
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(instance.server.getAddress().getPort()));
        return instance;
    }

    /** Answers requests to host + path (such as "login.example/v1/login") with the handler. */
    public void route(String hostPath, Handler handler) {
        routes.put(hostPath, handler);
    }

    /** Adds a user to the sign-in list and answers its id. */
    public String addUser(String name, String password, String realName) {
        String id = String.valueOf(nextId.incrementAndGet());
        JSONObject user = new JSONObject();
        try {
            user.put("id", id).put("puid", id).put("name", name).put("realName", realName);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        users.put(name, user);
        passwords.put(name, password);
        return id;
    }

    private String login(Request request) throws JSONException {
        String name = request.param("uname");
        String password = request.param("pwd");
        if (name == null || password == null || !password.equals(passwords.get(name))) {
            return new JSONObject().put("result", 0).put("errorMsg", "wrong name or password").toString();
        }
        return new JSONObject().put("result", 1).put("msg", users.get(name)).toString();
    }

    private void serve(HttpExchange exchange) throws IOException {
        String host = exchange.getRequestURI().getHost();
        if (host == null) {
            host = exchange.getRequestHeaders().getFirst("Host");
        }
        host = host == null ? "" : host.replaceFirst(":\\d+$", "");
        String path = exchange.getRequestURI().getPath();
        Map<String, String> params = new HashMap<>();
        parse(exchange.getRequestURI().getRawQuery(), params);
        String body0 = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            parseMultipart(body0, type.substring(type.indexOf("boundary=") + 9).split(";")[0].trim(), params);
        } else {
            parse(body0, params);
        }
        Handler handler = routes.get(host + path);
        int status = 200;
        String body;
        if (handler == null) {
            status = 404;
            body = "no such path: " + host + path;
        } else {
            try {
                body = handler.handle(new Request(exchange.getRequestMethod(), host, path, params));
            } catch (JSONException | RuntimeException e) {
                status = 500;
                body = String.valueOf(e);
            }
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static void parse(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** Reads the text fields of a multipart/form-data body. */
    private static void parseMultipart(String body, String boundary, Map<String, String> into) {
        for (String part : body.split("--" + boundary)) {
            int head = part.indexOf("\r\n\r\n");
            int name = part.indexOf("name=\"");
            if (head < 0 || name < 0 || name > head) {
                continue;
            }
            String value = part.substring(head + 4);
            into.put(part.substring(name + 6, part.indexOf('"', name + 6)),
                    value.endsWith("\r\n") ? value.substring(0, value.length() - 2) : value);
        }
    }
}
