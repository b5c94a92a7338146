package com.st.shengtuo.wallet;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import com.alibaba.fastjson.JSONObject;
import com.calvivio.commom.commom.user.UserManager;
import com.calvivio.commom.net.Api;
import com.calvivio.commom.net.RetrofitManager;
import com.calvivio.commom.net.bean.ProfileBean;
import com.calvivio.commom.util.tdialog.TDialog;
import com.st.shengtuo.AppTestBase;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import stubserver.StubServer;

/** Server set-up done through the API as other screens of the app would, and reading lists and dialogs. */
abstract class WalletTestBase extends AppTestBase {

    static Api api() {
        return RetrofitManager.getInstance().getApi(Api.class);
    }

    /** A flat JSON body, as the app's postBody builds it. */
    static RequestBody json(Object... kv) {
        JSONObject o = new JSONObject();
        for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), o.toJSONString());
    }

    /** Loads the shop profile and caches it, as MineViewModel.profile does. */
    static ProfileBean profile() throws Exception {
        ProfileBean p = api().profile().execute().body();
        UserManager.saveUserAllInfo(p);
        return p;
    }

    /** A point-coupon recharge of amt, paid by the billing service. */
    static void paidRecharge(String phone, String amt) throws Exception {
        api().bbCashChangeApply(json("amt", amt)).execute();
        StubServer.payPending(phone);
    }

    /** Buys blind box 301 (39.00) by Alipay, with couponId if not null, and has the payment confirmed. */
    static void boughtBox(String couponId) throws Exception {
        api().verification(json("TrueName", "测试", "IdCardNo", "110101199001011234", "CardType", "0")).execute();
        String pay = couponId == null ? "39" : "34";
        String orderId = api().placeOrder(json("OrderType", "1", "Sku", "301", "Qty", 1, "AmountFinal", "39",
                "AmountDiscount", pay, "PayChannel", "2", "CouponId", couponId == null ? "" : couponId,
                "FishBubbleAmount", "0", "MixedPayAmount", "0", "Freight", "0", "Desc", "")).execute().body().orderid;
        StubServer.markOrderPaid(orderId);
    }

    /** The rows of a list, laid out. */
    static List<View> rows(RecyclerView list) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 6000);
        List<View> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) out.add(list.getChildAt(i));
        return out;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The text of the newest toast (ToastUtils shows it in a view of its own), or null. */
    static String toast() {
        android.widget.Toast t = org.robolectric.shadows.ShadowToast.getLatestToast();
        return t == null ? null : firstText(t.getView());
    }

    private static String firstText(View v) {
        if (v instanceof TextView) return ((TextView) v).getText().toString();
        for (int k = 0; v instanceof android.view.ViewGroup && k < ((android.view.ViewGroup) v).getChildCount(); k++) {
            String s = firstText(((android.view.ViewGroup) v).getChildAt(k));
            if (s != null) return s;
        }
        return null;
    }

    /** The content of the dialog (DialogUtils' TDialog) now shown over activity, or null. */
    static View dialog(FragmentActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        View shown = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof TDialog && f.getView() != null && f.isAdded()) shown = f.getView();
        }
        return shown;
    }
}
