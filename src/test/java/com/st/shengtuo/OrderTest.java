/*
 * Tests the order screens under Robolectric against a stub server: the rows in the order list's
 * tabs, order search, an order's own page, refund and return requests, and the after-sales list.
 * Orders are placed straight through api() with order(). StubServer.setOrderState moves them to
 * later states the app could not reach alone. The server's view is read back with detail().
 * Screens started for a result are opened from the captured intent, and their effect is checked on
 * the server.
 */
package com.st.shengtuo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.calvivio.commom.net.bean.OrderDetailBean;
import com.st.shengtuo.ui.activity.CommodityDetailActivity;
import com.st.shengtuo.ui.activity.MyOrderActivity;
import com.st.shengtuo.ui.activity.OrderDetailActivity;
import com.st.shengtuo.ui.activity.OrderSearchActivity;
import com.st.shengtuo.ui.activity.RefundAfterActivity;
import com.st.shengtuo.ui.activity.RequestRefundActivity;
import com.st.shengtuo.ui.activity.ReviseAddressActivity;
import com.st.shengtuo.ui.activity.SelectAftermarketTypeActivity;
import com.st.shengtuo.ui.web.WebViewActivity;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import stubserver.StubServer;

/** The order list's rows, the order search, an order's page and after-sales, against the server. */
public class OrderTest extends ShopTestBase {

    /** A battery order (SKU 1031): by Alipay it stays unpaid, by point coupons it is paid. */
    private static String order(boolean alipay, String addressId) throws Exception {
        // PayChannel "2" is sent for Alipay and "0" otherwise; the response's orderid is returned
        // for later lookups.
        return api().placeOrder(json("OrderType", "0", "Sku", "1031", "Qty", 1, "PayChannel", alipay ? "2" : "0",
                "AmountFinal", "29.9", "AmountDiscount", "37.9", "Freight", "8", "Address", addressId))
                .execute().body().orderid;
    }

    private static OrderDetailBean.DataBean detail(String id) throws Exception {
        return api().orderDetail(json("orderid", id)).execute().body().data;
    }

    private static String firstAddress() throws Exception {
        // Returns the id of the first address in the server's shipping-address list.
        return api().shippingAddressList().execute().body().data.get(0).Id;
    }

