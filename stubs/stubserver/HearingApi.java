// Stand-in for the backend's hearing-aid endpoints: audiograms, device binding, remote-debugging
// records, settings/configuration tables, agreements, regions, tutorials, feedback and uploads.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static stubserver.StubServer.PUBLIC;
import static stubserver.StubServer.ROUTES;
import static stubserver.StubServer.db;
import static stubserver.Store.*;

final class HearingApi {
    /** The eq keys the app sends per memory (eqN holds the gain it read from X_EQ_ChannelGain_dB[N]). */
    private static final int[] EQ = {0, 1, 2, 3, 4, 6, 8, 10, 12, 14, 16, 20, 24, 28, 32, 40};

    private HearingApi() {
    }

    static void register() {
        ROUTES.put("/api/user/binding", r -> {
            JsonObject u = UserApi.target(r.user, s(r.body, "userId"));
            u.addProperty("deviceId", need(r.body, "deviceId"));
            u.addProperty("deviceName", s(r.body, "deviceName"));
            return ok();
        });
        ROUTES.put("/api/user/queryAudiogram", r -> {
            JsonObject u = UserApi.target(r.user, s(r.body, "userId"));
            JsonElement a = db.obj("audiograms").get(s(u, "userId"));
            JsonObject data = a == null ? o("createTime", "") : a.getAsJsonObject().deepCopy();
            for (int k = 0; k < 4; k++) if (!data.has("list" + k)) data.add("list" + k, new JsonArray());
            return ok("data", data);
        });
        ROUTES.put("/api/user/updateAudiogram", r -> {
            JsonObject u = UserApi.target(r.user, s(r.body, "userId"));
            JsonElement old = db.obj("audiograms").get(s(u, "userId"));
            JsonObject a = old == null ? new JsonObject() : old.getAsJsonObject();
            for (int k = 0; k < 4; k++) {
                JsonElement l = r.body.get("list" + k);
                // an empty list leaves the stored one alone (the in-situ save sends only list2)
                if (l == null || !l.isJsonArray() || l.getAsJsonArray().size() == 0) continue;
                JsonArray points = new JsonArray();
                for (JsonElement p : l.getAsJsonArray()) {
                    JsonObject po = p.getAsJsonObject();
                    n(po, "value");
                    points.add(o("name", need(po, "name"), "value", s(po, "value")));
                }
                a.add("list" + k, points);
            }
            a.addProperty("createTime", now());
            db.obj("audiograms").add(s(u, "userId"), a);
            return ok("data", o("userId", s(u, "userId"), "deviceId", s(r.body, "deviceId")));
        });
        ROUTES.put("/api/device/loadDefaultDeviceSetData", r -> {
            JsonObject def = db.d.getAsJsonObject("deviceDefaults");
            JsonObject init = new JsonObject();
            for (int m = 0; m < 4; m++) {
                JsonObject mem = new JsonObject();
                for (int eq : EQ) mem.addProperty("eq" + eq, def.get("gain").getAsInt());
                mem.add("X_NR_Depth", def.get("X_NR_Depth"));
                mem.add("X_FBC_Enable", def.get("X_FBC_Enable"));
                init.add("data" + m, mem);
            }
            init.add("X_Volume", def.get("X_Volume"));
            return ok("data", deviceData(init));
        });
        ROUTES.put("/api/deviceDebug/addDeviceDebugRecord", r -> {
            String device = need(r.body, "deviceId");
            JsonObject last = latest(r.user, device);
            if (last != null && (i(last, "state", 0) == 1 || i(last, "state", 0) == 2)) {
                throw fail("InvalidParameter", "该设备已有调试请求在处理中");
            }
            JsonElement init = r.body.get("initDatas");
            if (init == null || !init.isJsonObject()) throw fail("FieldLost", "缺少设备数据");
            db.arr("debugRecords").add(o("id", db.nextId(), "userId", s(r.user, "userId"), "deviceId", device,
                    "problem", s(r.body, "problem"), "reqTime", now(), "createTime", now(), "sendTime", "",
                    "finishTime", "", "state", 1, "initDatas", init));
            return ok();
        });
        ROUTES.put("/api/deviceDebug/queryDeviceDebugState", r -> {
            JsonObject last = latest(r.user, need(r.body, "deviceId"));
            return ok("data", last == null ? o("id", "", "state", 0) : record(last));
        });
        ROUTES.put("/api/deviceDebug/loadDeviceDebugRecordList", r -> {
            JsonArray list = new JsonArray();
            List<JsonObject> all = visibleRecords(r.user);
            for (int k = all.size() - 1; k >= 0; k--) {
                JsonObject v = record(all.get(k));
                v.addProperty("state", s(v, "state"));
                list.add(v);
            }
            return ok("data", o("list", list));
        });
        ROUTES.put("/api/deviceDebug/downDeviceDebugRecordData", r -> {
            JsonObject rec = null;
            for (JsonObject x : visibleRecords(r.user)) if (s(x, "id").equals(s(r.body, "id"))) rec = x;
            if (rec == null) throw fail("InvalidParameter", "记录不存在");
            if (i(rec, "state", 0) < 2) throw fail("InvalidParameter", "验配师尚未完成调试");
            if (i(rec, "state", 0) == 2) {
                rec.addProperty("state", 3);
                rec.addProperty("finishTime", now());
            }
            JsonObject data = record(rec);
            data.addProperty("state", s(rec, "state"));
            data.add("deviceDataDTO", deviceData(rec.getAsJsonObject("initDatas")));
            return ok("data", data);
        });
        ROUTES.put("/api/call/queryList", r -> ok("data", o("list", db.d.get("servicePhones").deepCopy())));
        ROUTES.put("/api/product/query", r -> ok("data", o("list", db.d.get("tutorials").deepCopy())));
        ROUTES.put("/api/userAgreement/queryList", r -> {
            JsonArray list = new JsonArray();
            for (JsonObject a : list(db.arr("agreements"))) {
                if (s(a, "type").equals(s(r.body, "type"))) list.add(pick(a, "id", "title", "content"));
            }
            if (list.size() == 0) throw fail("InvalidParameter", "没有该类协议");
            return ok("data", o("list", list));
        });
        ROUTES.put("/api/area/queryCodeList", r -> ok("data", o("list", db.d.get("countries").deepCopy())));
        ROUTES.put("/api/area/queryList", r -> {
            JsonElement l = db.d.getAsJsonObject("regions").get(s(r.body, "code"));
            return ok("data", o("list", l == null ? new JsonArray() : l.deepCopy()));
        });
        ROUTES.put("/api/common/queryYadaoConfigList", r -> ok("data", o("list", db.d.get("earCanalConfig").deepCopy())));
        ROUTES.put("/api/common/queryConfigByCode", r -> {
            Set<String> keys = new HashSet<>();
            JsonElement k = r.body.get("configKeys");
            if (k != null && k.isJsonArray()) for (JsonElement e : k.getAsJsonArray()) keys.add(e.getAsString());
            JsonArray list = new JsonArray();
            for (JsonObject c : list(db.arr("configs"))) if (keys.isEmpty() || keys.contains(s(c, "configKey"))) list.add(c);
            return ok("data", o("list", list));
        });
        ROUTES.put("/api/complaint/feedback", r -> {
            db.arr("complaints").add(o("id", db.nextId(), "userId", s(r.user, "userId"), "content", need(r.body, "content"),
                    "img", s(r.body, "img"), "status", "0", "createTime", now(), "proResult", ""));
            return ok();
        });
        ROUTES.put("/api/complaint/query", r -> {
            JsonArray list = new JsonArray();
            List<JsonObject> all = list(db.arr("complaints"));
            for (int k = all.size() - 1; k >= 0; k--) {
                if (s(all.get(k), "userId").equals(s(r.user, "userId"))) list.add(all.get(k));
            }
            return ok("data", o("list", list));
        });
        ROUTES.put("/api/complaint/delete", r -> {
            JsonObject c = find(db.arr("complaints"), "id", need(r.body, "id"));
            if (c == null || !s(c, "userId").equals(s(r.user, "userId"))) throw fail("InvalidParameter", "记录不存在");
            db.arr("complaints").remove(c);
            return ok();
        });
        ROUTES.put("/api/common/uploadFile", r -> {
            String url = db.storeFile(r.fileName, r.file);
            return ok("data", o("fileName", url.substring(7), "url", url));
        });
        ROUTES.put("/api/public/upload_image", r -> ok("Url", el(db.storeFile(r.fileName, r.file))));

        for (String p : new String[]{"/api/userAgreement/queryList", "/api/area/queryCodeList", "/api/area/queryList"}) {
            PUBLIC.add(p);
        }
    }

