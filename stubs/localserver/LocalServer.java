// Stand-in for the app's own servers, which can't be had: its backend (ApiClient), its tracking server (PropertyStore)
// and the ad bid server. One local HTTP server on a free loopback port does their work from each request.
//
//   LocalServer.start()                      starts it (once per process; later calls return the same base URL) and
//                                            points the app at it: sets the system property core.ServerConfig.PROPERTY.
//   LocalServer.register(pathPrefix, h)      adds endpoints; the longest registered prefix of the path answers.
//   uploads(), events(), feedback(),         read back what was stored; count(path) = requests received on a path.
//   pushTokens()
//   registerSigned(pathPrefix, h)            a backend endpoint: requests without ApiClient's sign get code 403.
//   failing(path, on)                        while on, requests on that path are answered HTTP 500 (a server down).
//
// Built in (backend answers are {code, data}; code 0 is success):
//   POST /user/guest_login {}                          -> data.token: the guest token of the device in the "base" header
//   POST /user/push_token  {push_token}                -> kept for the user of the "token" header (code 401 without one)
//   POST /system/feedback  {content, attach, contact}  -> stored (code 400 without content)
//   POST /track            RequestBuilder's body       -> the batch and its events (ceu0) stored
//   POST /dbid             ApiService's bid request    -> bids of the filling networks (BidServer)
// Bodies are gunzipped when Content-Encoding says gzip. Backend calls with a wrong sign get code 403.
package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.zip.GZIPInputStream;

import core.ServerConfig;

public final class LocalServer {

    /** ApiClient's salt, the same placeholder. */
    static final String SIGN_SALT = "SIGN_SALT_PLACEHOLDER";

    public interface Handler {
        Response handle(Request request) throws Exception;
    }

    public static final class Request {
        public final String method;
        public final String path;
        /** header names in lower case */
        public final Map<String, String> headers;
        public final byte[] body;

        Request(String method, String path, Map<String, String> headers, byte[] body) {
            this.method = method;
            this.path = path;
            this.headers = headers;
            this.body = body;
        }

        public String header(String name) {
            return headers.get(name.toLowerCase(Locale.ROOT));
        }

        public String text() {
            return new String(body, StandardCharsets.UTF_8);
        }

        public JsonObject json() {
            return JsonParser.parseString(text()).getAsJsonObject();
        }
    }

    public static final class Response {
        public final int status;
        public final String contentType;
        public final byte[] body;

        public Response(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        public static Response json(JsonElement json) {
            return new Response(200, "application/json; charset=utf-8", json.toString().getBytes(StandardCharsets.UTF_8));
        }

        /** The backend's answer {code, data}. */
        public static Response result(int code, JsonObject data) {
            JsonObject json = new JsonObject();
            json.addProperty("code", code);
            if (data != null) {
                json.add("data", data);
            }
            return json(json);
        }
    }

    private static HttpServer server;
    private static String baseUrl;
    private static final Map<String, Handler> handlers = new ConcurrentHashMap<>();
    private static final Map<String, Integer> counts = new HashMap<>();
    private static final Map<String, String> deviceByToken = new ConcurrentHashMap<>();
    private static final Map<String, String> tokenByDevice = new HashMap<>();
    private static final Map<String, String> pushTokens = new ConcurrentHashMap<>();
    private static final List<JsonObject> feedback = new ArrayList<>();
    private static final List<JsonObject> uploads = new ArrayList<>();
    private static final List<JsonObject> events = new ArrayList<>();
    private static final Set<String> failing = ConcurrentHashMap.newKeySet();

    private LocalServer() {
    }