    /** The list of a tab of the order screen (0 all, 1 to pay, 2 to ship, 3 to receive). */
    private static RecyclerView tab(MyOrderActivity a, int index) {
        // Finds the attached fragment whose "index" argument equals the tab. It fails the test
        // when that tab's fragment is not attached.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f.getArguments() != null && f.getArguments().getInt("index") == index) return f.requireView().findViewById(R.id.recyclerView);
        }
        throw new AssertionError("no tab " + index);
    }

    private static MyOrderActivity myOrders(int tab) {
        // The currentItem extra selects which tab the order screen opens on.
        return open(MyOrderActivity.class, intent(MyOrderActivity.class).putExtra("currentItem", tab));
    }

    @Test
    public void unpaidOrderRowChangesAddressPaysOrIsCancelled() throws Exception {
        shopper("13800004401", true, 0, true);
        api().addShippingAddress(json("ContactPerson", "李四", "Tel", "13800004401", "RegionName", "上海市",
                "DetailedAddress", "南京路2号", "IsDefault", false)).execute();
        String id = order(true, firstAddress());
        // The controller is kept so the screen can later be paused and resumed, as when coming
        // back from the payment page.
        ActivityController<MyOrderActivity> c = Robolectric.buildActivity(MyOrderActivity.class,
                intent(MyOrderActivity.class).putExtra("currentItem", 1)).setup();
        RecyclerView toPay = tab(c.get(), 1);
        waitFor(() -> toPay.getAdapter().getItemCount() == 1);

        // On an unpaid row the third button starts the address change for a result.
        click(row(toPay, 0).findViewById(R.id.item_order_tv_three));
        Intent pick = shadowOf(c.get()).getNextStartedActivityForResult().intent;
        ReviseAddressActivity revise = open(ReviseAddressActivity.class, pick);
        RecyclerView rows = revise.findViewById(R.id.revise_address_rv);
        waitFor(() -> rows.getAdapter().getItemCount() == 2);
        // Row 1 is the second address. Confirming sends the change, and the server's order then
        // holds that address's region.
        clickItem(rows, 1);
        click(revise.findViewById(R.id.revise_address_tv_confirm));
        waitFor(revise::isFinishing);
        assertEquals("上海市", detail(id).AddressJson.RegionName);

        click(row(toPay, 0).findViewById(R.id.item_order_tv_four));
        // The fourth button opens a payment URL ending with the order id.
        assertTrue(started().getDataString().endsWith("/pay?orderid=" + id));
        // Resuming without a completed payment makes the screen report the payment as cancelled.
        c.pause().resume();
        waitFor(() -> "支付已取消".equals(toast()));

        // Cancelling takes the first reason from the dialog. The order leaves the all-orders list,
        // and the server keeps state 4 and the reason's text.
        click(row(toPay, 0).findViewById(R.id.item_order_tv_two));
        clickItem(inDialog(R.id.dialog_reason_rv), 0);
        click(inDialog(R.id.dialog_reason_tv_confirm));
        waitFor(() -> orders(0).isEmpty());
        assertEquals(4, detail(id).State);
        assertEquals("不想要了", detail(id).Desc);
    }

    @Test
    public void paidOrderRowsRemindConfirmDeleteAndBuyAgain() throws Exception {
        shopper("13800004402", true, 200, true);
        String paid = order(false, firstAddress());
        String shipped = order(false, firstAddress());
        // The stub moves this order to state 2, which the app could not do itself.
        StubServer.setOrderState(shipped, 2);
        MyOrderActivity screen = myOrders(0);
        RecyclerView all = tab(screen, 0);
        waitFor(() -> all.getAdapter().getItemCount() == 2);

        // newest first: the shipped order, then the paid one
        click(row(all, 0).findViewById(R.id.item_order_tv_three));
        assertEquals(WebViewActivity.class.getName(), started().getComponent().getClassName());
        // The paid row's first button shows the shipping-reminder dialog.
        click(row(all, 1).findViewById(R.id.item_order_tv_one));
        assertNotNull(inDialog(R.id.dialog_remind_shipment_tv_confirm));
        // The shipped row's fourth button confirms receipt. The row's status changes and the
        // server records state 3.
        click(row(all, 0).findViewById(R.id.item_order_tv_four));
        waitFor(() -> "已完成".contentEquals(((TextView) row(all, 0).findViewById(R.id.list_tv_status)).getText()));
        assertEquals(3, detail(shipped).State);

        // After receipt, the same row's third button buys again and opens the product's detail
        // page.
        click(row(all, 0).findViewById(R.id.item_order_tv_three));
        Intent again = started();
        assertEquals(CommodityDetailActivity.class.getName(), again.getComponent().getClassName());
        CommodityDetailActivity product = open(CommodityDetailActivity.class, again);
        waitFor(() -> "助听器电池 A13（6 粒）".contentEquals(
                ((TextView) product.findViewById(R.id.tv_commodity_detail_title)).getText()));

        // the search finds one of the two orders by its number
        click(screen.findViewById(R.id.tv_clear));
        // tv_clear on the order screen starts the order search; the captured intent opens it.
        OrderSearchActivity search = open(OrderSearchActivity.class, started());
        EditText term = search.findViewById(R.id.activity_Search_ESearch);
        term.setText(paid);
        // The IME search action runs the query. The wait is for any result, then exactly one is
        // required.
        term.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView found = search.findViewById(R.id.recyclerView);
        waitFor(() -> found.getAdapter().getItemCount() > 0);
        assertEquals(1, found.getAdapter().getItemCount());

        // Deleting the received order leaves one row in the all tab.
        click(row(all, 0).findViewById(R.id.list_tv_delete));
        waitFor(() -> all.getAdapter().getItemCount() == 1);
        assertEquals(1, orders(3).size());
        // Tapping the remaining row opens the paid order's page with its id.
        clickItem(all, 0);
        assertEquals(paid, started().getStringExtra("orderId"));

    }

    @Test
    public void ordersAreRefundedOrReturnedThroughTheirPagesAndListedInAfterSales() throws Exception {
        shopper("13800004403", true, 100, true);
        String id = order(false, firstAddress());
        String received = order(false, firstAddress());
        StubServer.setOrderState(received, 3);
        OrderDetailActivity page = open(OrderDetailActivity.class, intent(OrderDetailActivity.class).putExtra("orderId", id));
        TextView action = page.findViewById(R.id.order_detail_cancel_order);
        // The action button's text shows the page has loaded this paid order.
        waitFor(() -> "申请退款".contentEquals(action.getText()));
        assertEquals("买家已付款", page.getTitle().toString());
        click(action);
        RequestRefundActivity refund = open(RequestRefundActivity.class, started());
        // Submitting without a reason only shows the toast asking for one.
        click(refund.findViewById(R.id.refund_tv_confirm));
        assertEquals(refund.getString(R.string.please_select_a_refund_reason), toast());
        click(refund.findViewById(R.id.refund_ll_reason));
        clickItem(inDialog(R.id.dialog_reason_rv), 0);
        click(inDialog(R.id.dialog_reason_tv_confirm));
        ((TextView) refund.findViewById(R.id.refund_et_dec)).setText("买错了");
        click(refund.findViewById(R.id.refund_tv_confirm));
        waitFor(refund::isFinishing);
        // After the refund request the server holds state 5.
        assertEquals(5, detail(id).State);

        // a received order goes back by courier: company and number are required
        OrderDetailActivity other = open(OrderDetailActivity.class, intent(OrderDetailActivity.class).putExtra("orderId", received));
        // A received order's page offers delete in the same action slot, and after-sales is its
        // own button.
        waitFor(() -> "删除".contentEquals(((TextView) other.findViewById(R.id.order_detail_cancel_order)).getText()));
        click(other.findViewById(R.id.order_detail_apply_for_after_sales));
        RequestRefundActivity back = open(RequestRefundActivity.class, started());
        click(back.findViewById(R.id.refund_ll_reason));
        // The second reason needs a courier return, so confirming without company and number is
        // refused.
        clickItem(inDialog(R.id.dialog_reason_rv), 1);
        click(inDialog(R.id.dialog_reason_tv_confirm));
        click(back.findViewById(R.id.refund_tv_confirm));
        assertEquals("请输入快递公司名称", toast());
        ((TextView) back.findViewById(R.id.return_refund_et_company)).setText("顺丰");
        ((TextView) back.findViewById(R.id.return_refund_et_logistics)).setText("SF123");
        click(back.findViewById(R.id.refund_tv_confirm));
        waitFor(back::isFinishing);
        // The return leaves the server at state 7 with the logistics number saved.
        assertEquals(7, detail(received).State);
        assertEquals("SF123", detail(received).ReturnGoodsLogisticsNo);

        RefundAfterActivity after = open(RefundAfterActivity.class, null);
        RecyclerView rows = after.findViewById(R.id.recyclerView);
        // After-sales lists both orders: the return first, then the refund, whose status reads
        // processing.
        waitFor(() -> rows.getAdapter().getItemCount() == 2);
        assertEquals("退货退款", ((TextView) row(rows, 0).findViewById(R.id.item_after_tv_status)).getText().toString());
        assertEquals("退款", ((TextView) row(rows, 1).findViewById(R.id.item_after_tv_status)).getText().toString());
        assertEquals("处理中", ((TextView) row(rows, 1).findViewById(R.id.item_after_refund_status)).getText().toString());
        click(row(rows, 0).findViewById(R.id.item_after_root));
        assertEquals(OrderDetailActivity.class.getName(), started().getComponent().getClassName());
        // The after-sales type screen's title bar shows its title.
        assertEquals("选择售后类型", open(SelectAftermarketTypeActivity.class, null).titlebar.getCenterTextView().getText().toString());
    }

    @Test
    public void shippedOrderPageConfirmsReceiptThenDeletes() throws Exception {
        shopper("13800004404", true, 100, true);
        String id = order(false, firstAddress());
        StubServer.setOrderState(id, 2);
        OrderDetailActivity page = open(OrderDetailActivity.class, intent(OrderDetailActivity.class).putExtra("orderId", id));
        View confirm = page.findViewById(R.id.order_detail_confirm_the_receipt_of_goods);
        // The confirm-receipt button becomes visible once the shipped order loads.
        waitFor(() -> confirm.getVisibility() == View.VISIBLE);
        // The shipment number shown is "SN" followed by the order id.
        assertEquals("SN" + id, ((TextView) page.findViewById(R.id.order_detail_shipment_number)).getText().toString());
        click(confirm);
        TextView action = page.findViewById(R.id.order_detail_cancel_order);
        waitFor(() -> "删除".contentEquals(action.getText()));
        // Confirming receipt makes the server hold state 3 and turns the action into delete.
        assertEquals(3, detail(id).State);
        // Deleting finishes the page, and the order is gone from orders(3).
        click(action);
        waitFor(page::isFinishing);
        assertTrue(orders(3).isEmpty());
    }
}
