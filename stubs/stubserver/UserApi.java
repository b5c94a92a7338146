// Stand-in for the backend's account endpoints: SMS codes, login (phone, and third-party ids
// taken as opaque ids), tokens, profiles, child users of a fitter, and the shop-side account calls.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.time.Period;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static stubserver.StubServer.PUBLIC;
import static stubserver.StubServer.ROUTES;
import static stubserver.StubServer.db;
import static stubserver.Store.*;

/**
 * Registers request handlers in the shared ROUTES map for account actions, keeping users, login
 * tokens and one-time codes as JSON objects in the db store, and adds the sign-in and code routes
 * to PUBLIC. A code is stored per phone number with a five-minute expiry and printed to standard
 * output rather than sent; issuing again for the same phone replaces the earlier code, and
 * checkCode deletes a code once it matches, so it passes checkCode only once. A login creates a
 * user the first time a phone number or third-party id is seen, then answers through session: the
 * view of the user plus a new hex token that maps back to the userId. Passwords must match a 6–20
 * character pattern and are stored as SHA-256 hex. Removing a user also deletes all of its tokens
 * and clears puserId on its child users.
 */
final class UserApi {
    private static final long CODE_TTL_MS = 5 * 60 * 1000;
    private static final String[] VIEW = {"userId", "id", "userName", "userHeader", "phonenumber", "countryCode",
            "country", "areaCode", "area", "birthday", "userAge", "userGender", "userType", "firstLogin", "puserId",
            "puserName", "deviceId", "deviceName", "status", "wxOpenid", "zfb", "rsv1", "rsv2", "rsv3", "createTime"};

    private UserApi() {
    }

