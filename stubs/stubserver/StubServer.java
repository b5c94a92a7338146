// Stand-in for the app's backend (ApiConfig.BASE_URL), which is not available: a small HTTP
// server on the JDK's com.sun.net.httpserver that answers the endpoints the app calls, keeps its
// state in memory (seeded from data.json) and serves uploaded files and the app's web pages.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import static stubserver.Store.*;

/**
 * Entry point. {@code java stubserver.StubServer [port]} (default 8080), or {@link #start(int)} /
 * {@link #stop()} in-process. Every API call is a POST answered with HTTP 200 and
 * {"code":200,"msg":"OK","error":"OK", ...payload}; a refusal is {"code":≠200,"msg":text,"error":code}.
 * A missing or unknown ST-TOKEN gets {"code":401,"msg":"请重新登录","error":"SessionNotExist"}.
 * Set -Dstubserver.state=FILE to keep the state (and uploads, in FILE.files/) across restarts.
 */
public final class StubServer {
    interface Handler {
        JsonObject handle(Req r) throws Exception;
    }

    /** One parsed request: the body (the "data" object for the hearing-aid endpoints), the caller. */
    static final class Req {
        String path;
        String base;
        String token = "";
        JsonObject body = new JsonObject();
        JsonObject user;
        String fileName;
        byte[] file;
    }

    static final Map<String, Handler> ROUTES = new HashMap<>();
    /** Endpoints that answer without a valid token (used before login). */
    static final Set<String> PUBLIC = new HashSet<>();
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    static final Object LOCK = new Object();
    static Store db;

    private static HttpServer server;
    private static ExecutorService pool;
    private static int port;

