// Stand-in for the backend's community and messaging endpoints: posts and likes, announcements and
// per-user system messages, banners, shop complaints, the error-code table and the app version.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static stubserver.StubServer.PUBLIC;
import static stubserver.StubServer.ROUTES;
import static stubserver.StubServer.db;
import static stubserver.Store.*;

final class CommunityApi {
    private CommunityApi() {
    }

    static void register() {
        ROUTES.put("/api/enduser/bb_dynamic_tag", r -> {
            JsonArray sku = new JsonArray();
            for (JsonObject p : list(db.arr("products"))) {
                if (sku.size() < 3) sku.add(pick(p, "id", "Caption", "Selling", "Original", "PointChange", "MainImage"));
            }
            return ok("data", o("content", s(db.d, "communityTags"), "banners", "", "sku", sku));
        });
        ROUTES.put("/api/enduser/bb_dynamic_list", r -> {
            String tag = s(r.body, "tag");
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject p : newest(db.arr("posts"))) {
                if (i(p, "Status", 0) == 1 && (tag.isEmpty() || tag.equals(s(p, "Tag")))) l.add(post(p, r.user));
            }
            JsonObject out = ok("listcount", el(l.size()));
            out.add("list", page(l, r.body, 20));
            return out;
        });
        ROUTES.put("/api/enduser/bb_dynamic_personal_list", r -> {
            int state = i(r.body, "state", 1);
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject p : newest(db.arr("posts"))) {
                if (s(p, "userId").equals(s(r.user, "userId")) && i(p, "Status", 0) == state) l.add(post(p, r.user));
            }
            JsonObject out = ok("listcount", el(l.size()));
            out.add("list", page(l, r.body, 10));
            return out;
        });
        ROUTES.put("/api/enduser/bb_dynamic_givelike", r -> {
            JsonObject p = find(db.arr("posts"), "id", need(r.body, "id"));
            if (p == null || i(p, "Status", 0) != 1) throw fail("InvalidParameter", "动态不存在");
            JsonArray likes = p.getAsJsonArray("likes");
            boolean liked = !likes.remove(el(s(r.user, "userId")));
            if (liked) likes.add(s(r.user, "userId"));
            return ok("isGiveLike", el(liked ? 1 : 0));
        });
        ROUTES.put("/api/enduser/bb_dynamic_add", r -> {
            boolean draft = i(r.body, "operation", 0) == 1;
            String content = draft ? s(r.body, "content") : need(r.body, "content");
            JsonObject p;
            if (!s(r.body, "id").isEmpty()) {
                p = own(r);
            } else {
                p = o("id", db.nextId(), "userId", s(r.user, "userId"), "likes", new JsonArray(), "Tag", "");
                db.arr("posts").add(p);
            }
            p.addProperty("Content", content);
            p.addProperty("AllUrl", s(r.body, "allurl"));
            p.addProperty("MediaType", s(r.body, "type"));
            p.addProperty("createdat", System.currentTimeMillis());
            // 3 = draft; a published post goes straight to 1 (no moderator exists here)
            p.addProperty("Status", draft ? 3 : 1);
            return ok();
        });
        ROUTES.put("/api/enduser/bb_dynamic_del", r -> {
            db.arr("posts").remove(own(r));
            return ok();
        });

        ROUTES.put("/api/enduser/updatenotice", r -> {
            int type = i(r.body, "noticetype", 0);
            if (!s(r.body, "noticeid").isEmpty()) mark(r.user, s(r.body, "noticeid"), i(r.body, "status", 1));
            JsonArray list = new JsonArray();
            int unread = 0;
            for (JsonObject nt : newest(db.arr("notices"))) {
                int st = state(r.user, nt);
                if (i(nt, "noticetype", 0) != type || st < 0) continue;
                if (st == 0) unread++;
                JsonObject v = pick(nt, "id", "Caption", "Content", "Code");
                v.addProperty("createdat", nt.get("createdat").getAsLong());
                v.addProperty("Status", st);
                list.add(v);
            }
            JsonObject out = ok("count", el(list.size()));
            out.addProperty("unread", unread);
            out.add("list", list);
            return out;
        });
        ROUTES.put("/api/enduser/mkreadnotic", r -> {
            for (JsonObject nt : selected(r)) if (state(r.user, nt) == 0) mark(r.user, s(nt, "id"), 1);
            return ok();
        });
        ROUTES.put("/api/enduser/deletenotice", r -> {
            for (JsonObject nt : selected(r)) mark(r.user, s(nt, "id"), -1);
            return ok();
        });
        ROUTES.put("/api/enduser/home_sysnotice", r -> {
            JsonArray l = new JsonArray();
            for (JsonObject nt : newest(db.arr("notices"))) {
                if (i(nt, "noticetype", 0) == 0 && s(nt, "userId").isEmpty()) {
                    l.add(o("id", i(nt, "id", 0), "createdat", nt.get("createdat").getAsLong(), "caption", s(nt, "Caption"),
                            "image", ""));
                }
            }
            return ok("data", l);
        });
        ROUTES.put("/api/public/sysMsgOrNotice", r -> {
            JsonArray l = new JsonArray();
            for (JsonObject b : list(db.arr("banners"))) {
                if (i(b, "NoticeType", 0) == i(r.body, "noticetype", 0)) l.add(b);
            }
            JsonObject out = ok("listcount", el(l.size()));
            out.add("list", l);
            return out;
        });

        ROUTES.put("/api/enduser/bb_complaint_add", r -> {
            db.arr("shopComplaints").add(o("id", db.nextId(), "userId", s(r.user, "userId"),
                    "Complainttype", i(r.body, "complainttype", 0), "Content", need(r.body, "content"),
                    "Imgs", s(r.body, "imgs"), "UserName", s(r.body, "name"), "Tel", s(r.body, "tel"),
                    "OrderID", s(r.body, "orderid"), "Time", now()));
            return ok();
        });
        ROUTES.put("/api/enduser/bb_complaint_list", r -> {
            JsonArray l = new JsonArray();
            for (JsonObject c : newest(db.arr("shopComplaints"))) {
                if (s(c, "userId").equals(s(r.user, "userId"))) l.add(pick(c, "id", "Complainttype", "Content", "Time"));
            }
            return ok("data", l);
        });
        ROUTES.put("/api/enduser/bb_complaint_detail", r -> {
            JsonObject c = find(db.arr("shopComplaints"), "id", need(r.body, "id"));
            if (c == null || !s(c, "userId").equals(s(r.user, "userId"))) throw fail("InvalidParameter", "记录不存在");
            JsonObject v = c.deepCopy();
            v.remove("userId");
            return ok("data", v);
        });

        ROUTES.put("/api/public/error", r -> ok("list", db.d.get("errors").deepCopy()));
        ROUTES.put("/api/public/appver", r -> ok("App", db.d.get("app").deepCopy()));

        PUBLIC.addAll(Arrays.asList("/api/public/error", "/api/public/appver", "/api/public/sysMsgOrNotice"));
    }

    /** Adds a system message (noticetype 1) for one user. */
    static void notify(JsonObject u, String caption, String content) {
        db.arr("notices").add(o("id", db.nextId(), "userId", s(u, "userId"), "noticetype", 1, "Caption", caption,
                "Content", "<p>" + content + "</p>", "Code", "", "createdat", System.currentTimeMillis()));
    }

    private static List<JsonObject> newest(JsonArray a) {
        List<JsonObject> l = list(a);
        Collections.reverse(l);
        return l;
    }

    private static JsonObject own(StubServer.Req r) {
        JsonObject p = find(db.arr("posts"), "id", need(r.body, "id"));
        if (p == null || !s(p, "userId").equals(s(r.user, "userId"))) throw fail("InvalidParameter", "动态不存在");
        return p;
    }

    private static JsonObject post(JsonObject p, JsonObject viewer) {
        JsonObject author = db.user(s(p, "userId"));
        JsonArray likes = p.getAsJsonArray("likes");
        JsonObject v = pick(p, "id", "Content", "AllUrl", "MediaType", "Tag");
        v.addProperty("createdat", p.get("createdat").getAsLong());
        v.addProperty("Status", i(p, "Status", 0));
        v.addProperty("NickName", author == null ? "" : s(author, "userName"));
        v.addProperty("HeadImage", author == null ? "" : s(author, "userHeader"));
        v.addProperty("GiveLike", likes.size());
        v.addProperty("IsGiveLike", likes.contains(el(s(viewer, "userId"))) ? 1 : 0);
        v.add("Sku", new JsonArray());
        return v;
    }

    /** The user's view of a notice: 0 unread, 1 read, -1 deleted; other users' messages count as deleted. */
    private static int state(JsonObject u, JsonObject nt) {
        if (!s(nt, "userId").isEmpty() && !s(nt, "userId").equals(s(u, "userId"))) return -1;
        JsonElement mine = db.obj("noticeState").get(s(u, "userId"));
        JsonElement st = mine == null ? null : mine.getAsJsonObject().get(s(nt, "id"));
        return st == null ? 0 : st.getAsInt();
    }

    private static void mark(JsonObject u, String id, int st) {
        JsonObject all = db.obj("noticeState");
        if (!all.has(s(u, "userId"))) all.add(s(u, "userId"), new JsonObject());
        all.getAsJsonObject(s(u, "userId")).addProperty(id, st);
    }

    /** The notices named in "ids" (comma list), or all of "noticetype" when ids is absent. */
    private static List<JsonObject> selected(StubServer.Req r) {
        List<String> ids = Arrays.asList(s(r.body, "ids").split(","));
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject nt : list(db.arr("notices"))) {
            if (state(r.user, nt) < 0) continue;
            if (s(r.body, "ids").isEmpty() ? i(nt, "noticetype", 0) == i(r.body, "noticetype", 0) : ids.contains(s(nt, "id"))) {
                l.add(nt);
            }
        }
        return l;
    }
}
