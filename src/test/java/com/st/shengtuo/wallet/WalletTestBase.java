package com.st.shengtuo.wallet;


import com.calvivio.commom.commom.user.UserManager;
import com.calvivio.commom.net.bean.ProfileBean;
import com.st.shengtuo.AppTestBase;
import stubserver.Payments;

/** Server set-up done through the API as other screens of the app would, and reading lists and dialogs. */
abstract class WalletTestBase extends AppTestBase {

    /** Loads the shop profile and caches it, as MineViewModel.profile does. */
    static ProfileBean profile() throws Exception {
        ProfileBean p = api().profile().execute().body();
        UserManager.saveUserAllInfo(p);
        return p;
    }

    /** A point-coupon recharge of amt, paid by the billing service. */
    static void paidRecharge(String phone, String amt) throws Exception {
        api().bbCashChangeApply(json("amt", amt)).execute();
        Payments.payPending(phone);
    }

    /** Buys blind box 301 (39.00) by Alipay, with couponId if not null, and has the payment confirmed. */
    static void boughtBox(String couponId) throws Exception {
        api().verification(json("TrueName", "测试", "IdCardNo", "110101199001011234", "CardType", "0")).execute();
        String pay = couponId == null ? "39" : "34";
        String orderId = api().placeOrder(json("OrderType", "1", "Sku", "301", "Qty", 1, "AmountFinal", "39",
                "AmountDiscount", pay, "PayChannel", "2", "CouponId", couponId == null ? "" : couponId,
                "FishBubbleAmount", "0", "MixedPayAmount", "0", "Freight", "0", "Desc", "")).execute().body().orderid;
        Payments.markOrderPaid(orderId);
    }

}