    static void register() {
        // hearing-aid family (body = the "data" object)
        ROUTES.put("/api/user/getCode", r -> {
            String phone = need(r.body, "phonenumber");
            String cc = s(r.body, "countryCode").isEmpty() ? "86" : s(r.body, "countryCode");
            return ok("data", o("requestId", issueCode(cc, phone)));
        });
        ROUTES.put("/api/user/login", UserApi::login);
        ROUTES.put("/api/userAuth/wxlogin", r -> thirdParty(r, "wxOpenid", need(r.body, "code")));
        ROUTES.put("/api/userAuth/zfblogin", r -> thirdParty(r, "zfb", need(r.body, "authCode")));
        ROUTES.put("/api/user/loadUserInfo", r -> session(r.user, r.token));
        ROUTES.put("/api/user/update", UserApi::update);
        ROUTES.put("/api/user/logout", r -> {
            db.obj("tokens").remove(r.token);
            return ok();
        });
        ROUTES.put("/api/user/getSmsCodeByToken", r -> {
            String phone = s(r.user, "phonenumber");
            if (phone.isEmpty()) throw fail("FieldLost", "账号未绑定手机号");
            return ok("data", o("requestId", issueCode(s(r.user, "countryCode"), phone)));
        });
        ROUTES.put("/api/user/deleteUser", r -> {
            checkCode(s(r.user, "phonenumber"), need(r.body, "code"), null);
            remove(r.user);
            return ok();
        });
        ROUTES.put("/api/user/add", UserApi::addChild);
        ROUTES.put("/api/user/queryUsersByPUserId", r -> {
            String uid = s(r.body, "userId").isEmpty() ? s(r.user, "userId") : s(r.body, "userId");
            if (!uid.equals(s(r.user, "userId"))) throw fail("NoAuthority", "无权查看");
            JsonArray list = new JsonArray();
            for (JsonObject c : children(r.user)) list.add(view(c));
            return ok("data", o("list", list));
        });
        ROUTES.put("/api/user/deleteChildUser", r -> {
            JsonObject child = db.user(need(r.body, "childUserId"));
            if (child == null || !s(child, "puserId").equals(s(r.user, "userId"))) throw fail("NoAuthority", "不能删除该用户");
            remove(child);
            return ok();
        });

        // shop family (flat bodies)
        ROUTES.put("/api/public/bb_sendsms", r -> {
            String tel = need(r.body, "tel");
            boolean exists = db.userByPhone(tel) != null;
            if (i(r.body, "action", 0) == 0 && exists) throw fail("UserExists", "该手机号已注册");
            if (i(r.body, "action", 0) == 2 && !exists) throw fail("UserNotExists", "该手机号未注册");
            issueCode("86", tel);
            return ok();
        });
        ROUTES.put("/api/public/vverificationcode", r -> {
            String code = need(r.body, "verifycode");
            for (Map.Entry<String, JsonElement> e : db.obj("codes").entrySet()) {
                JsonObject c = e.getValue().getAsJsonObject();
                if (code.equals(s(c, "code")) && c.get("exp").getAsLong() > System.currentTimeMillis()) return ok();
            }
            throw fail("VericodeInvalid", "验证码错误或已过期");
        });
        ROUTES.put("/api/public/bb_signupverifycode", r -> {
            String tel = need(r.body, "tel");
            String pwd = password(r.body);
            checkCode(tel, need(r.body, "verifycode"), null);
            if (db.userByPhone(tel) != null) throw fail("UserExists", "该手机号已注册");
            JsonObject u = newUser("86", tel);
            u.addProperty("pwd", pwd);
            JsonObject inviter = db.user(s(r.body, "invitecode"));
            if (inviter != null) u.addProperty("inviter", s(inviter, "userId"));
            return ok();
        });
        ROUTES.put("/api/public/resetpwd", r -> {
            String tel = need(r.body, "tel");
            String pwd = password(r.body);
            checkCode(tel, need(r.body, "vericode"), null);
            JsonObject u = db.userByPhone(tel);
            if (u == null) throw fail("UserNotExists", "该手机号未注册");
            u.addProperty("pwd", pwd);
            return ok();
        });
        ROUTES.put("/api/public/bb_signinpwd", r -> {
            JsonObject u = db.userByPhone(need(r.body, "tel"));
            if (u == null || !password(r.body).equals(s(u, "pwd"))) throw fail("PasswordInvalid", "手机号或密码错误");
            JsonObject out = ok("session", el(newToken(u)));
            out.addProperty("id", s(u, "userId"));
            return out;
        });
        ROUTES.put("/api/public/signout", r -> {
            db.obj("tokens").remove(r.token);
            return ok();
        });
        ROUTES.put("/api/enduser/bb_sendsmsnewold", r -> {
            issueCode("86", need(r.body, "tel"));
            return ok();
        });
        ROUTES.put("/api/enduser/terminated", r -> {
            if (!need(r.body, "tel").equals(s(r.user, "phonenumber"))) throw fail("InvalidParameter", "手机号与账号不符");
            checkCode(s(r.body, "tel"), need(r.body, "telvericode"), null);
            remove(r.user);
            return ok();
        });
        ROUTES.put("/api/enduser/bb_personalinformation", r -> ok("data", profile(r.user)));
        ROUTES.put("/api/enduser/verification", r -> {
            JsonObject k = o("CardType", s(r.body, "CardType"), "TrueName", need(r.body, "TrueName"),
                    "IdCardNo", need(r.body, "IdCardNo"), "PicUrls", pick(r.body, "idcard_front", "idcard_back", "idcard_stand"),
                    "VerifyType", s(r.body, "type"), "Status", "1", "id", db.nextId(), "tel", s(r.user, "phonenumber"),
                    "Bind", s(r.user, "userId"), "createdat", System.currentTimeMillis());
            r.user.add("kyc", k);
            // no reviewer exists here, so the request is approved at once
            r.user.addProperty("verifyenduser", 1);
            return ok("enduser", k);
        });
        ROUTES.put("/api/enduser/modifyenduser_social", r -> {
            if (r.body.has("headimage")) r.user.addProperty("userHeader", s(r.body, "headimage"));
            if (r.body.has("caption")) r.user.addProperty("userName", need(r.body, "caption"));
            return ok();
        });
        ROUTES.put("/api/enduser/modifymobilephoneno", r -> {
            String old = need(r.body, "telold");
            String tel = need(r.body, "telnew");
            if (!old.equals(s(r.user, "phonenumber"))) throw fail("InvalidParameter", "原手机号与账号不符");
            if (db.userByPhone(tel) != null) throw fail("UserExists", "新手机号已注册");
            checkCode(old, need(r.body, "vericodeold"), null);
            checkCode(tel, need(r.body, "vericodenew"), null);
            r.user.addProperty("phonenumber", tel);
            return ok();
        });

        for (String p : new String[]{"/api/user/getCode", "/api/user/login", "/api/userAuth/wxlogin",
                "/api/userAuth/zfblogin", "/api/public/bb_sendsms", "/api/public/vverificationcode",
                "/api/public/bb_signupverifycode", "/api/public/resetpwd", "/api/public/signout",
                "/api/public/bb_signinpwd"}) {
            PUBLIC.add(p);
        }
    }

    // ---- codes ----

    /** Makes a 6-digit code for the phone, "sends" it (log line) and returns its request id. */
    static String issueCode(String cc, String phone) {
        if (!phone.matches("\\d{5,15}")) throw fail("InvalidParameter", "手机号格式错误");
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        String requestId = hex(8);
        db.obj("codes").add(phone, o("code", code, "requestId", requestId, "exp", System.currentTimeMillis() + CODE_TTL_MS));
        System.out.println("[stubserver] SMS code for +" + cc + " " + phone + ": " + code);
        return requestId;
    }

