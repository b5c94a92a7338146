// Stand-in for the backend's database: the stub server's whole state as one JSON tree, seeded
// from data.json, optionally saved to the file named by -Dstubserver.state; plus small helpers.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class Store {
    /** A refusal; becomes {"code":code,"msg":message,"error":error}. */
    static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;
        final String error;

        Fail(int code, String error, String msg) {
            super(msg);
            this.code = code;
            this.error = error;
        }
    }

    static final SecureRandom RANDOM = new SecureRandom();
    private static final String[] COLLECTIONS = {"users", "tokens", "codes", "audiograms", "follows", "noticeState"};
    private static final String[] LISTS = {"debugRecords", "complaints", "shopComplaints", "orders", "warehouse",
            "addresses", "userCoupons", "ledger", "posts", "payments"};

    final JsonObject d;
    final Path filesDir;
    private final Path stateFile;

    private Store(JsonObject d, Path stateFile, Path filesDir) {
        this.d = d;
        this.stateFile = stateFile;
        this.filesDir = filesDir;
    }

    static Store load() throws IOException {
        String prop = System.getProperty("stubserver.state");
        Path state = prop == null || prop.isEmpty() ? null : Paths.get(prop);
        JsonObject d;
        if (state != null && Files.exists(state)) {
            try (Reader r = Files.newBufferedReader(state, StandardCharsets.UTF_8)) {
                d = JsonParser.parseReader(r).getAsJsonObject();
            }
        } else {
            try (InputStream in = Store.class.getResourceAsStream("data.json")) {
                if (in == null) throw new IOException("stubserver/data.json is not on the class path");
                d = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            }
            for (String c : COLLECTIONS) d.add(c, new JsonObject());
            for (String l : LISTS) d.add(l, new JsonArray());
            d.addProperty("seq", 10000);
        }
        Path files = state != null ? Paths.get(prop + ".files") : Files.createTempDirectory("stubserver-files");
        Files.createDirectories(files);
        return new Store(d, state, files);
    }

    void save() {
        if (stateFile == null) return;
        try {
            Path tmp = Paths.get(stateFile + ".tmp");
            Files.write(tmp, StubServer.GSON.toJson(d).getBytes(StandardCharsets.UTF_8));
            Files.move(tmp, stateFile, StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            System.err.println("[stubserver] cannot save state: " + e);
        }
    }

    JsonObject obj(String name) {
        return d.getAsJsonObject(name);
    }

    JsonArray arr(String name) {
        return d.getAsJsonArray(name);
    }

    String nextId() {
        int n = d.get("seq").getAsInt() + 1;
        d.addProperty("seq", n);
        return String.valueOf(n);
    }

    JsonObject userByToken(String token) {
        if (token == null || token.isEmpty()) return null;
        JsonElement id = obj("tokens").get(token);
        return id == null ? null : user(id.getAsString());
    }

    JsonObject user(String id) {
        JsonElement u = obj("users").get(id == null ? "" : id);
        return u == null ? null : u.getAsJsonObject();
    }

    JsonObject userByPhone(String phone) {
        return userBy("phonenumber", phone);
    }

    JsonObject userBy(String key, String value) {
        if (value == null || value.isEmpty()) return null;
        for (Map.Entry<String, JsonElement> e : obj("users").entrySet()) {
            if (value.equals(s(e.getValue().getAsJsonObject(), key))) return e.getValue().getAsJsonObject();
        }
        return null;
    }

    /** Saves an upload and returns its server-relative URL (made absolute in the answer). */
    String storeFile(String name, byte[] bytes) throws IOException {
        if (bytes == null) throw new Fail(500, "FieldLost", "没有文件");
        String ext = name != null && name.lastIndexOf('.') > 0 ? name.substring(name.lastIndexOf('.')).toLowerCase(Locale.ROOT) : ".jpg";
        if (!ext.matches("\\.[a-z0-9]{1,5}")) ext = ".jpg";
        String file = nextId() + ext;
        Files.write(filesDir.resolve(file), bytes);
        return "/files/" + file;
    }

    // ---- helpers shared by the handlers ----

    static Fail fail(String error, String msg) {
        return new Fail(500, error, msg);
    }

    static JsonObject ok() {
        JsonObject o = new JsonObject();
        o.addProperty("code", 200);
        o.addProperty("msg", "OK");
        o.addProperty("error", "OK");
        return o;
    }

    static JsonObject ok(String key, JsonElement value) {
        JsonObject o = ok();
        o.add(key, value);
        return o;
    }

    /** Builds an object from key/value pairs (String, Number, Boolean or JsonElement values). */
    static JsonObject o(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], el(kv[i + 1]));
        return o;
    }

    static JsonElement el(Object v) {
        if (v instanceof JsonElement) return (JsonElement) v;
        if (v instanceof Number) return new JsonPrimitive((Number) v);
        if (v instanceof Boolean) return new JsonPrimitive((Boolean) v);
        return new JsonPrimitive(v == null ? "" : v.toString());
    }

    /** A field as text; "" when absent or null. */
    static String s(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        if (e == null || e.isJsonNull()) return "";
        return e.isJsonPrimitive() ? e.getAsString().trim() : e.toString();
    }

    static double n(JsonObject o, String k) {
        String v = s(o, k);
        try {
            return v.isEmpty() ? 0 : Double.parseDouble(v);
        } catch (NumberFormatException e) {
            throw fail("InvalidParameter", "参数格式错误: " + k);
        }
    }

    static int i(JsonObject o, String k, int def) {
        return s(o, k).isEmpty() ? def : (int) n(o, k);
    }

    static String need(JsonObject o, String k) {
        String v = s(o, k);
        if (v.isEmpty()) throw fail("FieldLost", "缺少参数: " + k);
        return v;
    }

    static String money(double v) {
        return String.format(Locale.ROOT, "%.2f", v);
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
    }

    static String today() {
        return now().substring(0, 10);
    }

    static String hex(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    static JsonObject find(JsonArray a, String key, String value) {
        for (JsonElement e : a) {
            if (!value.isEmpty() && value.equals(s(e.getAsJsonObject(), key))) return e.getAsJsonObject();
        }
        return null;
    }

    static List<JsonObject> list(JsonArray a) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : a) l.add(e.getAsJsonObject());
        return l;
    }

    /** The "page" (from 1) of "size" items, as the list screens ask for them. */
    static JsonArray page(List<? extends JsonElement> all, JsonObject body, int defSize) {
        int size = Math.max(1, i(body, "size", defSize));
        int from = (Math.max(1, i(body, "page", 1)) - 1) * size;
        JsonArray out = new JsonArray();
        for (int k = from; k < Math.min(all.size(), from + size); k++) out.add(all.get(k));
        return out;
    }

    /** A copy of o with only the given keys ("" for missing ones). */
    static JsonObject pick(JsonObject o, String... keys) {
        JsonObject r = new JsonObject();
        for (String k : keys) r.add(k, o.has(k) && !o.get(k).isJsonNull() ? o.get(k).deepCopy() : new JsonPrimitive(""));
        return r;
    }
}
