// Stand-in for the backend's shop endpoints: products and favourites, orders and their states,
// blind boxes and the prize warehouse, addresses, coupons, balances and bills, partners.
// Payment providers (Alipay, WeChat Pay) are billing services and not rebuilt: an order is paid by
// points here; a cash order, recharge or partner purchase stays unpaid, and only the tests' own
// stubserver.Payments (src/test) marks one paid.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static stubserver.StubServer.PUBLIC;
import static stubserver.StubServer.ROUTES;
import static stubserver.StubServer.db;
import static stubserver.Store.*;

/**
 * Binds each shop endpoint path to a handler in the shared ROUTES map, so these routes only answer
 * once register() has run, and marks the partner price list as public. Handlers read the request
 * body and user, and change the shared in-memory db in place: products, orders, boxes, warehouse,
 * addresses, coupons, payments and ledger rows. Order states move through setState, which stamps
 * the matching time field, adds a courier number on shipping and sends the user a notice through
 * CommunityApi. A drawn blind box uses up quantity from a paid box order and puts its prize in the
 * warehouse, where it can be extracted as a free goods order or swapped for integral. Balances
 * change through spend, which calls UserApi.credit, and bills are rows appended by ledger.
 */
final class ShopApi {
    private static final String[] ITEM = {"id", "Caption", "Selling", "Original", "PointChange", "MainImage", "Images",
            "Intro", "Freight", "Stock", "Sale", "Tags", "IsSale", "sort", "createdat", "Desc", "Json", "Parent",
            "SkuType", "Cost"};
    private static final String[] ADDRESS = {"Id", "ContactPerson", "Tel", "RegionName", "DetailedAddress"};
    /** PointChange bounds of the list filter "integralreg" 1..5 (0 = all). */
    private static final double[] POINT_RANGES = {0, 50000, 150000, 300000, 500000, Double.MAX_VALUE};

    private ShopApi() {
    }

