// Test-only hooks of the billing services (Alipay, WeChat Pay), which are not rebuilt: the stand-in
// server leaves every cash payment unpaid, and only a test marks one paid, as the provider's
// callback would.
package stubserver;

import static stubserver.StubServer.LOCK;
import static stubserver.StubServer.db;
import static stubserver.Store.*;

import com.google.gson.JsonObject;

public final class Payments {
    private Payments() {
    }

    /** Marks an unpaid order paid; a mixed payment (channels 4/5) also takes its point-coupon share. */
    public static void markOrderPaid(String orderId) {
        synchronized (LOCK) {
            JsonObject o = ShopApi.order(orderId);
            if (o == null || o.get("State").getAsInt() != 0) throw new IllegalStateException("no unpaid order " + orderId);
            JsonObject u = db.user(s(o, "userId"));
            double m = n(o, "MixedPayAmount");
            String ch = s(o, "PayChannel");
            if (u != null && m > 0 && (ch.equals("4") || ch.equals("5"))) {
                ShopApi.spend(u, "point", m);
                ShopApi.ledger(u, -m, "CNY", "24", "");
            }
            ShopApi.paid(o);
            db.save();
        }
    }

    /** Confirms a user's unpaid recharges (points credited) and partner purchases (price charged), by phone. */
    public static void payPending(String phone) {
        synchronized (LOCK) {
            JsonObject u = StubServer.user(phone);
            for (JsonObject p : list(db.arr("payments"))) {
                if (!s(p, "userId").equals(s(u, "userId")) || p.get("paid").getAsBoolean()) continue;
                p.addProperty("paid", true);
                if (s(p, "kind").equals("recharge")) {
                    ShopApi.spend(u, "point", -n(p, "value"));
                    ShopApi.ledger(u, n(p, "value"), "CNY", "4", "");
                } else {
                    JsonObject level = find(db.d.getAsJsonArray("partnerLevels"), "Id", s(p, "value"));
                    ShopApi.ledger(u, -n(level, "Price"), "", "24", "");
                    u.addProperty("IsPartner", 1);
                    u.addProperty("partnerLevel", s(level, "Id"));
                }
            }
            db.save();
        }
    }
}
