/*
 * Walks the purchase path from the product page through the spec dialog, the order screen and the
 * payment step, checking both the screen and what the server records. toOrder produces the order
 * screen's Intent, buy builds that screen for a quantity of 1, and confirm taps submit and then
 * the confirmation dialog. Each test uses its own phone number and prepares the shopper first.
 * Results are then read back through the API: the newest order, order detail, coupons and points.
 */
package com.st.shengtuo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.calvivio.commom.net.bean.OrderListBean;
import com.st.shengtuo.ui.activity.AuthenticationActivity;
import com.st.shengtuo.ui.activity.CommodityDetailActivity;
import com.st.shengtuo.ui.activity.OrderDetailActivity;
import com.st.shengtuo.ui.activity.SubmitOrderActivity;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Product page → spec dialog → order confirmation → payment, against the server. */
public class CheckoutTest extends ShopTestBase {

    private static SubmitOrderActivity buy(String id, int button) {
        return Robolectric.buildActivity(SubmitOrderActivity.class, toOrder(id, button, 1)).setup().get();
    }

    /** Opens product id, picks the first value of its spec, sets qty and taps the dialog's button: the order screen's Intent. */
    private static Intent toOrder(String id, int button, int qty) {
        CommodityDetailActivity detail = open(CommodityDetailActivity.class,
                intent(CommodityDetailActivity.class).putExtra("commodity_id", id));
        // Waits for the title so the product has loaded before "buy now" opens the spec dialog.
        waitFor(() -> ((TextView) detail.findViewById(R.id.tv_commodity_detail_title)).getText().length() > 0);
        click(detail.findViewById(R.id.tv_buy_now));
        RecyclerView specs = inDialog(R.id.rv_specifications);
        // Row 0 is treated as a spec row only when the dialog has more than one row, and its first
        // tag is chosen. The last row holds the quantity add button.
        if (specs.getAdapter().getItemCount() > 1) {
            ViewGroup tags = row(specs, 0).findViewById(R.id.flaw);
            click(tags.getChildAt(0));
        }
        // Starting from 1, qty 2 means one tap on iv_add.
        for (int i = 1; i < qty; i++) click(row(specs, specs.getAdapter().getItemCount() - 1).findViewById(R.id.iv_add));
        // button decides the kind of purchase, for example bt_buy for money or bt_buy_luck_charm
        // for points.
        click(inDialog(button));
        Intent next = started();
        assertEquals(SubmitOrderActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }

    private static void confirm(SubmitOrderActivity order) {
        click(order.findViewById(R.id.tv_submit_order));
        click(inDialog(R.id.dialog_exit_login_tv_confirm));
    }

    private static OrderListBean.ListBean lastOrder() {
        return orders(3).get(0);
    }

    @Test
    public void payByPointCouponsPlacesAPaidOrder() throws Exception {
        shopper("13800004001", true, 3000, true);
        SubmitOrderActivity order = buy("101", R.id.bt_buy);
        assertEquals("北京市长安街1号", ((TextView) order.findViewById(R.id.tv_address)).getText().toString());
        confirm(order);
        waitFor(() -> "支付成功".equals(toast()));
        OrderListBean.ListBean placed = lastOrder();
        assertEquals(1, placed.State);
        assertEquals("1011", placed.OrderItem.Sku);
        assertEquals(OrderDetailActivity.class.getName(), started().getComponent().getClassName());
        // Paying by point coupons leaves 1001.00 out of 3000, so the product costs 1999.
        assertEquals("1001.00", api().profile().execute().body().data.Sacs.pointAvailable);
    }

    @Test
    public void chosenCouponLowersThePriceAndIsSpentByTheOrder() throws Exception {
        shopper("13800004006", true, 3000, true);
        api().couponAdd(json("pid", "201")).execute();
        api().couponAdd(json("pid", "203")).execute();
        SubmitOrderActivity order = buy("101", R.id.bt_buy);
        TextView coupon = order.findViewById(R.id.tv_coupon_detail);
        // The coupon line is expected to start with "2", the count of the two coupons just added,
        // once they load.
        waitFor(() -> coupon.getText().toString().startsWith("2"));
        click(coupon);
        RecyclerView list = inDialog(R.id.rv_dialog_coupon_title);
        assertEquals(2, list.getAdapter().getItemCount());
        clickItem(list, 0);
        click(inDialog(R.id.bt_dialog_coupon_done));
        assertEquals("100减10", coupon.getText().toString());
        confirm(order);
        waitFor(() -> "支付成功".equals(toast()));
        // The 10-off coupon brings 1999 down to 1989.00, and the spent coupon leaves one in the
        // list.
        assertEquals("1989.00", lastOrder().AmountDiscount);
        assertEquals(1, api().couponsList(json("option", 0, "page", 1, "size", 10)).execute().body().count);
    }

    @Test
    public void alipayOrderIsPlacedUnpaidWithRemarkAndFreight() throws Exception {
        shopper("13800004002", true, 0, true);
        ActivityController<SubmitOrderActivity> c = Robolectric.buildActivity(SubmitOrderActivity.class,
                toOrder("103", R.id.bt_buy, 1)).setup();
        SubmitOrderActivity order = c.get();
        // A freight fee of 8 is expected on this product.
        assertEquals("8", ((TextView) order.findViewById(R.id.tv_freight_number)).getText().toString());
        click(order.findViewById(R.id.tv_freight_number));
        click(inDialog(R.id.bt_dialog_freight_explain_done));
        click(order.findViewById(R.id.tv_remark_information_number));
        ((TextView) inDialog(R.id.et_dialog_order_remarks)).setText("周末送");
        click(inDialog(R.id.bt_dialog_order_remarks_done));
        click(order.findViewById(R.id.tv_ali_pay));
        confirm(order);
        // peekNextStartedActivity leaves the Intent in place, so started() can still take it in
        // the next step.
        waitFor(() -> {
            Intent i = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
            return i != null && Intent.ACTION_VIEW.equals(i.getAction());
        });
        OrderListBean.ListBean placed = lastOrder();
        assertTrue(started().getDataString().endsWith("/pay?orderid=" + placed.Id));
        // Alipay is recorded as PayChannel "2", and the order starts unpaid.
        assertEquals("2", placed.PayChannel);
        assertEquals("37.90", placed.AmountDiscount);
        assertEquals("周末送", api().orderDetail(json("orderid", placed.Id)).execute().body().data.Desc);

        // back from the payment app, unpaid: the order stays unpaid and the screen says so
        c.pause().resume();
        waitFor(() -> "支付已取消".equals(toast()));
        assertEquals(0, lastOrder().State);
    }

    @Test
    public void unverifiedShopperIsSentToRealNameFirst() throws Exception {
        shopper("13800004003", false, 0, true);
        SubmitOrderActivity order = buy("103", R.id.bt_buy);
        click(order.findViewById(R.id.tv_submit_order));
        assertEquals("请先完成实名认证", toast());
        assertEquals(AuthenticationActivity.class.getName(), started().getComponent().getClassName());
        // An unverified shopper is sent to real-name verification and no order reaches the server.
        assertTrue(orders(3).isEmpty());
    }

    @Test
    public void pointCouponsShortPayTheRestByWeChat() throws Exception {
        shopper("13800004004", true, 1000, true);
        SubmitOrderActivity order = buy("101", R.id.bt_buy);
        confirm(order);
        // With 1000 point coupons against 1999, the dialog asks for the remaining 999.00.
        assertEquals("999.00", ((TextView) inDialog(R.id.tv_mix_pay_amt)).getText().toString());
        click(inDialog(R.id.tv_mix_wx_pay));
        click(inDialog(R.id.bt_dialog_mix_pay_done));
        waitFor(() -> !orders(3).isEmpty());
        OrderListBean.ListBean placed = lastOrder();
        // The mixed payment is recorded as PayChannel "5", unpaid, with 1000.00 as the mixed-pay
        // part.
        assertEquals("5", placed.PayChannel);
        assertEquals(0, placed.State);
        assertEquals("1000.00", api().orderDetail(json("orderid", placed.Id)).execute().body().data.MixedPayAmount);
    }

    @Test
    public void buyingWithPointsPricesTheOrderInPoints() throws Exception {
        shopper("13800004005", true, 0, true);
        SubmitOrderActivity order = Robolectric.buildActivity(SubmitOrderActivity.class,
                toOrder("101", R.id.bt_buy_luck_charm, 2)).setup().get();
        // Priced in points, one unit is 120000 and qty 2 is 240000, and the Alipay option is
        // hidden.
        assertEquals("120000 积分", ((TextView) order.findViewById(R.id.tv_order_price)).getText().toString());
        assertEquals("240000 积分", ((TextView) order.findViewById(R.id.tv_price)).getText().toString());
        assertEquals(View.GONE, order.findViewById(R.id.tv_ali_pay).getVisibility());
        confirm(order);
        // the server refuses (no points yet); the button comes back and no order exists
        waitFor(() -> order.findViewById(R.id.tv_submit_order).isClickable());
        assertTrue(orders(3).isEmpty());
    }
}