    public static synchronized String start() throws IOException {
        if (server == null) {
            HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            s.createContext("/", LocalServer::serve);
            s.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "local-server");
                t.setDaemon(true);
                return t;
            }));
            s.start();
            registerSigned("/user/guest_login", LocalServer::guestLogin);
            registerSigned("/user/push_token", LocalServer::pushToken);
            registerSigned("/system/feedback", LocalServer::feedback);
            register("/track", LocalServer::track);
            register("/dbid", BidServer::handle);
            AccountServer.register();
            server = s;
            baseUrl = "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + s.getAddress().getPort();
        }
        System.setProperty(ServerConfig.PROPERTY, baseUrl);
        return baseUrl;
    }

    public static void register(String pathPrefix, Handler handler) {
        handlers.put(pathPrefix, handler);
    }

    /** A backend endpoint: a request without ApiClient's sign is answered code 403. */
    static void registerSigned(String pathPrefix, Handler handler) {
        register(pathPrefix, request -> signed(request) ? handler.handle(request) : Response.result(403, null));
    }

    public static void failing(String path, boolean on) {
        if (on) {
            failing.add(path);
        } else {
            failing.remove(path);
        }
    }

    public static List<JsonObject> uploads() {
        synchronized (uploads) {
            return new ArrayList<>(uploads);
        }
    }

    public static List<JsonObject> events() {
        synchronized (uploads) {
            return new ArrayList<>(events);
        }
    }

    public static List<JsonObject> feedback() {
        synchronized (feedback) {
            return new ArrayList<>(feedback);
        }
    }

    /** push token by user (guest) token */
    public static Map<String, String> pushTokens() {
        return new HashMap<>(pushTokens);
    }

    public static int count(String path) {
        synchronized (counts) {
            Integer n = counts.get(path);
            return n == null ? 0 : n;
        }
    }

    /** True when the request carries ApiClient's sign over its base, nonce and timestamp headers. */
    private static boolean signed(Request request) {
        String source = "base=" + request.header("base") + "&nonce=" + request.header("nonce")
                + "&timestamp=" + request.header("timestamp") + SIGN_SALT;
        return md5(source).equals(request.header("sign"));
    }

    /** The device the request's guest token was issued to, or null. */
    private static String userOf(Request request) {
        String token = request.header("token");
        return token == null || token.isEmpty() ? null : deviceByToken.get(token);
    }

    private static void serve(HttpExchange exchange) throws IOException {
        try {
            Map<String, String> headers = new TreeMap<>();
            for (Map.Entry<String, List<String>> h : exchange.getRequestHeaders().entrySet()) {
                headers.put(h.getKey().toLowerCase(Locale.ROOT), h.getValue().isEmpty() ? "" : h.getValue().get(0));
            }
            InputStream in = exchange.getRequestBody();
            if ("gzip".equalsIgnoreCase(headers.get("content-encoding"))) {
                in = new GZIPInputStream(in);
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
            String path = exchange.getRequestURI().getPath();
            synchronized (counts) {
                counts.merge(path, 1, Integer::sum);
            }
            Handler handler = null;
            String best = "";
            for (Map.Entry<String, Handler> h : handlers.entrySet()) {
                if (path.startsWith(h.getKey()) && h.getKey().length() > best.length()) {
                    best = h.getKey();
                    handler = h.getValue();
                }
            }
            Response response = failing.contains(path) ? new Response(500, "text/plain", new byte[0])
                    : handler == null ? new Response(404, "text/plain", new byte[0])
                    : handler.handle(new Request(exchange.getRequestMethod(), path, headers, body.toByteArray()));
            exchange.getResponseHeaders().set("Content-Type", response.contentType);
            exchange.sendResponseHeaders(response.status, response.body.length == 0 ? -1 : response.body.length);
            if (response.body.length > 0) {
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(response.body);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            exchange.sendResponseHeaders(500, -1);
        } finally {
            exchange.close();
        }
    }

    private static Response guestLogin(Request request) {
        String device = JsonParser.parseString(request.header("base")).getAsJsonObject().get("device_id").getAsString();
        String token;
        synchronized (tokenByDevice) {
            token = tokenByDevice.get(device);
            if (token == null) {
                token = UUID.randomUUID().toString().replace("-", "");
                tokenByDevice.put(device, token);
                deviceByToken.put(token, device);
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("token", token);
        return Response.result(0, data);
    }

    private static Response pushToken(Request request) {
        String user = userOf(request);
        JsonElement pushToken = request.json().get("push_token");
        if (user == null || pushToken == null) {
            return Response.result(401, null);
        }
        pushTokens.put(request.header("token"), pushToken.getAsString());
        return Response.result(0, null);
    }

    private static Response feedback(Request request) {
        JsonObject json = request.json();
        if (!json.has("content") || json.get("content").getAsString().isEmpty()) {
            return Response.result(400, null);
        }
        JsonObject entry = new JsonObject();
        for (String key : new String[]{"content", "attach", "contact"}) {
            entry.add(key, json.get(key));
        }
        synchronized (feedback) {
            feedback.add(entry);
        }
        return Response.result(0, null);
    }

    private static Response track(Request request) {
        JsonObject batch = request.json();
        JsonElement list = batch.get("ceu0");
        if (list == null || !list.isJsonArray() || !batch.has("sign")) {
            return Response.result(400, null);
        }
        synchronized (uploads) {
            uploads.add(batch);
            for (JsonElement event : (JsonArray) list) {
                events.add(event.getAsJsonObject());
            }
        }
        return Response.result(0, null);
    }

    static String md5(String s) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