    /** Accepts the code once; a wrong, expired or unknown code is refused. */
    static void checkCode(String phone, String code, String requestId) {
        JsonObject c = phone.isEmpty() ? null : db.obj("codes").getAsJsonObject(phone);
        if (c == null || c.get("exp").getAsLong() < System.currentTimeMillis()) {
            throw fail("VericodeInvalid", "验证码已过期，请重新获取");
        }
        if (!code.equals(s(c, "code")) || (requestId != null && !requestId.equals(s(c, "requestId")))) {
            throw fail("VericodeInvalid", "验证码错误");
        }
        db.obj("codes").remove(phone);
    }

    // ---- login ----

    private static JsonObject login(StubServer.Req r) {
        String phone = need(r.body, "phonenumber");
        String cc = s(r.body, "countryCode").isEmpty() ? "86" : s(r.body, "countryCode");
        String requestId = s(r.body, "requestId");
        checkCode(phone, need(r.body, "code"), requestId.isEmpty() ? null : requestId);
        JsonObject u = db.userByPhone(phone);
        if (u == null) u = newUser(cc, phone);
        // binding after a third-party sign-in: the temporary session comes in ST-TOKEN
        JsonObject temp = r.user;
        String zfb = s(r.body, "zfb");
        String wx = s(r.body, "wxOpenid");
        if (wx.isEmpty() && r.body.has("wxOpenid") && temp != null) wx = s(temp, "wxOpenid");
        if (temp != null && temp != u && s(temp, "phonenumber").isEmpty()) remove(temp);
        if (!zfb.isEmpty()) link(u, "zfb", zfb);
        if (!wx.isEmpty()) link(u, "wxOpenid", wx);
        for (String k : new String[]{"userGender", "userHeader"}) {
            if (s(u, k).isEmpty() && !s(r.body, k).isEmpty()) u.addProperty(k, s(r.body, k));
        }
        return session(u, newToken(u));
    }

    private static void link(JsonObject u, String key, String id) {
        JsonObject other = db.userBy(key, id);
        if (other != null && other != u) other.addProperty(key, "");
        u.addProperty(key, id);
    }

    /** wx/zfb sign-in: the code is taken as the user's third-party id (no real OAuth here). */
    private static JsonObject thirdParty(StubServer.Req r, String key, String id) {
        JsonObject u = db.userBy(key, id);
        if (u == null) {
            u = newUser("", "");
            u.addProperty(key, id);
        }
        return session(u, newToken(u));
    }

    static JsonObject newUser(String cc, String phone) {
        String id = db.nextId();
        JsonObject u = o("userId", id, "phonenumber", phone, "countryCode", cc, "userType", "0", "firstLogin", "1",
                "status", "0", "createTime", now(), "verifyenduser", 3, "IsPartner", 0,
                "sacs", o("integral", 0, "point", 0, "pointAvailable", 0, "pointFrozen", 0, "fishBubble", 0,
                        "fishBubbleAvailable", 0, "fishBubbleFrozen", 0, "giftCoupon", 0));
        db.obj("users").add(id, u);
        return u;
    }

    private static String newToken(JsonObject u) {
        String token = hex(16);
        db.obj("tokens").addProperty(token, s(u, "userId"));
        return token;
    }

    static void remove(JsonObject u) {
        String id = s(u, "userId");
        db.obj("users").remove(id);
        List<String> dead = new ArrayList<>();
        for (Map.Entry<String, JsonElement> e : db.obj("tokens").entrySet()) {
            if (id.equals(e.getValue().getAsString())) dead.add(e.getKey());
        }
        for (String t : dead) db.obj("tokens").remove(t);
        for (JsonObject c : children(u)) c.addProperty("puserId", "");
    }

    // ---- profile ----

    private static JsonObject update(StubServer.Req r) {
        JsonObject target = target(r.user, s(r.body, "userId"));
        for (String k : new String[]{"userName", "userGender", "birthday", "country", "countryCode", "area",
                "areaCode", "userHeader"}) {
            if (r.body.has(k)) target.addProperty(k, s(r.body, k));
        }
        if (s(target, "userName").isEmpty()) throw fail("FieldLost", "请填写姓名");
        target.addProperty("firstLogin", "0");
        return session(target, target == r.user ? r.token : "");
    }

    private static JsonObject addChild(StubServer.Req r) {
        if (!"2".equals(s(r.user, "userType"))) throw fail("NoAuthority", "只有验配师可以添加用户");
        String phone = s(r.body, "phonenumber");
        if (!phone.matches("\\d{5,15}")) throw fail("InvalidParameter", "手机号格式错误");
        if (db.userByPhone(phone) != null) throw fail("UserExists", "该手机号已注册");
        JsonObject c = newUser(s(r.body, "countryCode"), phone);
        for (String k : new String[]{"userName", "userGender", "birthday", "country", "area", "areaCode", "deviceId",
                "deviceName"}) {
            c.addProperty(k, s(r.body, k));
        }
        if (s(c, "userName").isEmpty()) throw fail("FieldLost", "请填写姓名");
        c.addProperty("puserId", s(r.user, "userId"));
        c.addProperty("userType", "1");
        c.addProperty("firstLogin", "0");
        return ok("data", view(c));
    }