    static void register() {
        ROUTES.put("/api/enduser/mm_market", r -> ok("data", db.d.get("market").deepCopy()));
        ROUTES.put("/api/enduser/mm_skumain_list", ShopApi::commodityList);
        ROUTES.put("/api/enduser/myfollow_sku", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonElement id : follows(r.user)) {
                JsonObject p = find(db.arr("products"), "id", id.getAsString());
                if (p != null) l.add(pick(p, ITEM));
            }
            return listAnswer(l, r.body);
        });
        ROUTES.put("/api/enduser/myfollow_set", r -> {
            String id = need(r.body, "followbind");
            if (find(db.arr("products"), "id", id) == null) throw fail("InvalidParameter", "商品不存在");
            JsonArray f = follows(r.user);
            if (!f.remove(el(id))) f.add(id);
            return ok();
        });
        ROUTES.put("/api/enduser/mm_skumain_detail", r -> {
            // a product's id, or one of its SKUs' (an order item's "buy again" sends the SKU)
            JsonObject[] ps = sku(need(r.body, "id"));
            JsonObject p = ps == null ? null : ps[0];
            if (p == null) throw fail("InvalidParameter", "商品不存在");
            JsonObject v = pick(p, ITEM);
            v.addProperty("Stock", i(p, "Stock", 0));
            v.addProperty("IsSale", true);
            v.addProperty("IsFollow", follows(r.user).contains(el(s(p, "id"))));
            JsonArray subs = new JsonArray();
            for (JsonObject sub : list(p.getAsJsonArray("SubItems"))) {
                JsonObject sv = pick(p, ITEM);
                for (String k : sub.keySet()) sv.add(k, sub.get(k));
                sv.addProperty("Parent", s(p, "id"));
                subs.add(sv);
            }
            v.add("SubItems", subs);
            v.add("IntroImgs", new JsonArray());
            return ok("data", v);
        });

        ROUTES.put("/api/enduser/bb_order_submit", ShopApi::placeOrder);
        ROUTES.put("/api/enduser/bb_orderlist", r -> {
            int option = i(r.body, "option", 3);
            String filter = s(r.body, "filter");
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject o : newestFirst(orders(r.user))) {
                int st = o.get("State").getAsInt();
                if (option != 3 && st != option) continue;
                if (!filter.isEmpty() && !s(o, "Id").contains(filter)
                        && !s(o.getAsJsonObject("OrderItem"), "SKUCaption").contains(filter)) continue;
                l.add(view(o));
            }
            return listAnswer(l, r.body);
        });
        ROUTES.put("/api/enduser/bb_orderAfterList", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject o : newestFirst(orders(r.user))) if (o.get("State").getAsInt() >= 5) l.add(view(o));
            return listAnswer(l, r.body);
        });
        ROUTES.put("/api/enduser/bb_orderlist_detail", r -> ok("data", view(own(r, need(r.body, "orderid")))));
        ROUTES.put("/api/enduser/bb_order_state", r -> {
            int st = own(r, need(r.body, "orderid")).get("State").getAsInt();
            return ok("state", el(st == 0 || st == 4 ? "0" : String.valueOf(st)));
        });
        ROUTES.put("/api/enduser/bb_orderoperation", r -> {
            JsonObject o = own(r, need(r.body, "orderid"));
            int st = o.get("State").getAsInt();
            int op = i(r.body, "operationtype", -1);
            // the list and detail screens swap codes 0/1 for "remind" and "confirm receipt";
            // the order's state tells which one is meant
            if (op == 2) {
                if (!Arrays.asList(3, 4, 6, 8).contains(st)) throw fail("InvalidParameter", "订单进行中，不能删除");
                o.addProperty("MarkDelete", true);
            } else if ((op == 0 || op == 1) && st == 2) {
                setState(o, 3);
            } else if ((op == 0 || op == 1) && st == 1) {
                o.addProperty("Reminded", now());
            } else {
                throw fail("InvalidParameter", "订单状态不允许该操作");
            }
            return ok();
        });
        ROUTES.put("/api/enduser/bb_orderCancel", r -> {
            JsonObject o = own(r, need(r.body, "orderid"));
            if (o.get("State").getAsInt() != 0) throw fail("InvalidParameter", "只能取消未付款的订单");
            o.addProperty("Desc", s(r.body, "cancelreason"));
            setState(o, 4);
            JsonObject item = o.getAsJsonObject("OrderItem");
            JsonObject[] sku = "1".equals(s(o, "OrderType")) ? null : sku(s(item, "Sku"));
            JsonObject product = "1".equals(s(o, "OrderType")) ? box(s(item, "Sku")) : sku == null ? null : sku[0];
            if (product != null) {
                product.addProperty("Stock", i(product, "Stock", 0) + i(item, "Qty", 0));
                product.addProperty("Sale", i(product, "Sale", 0) - i(item, "Qty", 0));
            }
            JsonObject coupon = find(db.arr("userCoupons"), "ID", s(o, "CouponId"));
            if (coupon != null) coupon.addProperty("IsUse", false);
            double fish = n(o, "FishBubbleAmount");
            if (fish > 0) spend(r.user, "fish", -fish);
            return ok();
        });
        ROUTES.put("/api/enduser/bb_applyRefund", r -> afterSale(r, 1, 1, 5));
        ROUTES.put("/api/enduser/bb_salesReturn", r -> afterSale(r, 2, 3, 7));
        ROUTES.put("/api/enduser/bb_order_address", r -> {
            JsonObject o = own(r, need(r.body, "orderid"));
            if (o.get("State").getAsInt() > 1) throw fail("InvalidParameter", "订单已发货，不能修改地址");
            o.add("AddressJson", pick(address(r.user, need(r.body, "addressid")), ADDRESS));
            o.addProperty("Address", s(r.body, "addressid"));
            return ok();
        });

        ROUTES.put("/api/enduser/mm_blindbox_list", r -> {
            String tag = s(r.body, "tags");
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject b : list(db.arr("boxes"))) {
                if (tag.isEmpty() || Arrays.asList(s(b, "Tags").split(",")).contains(tag)) {
                    JsonObject v = pick(b, ITEM);
                    v.addProperty("IsBlindBox", true);
                    v.add("Discounts", b.get("Discounts").deepCopy());
                    l.add(v);
                }
            }
            return listAnswer(l, r.body);
        });
        ROUTES.put("/api/enduser/mm_blindbox_detail", r -> {
            JsonObject b = box(need(r.body, "id"));
            JsonObject v = pick(b, ITEM);
            v.add("ProbType", b.get("ProbType").deepCopy());
            JsonArray subs = new JsonArray();
            for (JsonObject prize : list(b.getAsJsonArray("SubItems"))) subs.add(prize(b, prize));
            v.add("SubItems", subs);
            return ok("data", v);
        });
        ROUTES.put("/api/enduser/mm_blindbox_draw", ShopApi::draw);
        ROUTES.put("/api/enduser/bb_warehouseBlindBox_list", r -> {
            List<JsonObject> l = new ArrayList<>();
            if (i(r.body, "options", 0) == 1) {
                l = unopenedBoxes(r.user);
            } else {
                for (JsonObject w : list(db.arr("warehouse"))) if (s(w, "userId").equals(s(r.user, "userId"))) l.add(w);
            }
            return ok("data", o("Total", l.size(), "list", page(l, r.body, 10)));
        });
        ROUTES.put("/api/enduser/bb_warehouseExtract", r -> {
            JsonObject w = warehouseItem(r, need(r.body, "SN"));
            JsonObject addr = address(r.user, need(r.body, "Address"));
            db.arr("warehouse").remove(w);
            // the prize goes out as a free goods order waiting for delivery
            JsonObject item = o("Id", db.nextId(), "Sku", s(w, "SKUID"), "SKUCaption", s(w, "SKUCaption"),
                    "Specifications", "", "Price", s(w, "SKUPrice"), "Qty", "1", "Discount", "", "PriceDiscount", "",
                    "MainImage", s(w, "MainImage"), "Images", s(w, "MainImage"), "Intro", "");
            JsonObject o = newOrder(r.user, "0", "0", "0.00", "0.00", 0, "提取奖品 " + s(w, "SNID"), item, addr);
            setState(o, 1);
            return ok();
        });
        ROUTES.put("/api/enduser/bb_warehouseReplacement", r -> {
            JsonObject w = warehouseItem(r, need(r.body, "SN"));
            db.arr("warehouse").remove(w);
            double points = n(w, "PointChange");
            spend(r.user, "integral", -points);
            ledger(r.user, points, "GBP", "31", "30");
            return ok();
        });

        ROUTES.put("/api/enduser/bb_address_list", r -> {
            JsonArray l = new JsonArray();
            for (JsonObject a : list(db.arr("addresses"))) {
                if (!s(a, "userId").equals(s(r.user, "userId"))) continue;
                JsonObject v = pick(a, ADDRESS);
                v.addProperty("IsDefault", a.get("IsDefault").getAsBoolean());
                l.add(v);
            }
            return ok("data", defaultFirst(l));
        });
        ROUTES.put("/api/enduser/bb_address_add", r -> {
            JsonObject a = o("Id", db.nextId(), "userId", s(r.user, "userId"), "IsDefault", false);
            fillAddress(r, a);
            db.arr("addresses").add(a);
            return ok();
        });
        ROUTES.put("/api/enduser/bb_address_edit", r -> {
            JsonObject a = address(r.user, need(r.body, "AddressId"));
            if (i(r.body, "MarkDelete", 0) == 1) {
                db.arr("addresses").remove(a);
                return ok();
            }
            fillAddress(r, a);
            return ok();
        });

        ROUTES.put("/api/enduser/bb_coupons_list", r -> {
            int option = i(r.body, "option", 0);
            String sku = s(r.body, "sku");
            JsonObject[] ps = sku.isEmpty() ? null : sku(sku);
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject c : list(db.arr("userCoupons"))) {
                if (!s(c, "userId").equals(s(r.user, "userId"))) continue;
                boolean usable = !c.get("IsUse").getAsBoolean() && s(c, "ValidityTime").compareTo(today()) >= 0;
                if (usable != (option == 0)) continue;
                String bind = s(c, "Bind");
                if (!bind.isEmpty() && ps != null && !bind.equals(s(ps[0], "id"))) continue;
                l.add(o("ID", s(c, "ID"), "Sort", "", "Createdat", s(c, "Createdat"), "Updatedat", "",
                        "p", o("Caption", s(c, "Caption"), "Full", s(c, "Full"), "Reduction", s(c, "Reduction"),
                                "DiscountType", s(c, "DiscountType"), "ValidityTime", s(c, "ValidityTime"),
                                "IsUse", c.get("IsUse").getAsBoolean(), "Bind", bind, "CouponsType", "1", "Promotion", "")));
            }
            JsonObject out = ok("count", el(l.size()));
            out.add("list", page(l, r.body, 10));
            return out;
        });
        ROUTES.put("/api/enduser/bb_platform_coupons_list", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject c : list(db.arr("platformCoupons"))) {
                JsonObject p = pick(c, "Caption", "Code", "Full", "Reduction", "QuantityTotal", "QuantityUsed");
                p.addProperty("DiscountType", i(c, "DiscountType", 1));
                p.addProperty("IsEnable", true);
                p.addProperty("ValidityTime", i(c, "ValidDays", 30));
                p.addProperty("Have", claimed(r.user, s(c, "ID")) ? 1 : 0);
                p.addProperty("QuantityAvaiable", i(c, "QuantityTotal", 0) - i(c, "QuantityUsed", 0));
                l.add(o("ID", s(c, "ID"), "Sort", "", "Createdat", "", "Updatedat", "", "p", p));
            }
            JsonObject out = ok("count", el(l.size()));
            out.add("list", page(l, r.body, 10));
            return out;
        });
        ROUTES.put("/api/enduser/bb_coupons_add", r -> {
            JsonObject c = find(db.arr("platformCoupons"), "ID", need(r.body, "pid"));
            if (c == null) throw fail("InvalidParameter", "优惠券不存在");
            if (claimed(r.user, s(c, "ID"))) throw fail("InvalidParameter", "已领取过该优惠券");
            if (i(c, "QuantityUsed", 0) >= i(c, "QuantityTotal", 0)) throw fail("InvalidParameter", "优惠券已领完");
            c.addProperty("QuantityUsed", i(c, "QuantityUsed", 0) + 1);
            JsonObject uc = pick(c, "Caption", "Full", "Reduction", "DiscountType", "Bind");
            uc.addProperty("ID", db.nextId());
            uc.addProperty("pid", s(c, "ID"));
            uc.addProperty("userId", s(r.user, "userId"));
            uc.addProperty("IsUse", false);
            uc.addProperty("Createdat", now());
            uc.addProperty("ValidityTime", validity(c));
            db.arr("userCoupons").add(uc);
            return ok();
        });

        ROUTES.put("/api/enduser/bb_moneyRecord", r -> {
            String[] types = {"", "4", "24", "31"};
            String type = types[Math.max(0, Math.min(3, i(r.body, "options", 0)))];
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject row : newestFirst(ledger(r.user))) {
                if (!type.isEmpty() && !type.equals(s(row, "type"))) continue;
                JsonObject v = pick(row, "id", "Amt", "cur", "type");
                v.addProperty("createdat", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                        .format(new java.util.Date(row.get("createdat").getAsLong())));
                l.add(v);
            }
            return ok("list", page(l, r.body, 10));
        });
        ROUTES.put("/api/enduser/bb_journals", r -> {
            List<String> types = Arrays.asList(s(r.body, "transactiontype").split(","));
            List<JsonObject> l = new ArrayList<>();
            double total = 0;
            for (JsonObject row : newestFirst(ledger(r.user))) {
                if (s(row, "TransactionType").isEmpty() || !types.contains(s(row, "TransactionType"))) continue;
                total += n(row, "Amt");
                l.add(o("id", s(row, "id"), "createdat", row.get("createdat").getAsLong(),
                        "TransactionType", s(row, "TransactionType"), "Amt", s(row, "Amt"), "CurCode", s(row, "cur"),
                        "Dec", 2, "Desc", "", "TaxBonusType", ""));
            }
            JsonObject out = ok("list", page(l, r.body, 10));
            out.add("total", o("Amt", money(total)));
            return out;
        });
        ROUTES.put("/api/enduser/bb_cashchange_apply", r -> {
            double amt = n(r.body, "amt");
            if (amt <= 0) throw fail("InvalidParameter", "请输入充值金额");
            // a billing service: the recharge stays unpaid (only a test's Payments.payPending pays it)
            String id = payment(r.user, "recharge", money(amt));
            return ok("data", o("ordernumexternal", id, "Status", "0", "wxurl", "", "aliurl", ""));
        });

        ROUTES.put("/api/public/agent_pricing", r -> ok("list", db.d.get("partnerLevels").deepCopy()));
        ROUTES.put("/api/enduser/buy_partner", r -> {
            JsonObject level = find(db.d.getAsJsonArray("partnerLevels"), "Id", need(r.body, "level"));
            if (level == null) throw fail("InvalidParameter", "合伙人等级不存在");
            if (i(r.user, "IsPartner", 0) == 1) throw fail("InvalidParameter", "您已是合伙人");
            // a billing service: the purchase stays unpaid (only a test's Payments.payPending pays it)
            payment(r.user, "partner", s(level, "Id"));
            return ok();
        });
        ROUTES.put("/api/enduser/bb_partner_list", r -> {
            List<JsonObject> l = new ArrayList<>();
            double sum = 0;
            for (Map.Entry<String, JsonElement> e : db.obj("users").entrySet()) {
                JsonObject m = e.getValue().getAsJsonObject();
                if (!s(m, "inviter").equals(s(r.user, "userId"))) continue;
                double spent = 0;
                for (JsonObject o : orders(m)) {
                    int st = o.get("State").getAsInt();
                    if (st >= 1 && st <= 3 && !"1".equals(s(o, "PayChannel"))) spent += n(o, "AmountDiscount");
                }
                sum += spent;
                l.add(o("id", s(m, "userId"), "HeadImage", s(m, "userHeader"), "Caption",
                        s(m, "userName").isEmpty() ? s(m, "phonenumber") : s(m, "userName"), "Introducer",
                        s(r.user, "userId"), "IntroducerCaption", s(r.user, "userName"), "Cumulative", money(spent)));
            }
            double earnings = sum * n(db.d, "fishBubbleProportion") / 100;
            return ok("data", o("listcount", String.valueOf(l.size()), "earnings", money(earnings),
                    "balance", money(r.user.getAsJsonObject("sacs").get("fishBubbleAvailable").getAsDouble()),
                    "list", page(l, r.body, 50)));
        });

        PUBLIC.add("/api/public/agent_pricing");
    }

    // ---- products ----

    private static JsonObject commodityList(StubServer.Req r) {
        String term = s(r.body, "term");
        String tag = s(r.body, "tags");
        int range = Math.max(0, Math.min(5, i(r.body, "integralreg", 0)));
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject p : list(db.arr("products"))) {
            double pts = n(p, "PointChange");
            if (!term.isEmpty() && !s(p, "Caption").contains(term)) continue;
            if (!tag.isEmpty() && !Arrays.asList(s(p, "Tags").split(",")).contains(tag)) continue;
            if (range > 0 && (pts < POINT_RANGES[range - 1] || pts >= POINT_RANGES[range])) continue;
            l.add(p);
        }
        Comparator<JsonObject> price = Comparator.comparingDouble(p -> n(p, "Selling"));
        if ("DESC".equals(s(r.body, "pricesort"))) price = price.reversed();
        Comparator<JsonObject> by;
        switch (s(r.body, "comp")) {
            case "1":
                by = Comparator.comparingDouble((JsonObject p) -> -n(p, "Score"));
                break;
            case "2":
                by = Comparator.comparing((JsonObject p) -> s(p, "createdat")).reversed();
                break;
            case "3":
                by = Comparator.comparingDouble((JsonObject p) -> -n(p, "Sale"));
                break;
            case "0":
                by = price;
                break;
            default:
                by = Comparator.comparingDouble((JsonObject p) -> n(p, "sort"));
        }
        l.sort(by.thenComparing(price));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : l) out.add(pick(p, ITEM));
        return listAnswer(out, r.body);
    }

    private static JsonObject listAnswer(List<JsonObject> l, JsonObject body) {
        JsonObject out = ok("listcount", el(l.size()));
        out.add("list", page(l, body, 30));
        return out;
    }

    private static JsonArray follows(JsonObject u) {
        JsonObject f = db.obj("follows");
        if (!f.has(s(u, "userId"))) f.add(s(u, "userId"), new JsonArray());
        return f.getAsJsonArray(s(u, "userId"));
    }

    /** {product, sub-item or null} for a sku id (a sub-item's id, or a product without sub-items). */
    private static JsonObject[] sku(String id) {
        for (JsonObject p : list(db.arr("products"))) {
            if (s(p, "id").equals(id)) return new JsonObject[]{p, null};
            for (JsonObject sub : list(p.getAsJsonArray("SubItems"))) if (s(sub, "id").equals(id)) return new JsonObject[]{p, sub};
        }
        return null;
    }

    // ---- orders ----

    private static JsonObject placeOrder(StubServer.Req r) {
        JsonObject b = r.body;
        JsonObject u = r.user;
        if (i(u, "verifyenduser", 3) != 1) throw fail("NoAuthority", "请先完成实名认证");
        String type = "1".equals(s(b, "OrderType")) ? "1" : "0";
        String skuId = need(b, "Sku");
        int qty = i(b, "Qty", 1);
        if (qty < 1) throw fail("InvalidParameter", "数量错误");
        String channel = s(b, "PayChannel");
        JsonObject product;
        JsonObject item = o("Id", db.nextId(), "Sku", skuId, "Qty", String.valueOf(qty), "Discount", s(b, "Discount"),
                "PriceDiscount", "");
        double unit;
        if (type.equals("1")) {
            product = box(skuId);
            item.addProperty("Specifications", "");
            unit = n(product, "Selling");
        } else {
            JsonObject[] ps = sku(skuId);
            if (ps == null) throw fail("InvalidParameter", "商品不存在");
            product = ps[0];
            JsonObject priced = ps[1] != null ? ps[1] : ps[0];
            item.addProperty("Specifications", ps[1] == null ? "" : s(ps[1], "Json"));
            unit = n(priced, "1".equals(channel) ? "PointChange" : "Selling");
        }
        item.addProperty("SKUCaption", s(product, "Caption"));
        item.addProperty("Price", money(unit));
        for (String k : new String[]{"MainImage", "Images", "Intro"}) item.addProperty(k, s(product, k));
        if (i(product, "Stock", 0) < qty) throw fail("InvalidParameter", "库存不足");
        if (Math.abs(n(b, "AmountFinal") - unit * qty) > 0.01) throw fail("InvalidParameter", "商品价格已变动，请重新下单");
        double pay = n(b, "AmountDiscount");
        if (pay < 0) throw fail("InvalidParameter", "金额错误");
        JsonObject addr = type.equals("0") ? address(u, need(b, "Address")) : null;
        JsonObject coupon = null;
        if (!s(b, "CouponId").isEmpty()) {
            coupon = find(db.arr("userCoupons"), "ID", s(b, "CouponId"));
            if (coupon == null || !s(coupon, "userId").equals(s(u, "userId")) || coupon.get("IsUse").getAsBoolean()
                    || s(coupon, "ValidityTime").compareTo(today()) < 0 || n(coupon, "Full") > unit * qty) {
                throw fail("InvalidParameter", "优惠券不可用");
            }
        }
        JsonObject sacs = u.getAsJsonObject("sacs");
        double fish = n(b, "FishBubbleAmount");
        if (fish > sacs.get("fishBubbleAvailable").getAsDouble()) throw fail("InsufficientBalance", "鱼泡余额不足");
        if (channel.equals("0") && pay > sacs.get("pointAvailable").getAsDouble()) throw fail("InsufficientBalance", "点券余额不足");
        if (channel.equals("1") && pay > sacs.get("integral").getAsDouble()) throw fail("InsufficientBalance", "积分不足");
        if ((channel.equals("4") || channel.equals("5")) && n(b, "MixedPayAmount") > sacs.get("pointAvailable").getAsDouble()) {
            throw fail("InsufficientBalance", "点券余额不足");
        }

        JsonObject o = newOrder(u, type, channel, money(unit * qty), money(pay), i(product, "Freight", 0), s(b, "Desc"), item, addr);
        o.addProperty("FishBubbleAmount", money(fish));
        o.addProperty("MixedPayAmount", money(n(b, "MixedPayAmount")));
        o.addProperty("CouponId", s(b, "CouponId"));
        product.addProperty("Stock", i(product, "Stock", 0) - qty);
        product.addProperty("Sale", i(product, "Sale", 0) + qty);
        if (coupon != null) coupon.addProperty("IsUse", true);
        if (fish > 0) {
            spend(u, "fish", fish);
            ledger(u, -fish, "USD", "24", "");
        }
        if (channel.equals("0") || channel.equals("1")) {
            spend(u, channel.equals("0") ? "point" : "integral", pay);
            ledger(u, -pay, channel.equals("0") ? "CNY" : "GBP", "24", type.equals("1") ? "31" : "");
            paid(o);
        } else {
            o.addProperty("Aliurl", r.base + "/pay?orderid=" + s(o, "Id"));
            o.addProperty("WxUrl", "pages/pay/pay?orderid=" + s(o, "Id"));
        }
        JsonObject out = ok();
        out.addProperty("orderid", s(o, "Id"));
        out.addProperty("skuid", skuId);
        out.addProperty("itemid", s(item, "Id"));
        out.addProperty("aliurl", s(o, "Aliurl"));
        out.addProperty("wxurl", s(o, "WxUrl"));
        out.addProperty("state", String.valueOf(o.get("State").getAsInt()));
        return out;
    }

    private static JsonObject newOrder(JsonObject u, String type, String channel, String total, String pay, int freight,
                                       String desc, JsonObject item, JsonObject addr) {
        String id = db.nextId();
        item.addProperty("OrderID", id);
        JsonObject o = o("Id", id, "userId", s(u, "userId"), "State", 0, "OrderType", type, "PayChannel", channel,
                "AmountFinal", total, "AmountDiscount", pay, "Freight", freight, "Desc", desc, "CreateTime", now(),
                "PaymentTime", "", "SendtTime", "", "DeliverytTime", "", "CloseTime", "", "ApplyRefundTime", "",
                "RefundEndTime", "", "ApplyRefTime", "", "RefEndTime", "", "LogisticsCompanyName", "", "LogisticsNo", "",
                "ReturnGoodsCompanyName", "", "ReturnGoodsLogisticsNo", "", "FishBubbleAmount", "0.00",
                "MixedPayAmount", "0.00", "Aliurl", "", "WxUrl", "", "MarkDelete", false, "Opened", 0,
                "Address", addr == null ? "" : s(addr, "Id"), "AddressJson", addr == null ? new JsonObject() : pick(addr, ADDRESS),
                "OrderItem", item);
        db.arr("orders").add(o);
        return o;
    }

    /** The payment went through (points at once, or a test's Payments.markOrderPaid). */
    static void paid(JsonObject o) {
        JsonObject u = db.user(s(o, "userId"));
        String ch = s(o, "PayChannel");
        if (u != null && !ch.equals("0") && !ch.equals("1")) {
            ledger(u, -n(o, "AmountDiscount"), "", "24", "1".equals(s(o, "OrderType")) ? "31" : "");
        }
        setState(o, 1);
    }

    static void setState(JsonObject o, int st) {
        String[] times = {"", "PaymentTime", "SendtTime", "DeliverytTime", "CloseTime", "ApplyRefundTime",
                "RefundEndTime", "ApplyRefTime", "RefEndTime"};
        o.addProperty("State", st);
        if (st > 0 && st < times.length) o.addProperty(times[st], now());
        if (st == 2 && s(o, "LogisticsNo").isEmpty()) {
            o.addProperty("LogisticsCompanyName", "标准快递");
            o.addProperty("LogisticsNo", "SN" + s(o, "Id"));
        }
        String[] words = {"", "已付款", "已发货", "已完成", "已取消", "退款处理中", "已退款", "售后处理中", "售后已完成"};
        JsonObject u = db.user(s(o, "userId"));
        if (u != null && st > 0 && st < words.length) {
            CommunityApi.notify(u, "订单" + words[st], "您的订单 " + s(o, "Id") + " " + words[st] + "。");
        }
    }

    /** Refund (paid, not shipped: state 1 → 5) or return and refund (shipped or received: 2..3 → 7). */
    private static JsonObject afterSale(StubServer.Req r, int minState, int maxState, int newState) {
        String id = need(r.body, "orderid");
        JsonObject o = null;
        // the refund screen sends the order item's id in "orderid"
        for (JsonObject x : orders(r.user)) {
            if (s(x, "Id").equals(id) || s(x.getAsJsonObject("OrderItem"), "Id").equals(id)) o = x;
        }
        if (o == null) throw fail("InvalidParameter", "订单不存在");
        int st = o.get("State").getAsInt();
        if (st < minState || st > maxState) throw fail("InvalidParameter", "订单状态不允许该操作");
        o.add("Refund", pick(r.body, "cancelreason", "cancelDescription", "cancelImgs"));
        if (newState == 7) {
            o.addProperty("ReturnGoodsCompanyName", need(r.body, "returnGoodsCompanyName"));
            o.addProperty("ReturnGoodsLogisticsNo", need(r.body, "returnGoodsLogisticsNo"));
        }
        setState(o, newState);
        return ok();
    }

    static JsonObject order(String id) {
        return find(db.arr("orders"), "Id", id);
    }

    private static JsonObject own(StubServer.Req r, String id) {
        JsonObject o = order(id);
        if (o == null || !s(o, "userId").equals(s(r.user, "userId")) || o.get("MarkDelete").getAsBoolean()) {
            throw fail("InvalidParameter", "订单不存在");
        }
        return o;
    }

    /** The user's orders (not deleted), oldest first. */
    static List<JsonObject> orders(JsonObject u) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject o : list(db.arr("orders"))) {
            if (s(o, "userId").equals(s(u, "userId")) && !o.get("MarkDelete").getAsBoolean()) l.add(o);
        }
        return l;
    }

    private static <T> List<T> newestFirst(List<T> l) {
        List<T> r = new ArrayList<>(l);
        java.util.Collections.reverse(r);
        return r;
    }

    private static JsonObject view(JsonObject o) {
        JsonObject v = o.deepCopy();
        v.remove("userId");
        v.remove("Opened");
        v.addProperty("AliUrl", s(o, "Aliurl"));
        return v;
    }

    // ---- blind boxes and warehouse ----

    private static JsonObject box(String id) {
        JsonObject b = find(db.arr("boxes"), "id", id);
        if (b == null) throw fail("InvalidParameter", "盲盒不存在");
        return b;
    }

    private static JsonObject prize(JsonObject box, JsonObject p) {
        JsonObject v = pick(p, ITEM);
        JsonObject type = find(box.getAsJsonArray("ProbType"), "Name", s(p, "Type"));
        v.addProperty("Parent", s(box, "id"));
        v.addProperty("PropTypeImg", type == null ? "" : s(type, "Image"));
        return v;
    }

    private static JsonObject draw(StubServer.Req r) {
        JsonObject b = box(need(r.body, "id"));
        int number = Math.max(1, i(r.body, "number", 1));
        boolean demo = i(r.body, "isdemo", 0) == 1;
        JsonObject o = null;
        if (!demo) {
            String order = s(r.body, "order");
            String item = s(r.body, "orderitem");
            for (JsonObject x : orders(r.user)) {
                if (s(x, "Id").equals(order) || s(x.getAsJsonObject("OrderItem"), "Id").equals(item)) o = x;
            }
            if (o == null || !"1".equals(s(o, "OrderType")) || !s(o.getAsJsonObject("OrderItem"), "Sku").equals(s(b, "id"))) {
                throw fail("InvalidParameter", "订单不存在");
            }
            if (o.get("State").getAsInt() != 1) throw fail("InvalidParameter", "订单未支付");
            if (i(o, "Opened", 0) + number > i(o.getAsJsonObject("OrderItem"), "Qty", 0)) throw fail("InvalidParameter", "盲盒已开完");
        }
        JsonArray won = new JsonArray();
        List<JsonObject> prizes = list(b.getAsJsonArray("SubItems"));
        for (int k = 0; k < number; k++) {
            // pick a prize class by its percentage, then a prize of that class
            double roll = RANDOM.nextDouble() * 100;
            String cls = "";
            for (JsonObject t : list(b.getAsJsonArray("ProbType"))) {
                cls = s(t, "Name");
                roll -= n(t, "Cost");
                if (roll < 0) break;
            }
            List<JsonObject> pool = new ArrayList<>();
            for (JsonObject p : prizes) if (s(p, "Type").equals(cls)) pool.add(p);
            if (pool.isEmpty()) pool = prizes;
            JsonObject p = pool.get(RANDOM.nextInt(pool.size()));
            won.add(prize(b, p));
            if (!demo) {
                db.arr("warehouse").add(o("SNID", db.nextId(), "userId", s(r.user, "userId"), "SKUID", s(p, "id"),
                        "OrderId", s(o, "Id"), "OrderitemID", s(o.getAsJsonObject("OrderItem"), "Id"),
                        "SKUCaption", s(p, "Caption"), "Specifications", "", "SKUPrice", s(p, "Selling"),
                        "Freight", s(b, "Freight"), "PointChange", s(p, "PointChange"), "MainImage", s(p, "MainImage"),
                        "Images", s(p, "MainImage"), "Intro", ""));
            }
        }
        if (!demo) {
            o.addProperty("Opened", i(o, "Opened", 0) + number);
            if (i(o, "Opened", 0) >= i(o.getAsJsonObject("OrderItem"), "Qty", 0)) setState(o, 3);
        }
        return ok("data", won);
    }

    /** One entry per paid, not yet opened box. */
    static List<JsonObject> unopenedBoxes(JsonObject u) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject o : orders(u)) {
            if (!"1".equals(s(o, "OrderType")) || o.get("State").getAsInt() != 1) continue;
            JsonObject item = o.getAsJsonObject("OrderItem");
            JsonObject b = find(db.arr("boxes"), "id", s(item, "Sku"));
            for (int k = i(o, "Opened", 0); k < i(item, "Qty", 0); k++) {
                l.add(o("SNID", s(o, "Id") + "-" + (k + 1), "SKUID", s(item, "Sku"), "OrderId", s(o, "Id"),
                        "OrderitemID", s(item, "Id"), "SKUCaption", s(item, "SKUCaption"), "Specifications", "",
                        "SKUPrice", s(item, "Price"), "Freight", s(b, "Freight"), "PointChange", s(b, "PointChange"),
                        "MainImage", s(item, "MainImage"), "Images", s(item, "MainImage"), "Intro", ""));
            }
        }
        return l;
    }

    private static JsonObject warehouseItem(StubServer.Req r, String sn) {
        JsonObject w = find(db.arr("warehouse"), "SNID", sn);
        if (w == null || !s(w, "userId").equals(s(r.user, "userId"))) throw fail("InvalidParameter", "仓库中没有该物品");
        return w;
    }

    // ---- addresses ----

    private static JsonObject address(JsonObject u, String id) {
        JsonObject a = find(db.arr("addresses"), "Id", id);
        if (a == null || !s(a, "userId").equals(s(u, "userId"))) throw fail("InvalidParameter", "收货地址不存在");
        return a;
    }

    static JsonObject defaultAddress(JsonObject u) {
        for (JsonObject a : list(db.arr("addresses"))) {
            if (s(a, "userId").equals(s(u, "userId")) && a.get("IsDefault").getAsBoolean()) return pick(a, ADDRESS);
        }
        return null;
    }

    private static void fillAddress(StubServer.Req r, JsonObject a) {
        for (String k : new String[]{"ContactPerson", "Tel", "RegionName", "DetailedAddress"}) a.addProperty(k, need(r.body, k));
        boolean first = defaultAddress(r.user) == null;
        if ("true".equals(s(r.body, "IsDefault")) || first) {
            for (JsonObject x : list(db.arr("addresses"))) if (s(x, "userId").equals(s(r.user, "userId"))) x.addProperty("IsDefault", false);
            a.addProperty("IsDefault", true);
        }
    }

    private static JsonArray defaultFirst(JsonArray l) {
        JsonArray out = new JsonArray();
        for (JsonElement e : l) if (e.getAsJsonObject().get("IsDefault").getAsBoolean()) out.add(e);
        for (JsonElement e : l) if (!e.getAsJsonObject().get("IsDefault").getAsBoolean()) out.add(e);
        return out;
    }

    // ---- coupons, balances, bills ----

    private static boolean claimed(JsonObject u, String pid) {
        for (JsonObject c : list(db.arr("userCoupons"))) {
            if (s(c, "pid").equals(pid) && s(c, "userId").equals(s(u, "userId"))) return true;
        }
        return false;
    }

    private static String validity(JsonObject c) {
        return java.time.LocalDate.now().plusDays(i(c, "ValidDays", 30)).toString();
    }

    /** An unpaid recharge (value: amount) or partner purchase (value: level Id). */
    private static String payment(JsonObject u, String kind, String value) {
        String id = db.nextId();
        db.arr("payments").add(o("id", id, "userId", s(u, "userId"), "kind", kind, "value", value, "paid", false));
        return id;
    }

    /** Takes amount (negative: gives) from a balance: "point" coupons, "integral" or "fish" bubbles. */
    static void spend(JsonObject u, String kind, double amount) {
        if (kind.equals("point")) {
            UserApi.credit(u, "pointAvailable", -amount);
            UserApi.credit(u, "point", -amount);
        } else if (kind.equals("fish")) {
            UserApi.credit(u, "fishBubbleAvailable", -amount);
            UserApi.credit(u, "fishBubble", -amount);
        } else {
            UserApi.credit(u, "integral", -amount);
        }
    }

    /** Writes a bill row; cur USD fish bubbles, GBP integral, CNY point coupons, "" cash. */
    static String ledger(JsonObject u, double amount, String cur, String type, String transactionType) {
        String id = db.nextId();
        db.arr("ledger").add(o("id", id, "userId", s(u, "userId"), "createdat", System.currentTimeMillis(),
                "Amt", (amount > 0 ? "+" : "") + money(amount), "cur", cur, "type", type, "TransactionType", transactionType));
        return id;
    }

    private static List<JsonObject> ledger(JsonObject u) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject row : list(db.arr("ledger"))) if (s(row, "userId").equals(s(u, "userId"))) l.add(row);
        return l;
    }
}