    /** Debug records of the user and of its child users, oldest first. */
    static List<JsonObject> visibleRecords(JsonObject u) {
        Set<String> ids = new HashSet<>();
        ids.add(s(u, "userId"));
        for (JsonObject c : UserApi.children(u)) ids.add(s(c, "userId"));
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject rec : list(db.arr("debugRecords"))) if (ids.contains(s(rec, "userId"))) l.add(rec);
        return l;
    }

    private static JsonObject latest(JsonObject u, String device) {
        JsonObject last = null;
        for (JsonObject rec : visibleRecords(u)) if (s(rec, "deviceId").equals(device)) last = rec;
        return last;
    }

    private static JsonObject record(JsonObject rec) {
        JsonObject v = pick(rec, "id", "userId", "deviceId", "problem", "reqTime", "sendTime", "finishTime", "createTime");
        v.addProperty("state", i(rec, "state", 0));
        return v;
    }

    /** The app's initDatas ({data0..3:{eqN, X_NR_Depth, X_FBC_Enable}, X_Volume}) as SDK parameters. */
    private static JsonObject deviceData(JsonObject init) {
        JsonArray memory = new JsonArray();
        for (int m = 0; m < 4; m++) {
            JsonElement data = init.get("data" + m);
            if (data == null || !data.isJsonObject()) continue;
            JsonArray param = new JsonArray();
            for (Map.Entry<String, JsonElement> e : data.getAsJsonObject().entrySet()) {
                String name = e.getKey().matches("eq\\d+")
                        ? "X_EQ_ChannelGain_dB[" + e.getKey().substring(2) + "]" : e.getKey();
                param.add(o("name", name, "value", String.valueOf(e.getValue().getAsInt())));
            }
            memory.add(o("id", m, "param", param));
        }
        JsonArray system = new JsonArray();
        if (init.has("X_Volume") && !init.get("X_Volume").isJsonNull()) {
            system.add(o("name", "X_Volume", "value", String.valueOf(init.get("X_Volume").getAsInt())));
        }
        return o("dataVersion", "1", "product", "", "library", "", "libraryid", "", "librarysignature", "",
                "memory", memory, "system", o("param", system));
    }
}