    /** The caller itself, or one of its child users (a fitter acts on them). */
    static JsonObject target(JsonObject caller, String userId) {
        if (userId.isEmpty() || userId.equals(s(caller, "userId"))) return caller;
        JsonObject u = db.user(userId);
        if (u == null || !s(u, "puserId").equals(s(caller, "userId"))) throw fail("NoAuthority", "无权操作该用户");
        return u;
    }

    static List<JsonObject> children(JsonObject parent) {
        List<JsonObject> l = new ArrayList<>();
        for (Map.Entry<String, JsonElement> e : db.obj("users").entrySet()) {
            JsonObject u = e.getValue().getAsJsonObject();
            if (s(u, "puserId").equals(s(parent, "userId"))) l.add(u);
        }
        return l;
    }

    static JsonObject view(JsonObject u) {
        JsonObject v = pick(u, VIEW);
        v.addProperty("id", s(u, "userId"));
        v.addProperty("userAge", age(s(u, "birthday")));
        JsonObject parent = db.user(s(u, "puserId"));
        v.addProperty("puserName", parent == null ? "" : s(parent, "userName"));
        return v;
    }

    /** The LoginTBean answer, saved by the app as its session, so it carries the token. */
    static JsonObject session(JsonObject u, String token) {
        JsonObject v = view(u);
        v.addProperty("token", token);
        int waiting = 0;
        for (JsonObject rec : HearingApi.visibleRecords(u)) if (i(rec, "state", 0) == 2) waiting++;
        v.addProperty("deviceDebugRecordState2Num", waiting);
        return ok("data", v);
    }

    private static String age(String birthday) {
        try {
            return String.valueOf(Period.between(LocalDate.parse(birthday), LocalDate.now()).getYears());
        } catch (RuntimeException e) {
            return "";
        }
    }

    private static String password(JsonObject body) throws Exception {
        String pwd = need(body, "pwd");
        if (!pwd.matches("[0-9a-zA-Z_]{6,20}")) throw fail("InvalidParameter", "密码为6-20位字母、数字或下划线");
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-256").digest(pwd.getBytes(StandardCharsets.UTF_8))) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    /** The shop profile (ProfileBean.data): balances, verification, partner, order counts. */
    static JsonObject profile(JsonObject u) {
        JsonObject sacs = new JsonObject();
        for (Map.Entry<String, JsonElement> e : u.getAsJsonObject("sacs").entrySet()) {
            sacs.addProperty(e.getKey(), money(e.getValue().getAsDouble()));
        }
        int[] counts = new int[4];
        for (JsonObject ord : ShopApi.orders(u)) {
            int st = ord.get("State").getAsInt();
            if (st <= 2) counts[st]++;
            else if (st >= 5) counts[3]++;
        }
        JsonObject kyc = u.has("kyc") ? u.getAsJsonObject("kyc") : new JsonObject();
        JsonObject addr = ShopApi.defaultAddress(u);
        return o("id", s(u, "userId"), "username", s(u, "phonenumber"), "tel", s(u, "phonenumber"),
                "caption", s(u, "userName"), "headimage", s(u, "userHeader"), "bizid", "",
                "ismodifypwd", s(u, "pwd").isEmpty() ? "0" : "1", "IsPartner", i(u, "IsPartner", 0),
                "verifyenduser", i(u, "verifyenduser", 3), "goods", "", "basicAcct", "A" + s(u, "userId"),
                "IdCardNo", s(kyc, "IdCardNo"), "IdCardImg", s(kyc.getAsJsonObject("PicUrls"), "idcard_front"),
                "CardType", s(kyc, "CardType"), "FishBubbleProportion", s(db.d, "fishBubbleProportion"), "Sacs", sacs,
                "order", o("WaitPay", counts[0], "WaitDelivery", counts[1], "WaitTake", counts[2], "After", counts[3]),
                "defaultAddress", addr == null ? new JsonObject() : addr, "BlindBox", ShopApi.unopenedBoxes(u).size());
    }

    /** Adds amount (negative to take) to a balance, refusing to go below zero. */
    static void credit(JsonObject u, String key, double amount) {
        JsonObject sacs = u.getAsJsonObject("sacs");
        double v = sacs.get(key).getAsDouble() + amount;
        if (v < -0.0001) throw fail("InsufficientBalance", "余额不足");
        sacs.addProperty(key, Math.round(v * 100) / 100.0);
    }
}