    private StubServer() {
    }

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("[stubserver] listening on http://127.0.0.1:" + port + "/");
    }

    /** Starts the server (port 0 picks a free one, see {@link #port()}), state fresh from data.json or the state file. */
    public static synchronized void start(int p) throws IOException {
        stop();
        synchronized (LOCK) {
            if (ROUTES.isEmpty()) {
                UserApi.register();
                HearingApi.register();
                ShopApi.register();
                CommunityApi.register();
            }
            db = Store.load();
        }
        server = HttpServer.create(new InetSocketAddress(p), 0);
        server.createContext("/", StubServer::serve);
        pool = Executors.newFixedThreadPool(4);
        server.setExecutor(pool);
        server.start();
        port = server.getAddress().getPort();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            pool.shutdownNow();
            server = null;
        }
    }

    public static int port() {
        return port;
    }

    // ---- hooks for tests (what no screen can do: read the SMS, act as staff; payments are marked paid by the tests' own Payments) ----

    /** The last SMS code sent to this phone number, or null. */
    public static String lastCode(String phone) {
        synchronized (LOCK) {
            JsonObject c = db.obj("codes").getAsJsonObject(phone);
            return c == null ? null : s(c, "code");
        }
    }

    static JsonObject user(String phone) {
        JsonObject u = db.userByPhone(phone);
        if (u == null) throw new IllegalStateException("no user " + phone);
        return u;
    }

    /** Moves an order to a state as the shop's staff would (2 shipped, 6 refunded, 8 after-sales done …). */
    public static void setOrderState(String orderId, int state) {
        synchronized (LOCK) {
            JsonObject o = ShopApi.order(orderId);
            if (o == null) throw new IllegalStateException("no order " + orderId);
            ShopApi.setState(o, state);
            db.save();
        }
    }

    /** Sets a user's type ("2" = fitter) by phone number. */
    public static void setUserType(String phone, String type) {
        synchronized (LOCK) {
            JsonObject u = user(phone);
            u.addProperty("userType", type);
            db.save();
        }
    }

    /** The audiologist has prepared a remote-debugging record's settings (state 2: download offered). */
    public static void prepareDebugRecord(String recordId) {
        synchronized (LOCK) {
            JsonObject r = find(db.arr("debugRecords"), "id", recordId);
            if (r == null) throw new IllegalStateException("no record " + recordId);
            r.addProperty("state", 2);
            r.addProperty("sendTime", now());
            db.save();
        }
    }

    /** The reviewer's decision on a user's real-name request (0 under review, 1 approved, 2 rejected), by phone number. */
    public static void setVerification(String phone, int state) {
        synchronized (LOCK) {
            JsonObject u = user(phone);
            u.addProperty("verifyenduser", state);
            db.save();
        }
    }

    /** Release staff publish app version with its APK (null: no download), as /api/public/appver then reports it. */
    public static void publishApp(String version, byte[] apk) throws IOException {
        synchronized (LOCK) {
            JsonObject app = db.d.getAsJsonObject("app");
            app.addProperty("AppVersion", version);
            app.addProperty("Url", apk == null ? "" : db.storeFile("app.apk", apk));
            db.save();
        }
    }

    /** Staff answers a feedback entry (status "1"). */
    public static void answerComplaint(String id, String reply) {
        synchronized (LOCK) {
            JsonObject c = find(db.arr("complaints"), "id", id);
            if (c == null) throw new IllegalStateException("no feedback " + id);
            c.addProperty("status", "1");
            c.addProperty("proResult", reply);
            db.save();
        }
    }

    // ---- HTTP ----

    private static void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceAll("/+", "/");
            String host = ex.getRequestHeaders().getFirst("Host");
            String base = "http://" + (host == null || host.isEmpty() ? "127.0.0.1:" + port : host);
            if (!"POST".equals(ex.getRequestMethod())) {
                Pages.get(ex, path, base);
                return;
            }
            Handler h = ROUTES.get(path);
            if (h == null) {
                send(ex, 404, "text/plain; charset=utf-8", ("no endpoint " + path).getBytes(StandardCharsets.UTF_8));
                return;
            }
            Req r = parse(ex, path, base);
            JsonObject out;
            synchronized (LOCK) {
                try {
                    r.user = db.userByToken(r.token);
                    if (r.user == null && !PUBLIC.contains(path)) {
                        throw new Fail(401, "SessionNotExist", "请重新登录");
                    }
                    out = h.handle(r);
                    db.save();
                } catch (Fail f) {
                    out = new JsonObject();
                    out.addProperty("code", f.code);
                    out.addProperty("msg", f.getMessage());
                    out.addProperty("error", f.error);
                }
            }
            absolutize(out, base);
            send(ex, 200, "application/json; charset=utf-8", GSON.toJson(out).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 200, "application/json; charset=utf-8",
                    "{\"code\":500,\"msg\":\"服务器内部错误\",\"error\":\"Internal\"}".getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(bytes);
            }
        }
    }

    private static Req parse(HttpExchange ex, String path, String base) throws IOException {
        Req r = new Req();
        r.path = path;
        r.base = base;
        String t = ex.getRequestHeaders().getFirst("ST-TOKEN");
        r.token = t == null ? "" : t.replace("\"", "").trim();
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        byte[] raw = readAll(ex.getRequestBody());
        if (type != null && type.startsWith("multipart/form-data")) {
            multipart(r, raw, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""));
            return r;
        }
        String text = new String(raw, StandardCharsets.UTF_8).trim();
        JsonObject body = new JsonObject();
        if (text.startsWith("{")) {
            body = JsonParser.parseString(text).getAsJsonObject();
        } else if (!text.isEmpty()) {
            for (String kv : text.split("&")) {
                int i = kv.indexOf('=');
                if (i > 0) body.addProperty(URLDecoder.decode(kv.substring(0, i), "UTF-8"),
                        URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
            }
        }
        JsonElement data = body.get("data");
        if (data != null && data.isJsonPrimitive() && data.getAsString().trim().startsWith("{")) {
            data = JsonParser.parseString(data.getAsString());
        }
        r.body = data != null && data.isJsonObject() ? data.getAsJsonObject() : body;
        return r;
    }

    /** Takes the part named "file" out of a multipart/form-data body. */
    private static void multipart(Req r, byte[] raw, String boundary) {
        String latin = new String(raw, StandardCharsets.ISO_8859_1);
        String delim = "--" + boundary;
        int at = 0;
        while ((at = latin.indexOf(delim, at)) >= 0) {
            int head = at + delim.length() + 2;
            int sep = latin.indexOf("\r\n\r\n", head);
            if (sep < 0) return;
            String headers = latin.substring(head, sep);
            int end = latin.indexOf("\r\n" + delim, sep + 4);
            if (end < 0) return;
            if (headers.contains("name=\"file\"")) {
                int fn = headers.indexOf("filename=\"");
                String name = fn < 0 ? "upload.jpg" : headers.substring(fn + 10, headers.indexOf('"', fn + 10));
                r.fileName = new String(name.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
                r.file = latin.substring(sep + 4, end).getBytes(StandardCharsets.ISO_8859_1);
                return;
            }
            at = end + 2;
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    /** Server-relative links (/files/…, /static/…, also inside comma lists and HTML) become absolute URLs. */
    private static void absolutize(JsonElement e, String base) {
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) {
                JsonElement v = en.getValue();
                if (v.isJsonPrimitive() && v.getAsJsonPrimitive().isString()) {
                    en.setValue(new JsonPrimitive(abs(v.getAsString(), base)));
                } else {
                    absolutize(v, base);
                }
            }
        } else if (e.isJsonArray()) {
            JsonArray a = e.getAsJsonArray();
            for (int i = 0; i < a.size(); i++) {
                JsonElement v = a.get(i);
                if (v.isJsonPrimitive() && v.getAsJsonPrimitive().isString()) a.set(i, new JsonPrimitive(abs(v.getAsString(), base)));
                else absolutize(v, base);
            }
        }
    }

    private static String abs(String v, String base) {
        if (v.startsWith("/files/") || v.startsWith("/static/")) {
            StringBuilder sb = new StringBuilder();
            for (String part : v.split(",")) {
                if (sb.length() > 0) sb.append(',');
                sb.append(part.startsWith("/") ? base + part : part);
            }
            return sb.toString();
        }
        return v.contains("src=\"/") ? v.replace("src=\"/", "src=\"" + base + "/") : v;
    }
}
