/*
 * Drives the blind-box screens against StubServer: choosing a box and ordering it, drawing prizes
 * from a paid order, and handling the warehouse where prizes end up. Each test prepares an account
 * through the API first (login or shopper, verification, cash change, a paid box order). It then
 * opens the screen under test with a prepared Intent, taps views through the ShopTestBase helpers,
 * and checks the screen. It also reads the server's records back through the API (boxDetail,
 * warehouseList, profile, orders) to confirm that what the screen shows is what the server stored.
 */
package com.st.shengtuo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import com.calvivio.commom.net.bean.BoxDetailBean;
import com.calvivio.commom.net.bean.OrderListBean;
import com.calvivio.commom.net.bean.PlaceOrderBean;
import com.calvivio.commom.net.bean.SubmitOrderBean;
import com.calvivio.commom.net.bean.WarehouseListBean;
import com.calvivio.commom.commom.user.UserManager;
import com.st.shengtuo.ui.activity.AuthenticationActivity;
import com.st.shengtuo.ui.activity.BoxDetailActivity;
import com.st.shengtuo.ui.activity.BoxListActivity;
import com.st.shengtuo.ui.activity.BoxSelectActivity;
import com.st.shengtuo.ui.activity.BoxSelectManyActivity;
import com.st.shengtuo.ui.activity.ExtractCommodityActivity;
import com.st.shengtuo.ui.activity.MyWarehouseActivity;
import com.st.shengtuo.ui.activity.ReviseAddressActivity;
import com.st.shengtuo.ui.activity.SubmitOrderActivity;
import com.st.shengtuo.ui.web.WebViewActivity;
import java.time.Duration;
import java.util.List;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;
import stubserver.Payments;
import stubserver.StubServer;

/** Blind boxes: choosing and ordering one, opening it, and the warehouse its prizes land in. */
public class BoxTest extends ShopTestBase {

    /** A paid order of qty boxes (the shopper needs the point coupons). */
    private static PlaceOrderBean boxOrder(int qty) throws Exception {
        // Box 301 is priced at 39 each, so qty 3 gives "117". The final and discounted amounts are
        // the same, with PayChannel "0" and Discount "1".
        String amount = String.valueOf(39 * qty);
        return api().placeOrder(json("OrderType", "1", "Sku", "301", "Qty", qty, "PayChannel", "0",
                "AmountFinal", amount, "AmountDiscount", amount, "Address", "", "Discount", "1")).execute().body();
    }

    private static List<WarehouseListBean.DataBean.ListBean> warehouse() {
        // The IOException is rethrown unchecked so warehouse() can be called inside waitFor's
        // BooleanSupplier, which cannot throw checked exceptions.
        try {
            return api().warehouseList(json("options", 0, "page", 1, "size", 50)).execute().body().data.list;
        } catch (java.io.IOException e) {
            throw new RuntimeException(e);
        }
    }

    @Test
    public void boxIsChosenFromTheListAndOrderedThroughTheDrawCountDialog() throws Exception {
        // signed in as the login screen leaves it (the session only): the main screen loads the shop profile
        String phone = "13800004301";
        // Signs in with the session only. Verification is set to 0 so the first submit is refused.
        login(phone);
        StubServer.setVerification(phone, 0);
        // A cash change of 500 is applied and pending payments for this phone are settled before
        // the main screen opens.
        api().bbCashChangeApply(json("amt", 500)).execute();
        Payments.payPending(phone);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // The main screen loads the full profile; later steps read it through
        // UserManager.getUserAllInfo.
        waitFor(() -> UserManager.getUserAllInfo() != null);
        BoxListActivity list = open(BoxListActivity.class, null);
        RecyclerView boxes = list.findViewById(R.id.box_list_rv);
        // The server lists two boxes; row 0 opens the detail screen.
        waitFor(() -> boxes.getAdapter().getItemCount() == 2);
        clickItem(boxes, 0);
        BoxDetailActivity box = open(BoxDetailActivity.class, started());
        waitFor(() -> box.getListBean() != null);
        // The detail screen must show the server's probability labels and the four prizes before
        // ordering starts.
        assertEquals("普通", ((TextView) box.findViewById(R.id.box_detail_tv_prob_one)).getText().toString());
        assertEquals("18%", ((TextView) box.findViewById(R.id.box_detail_tv_prob_two_proportion)).getText().toString());
        assertEquals("2%", ((TextView) box.findViewById(R.id.box_detail_tv_prob_three_proportion)).getText().toString());
        assertEquals(4, ((RecyclerView) box.findViewById(R.id.box_detail_rv)).getAdapter().getItemCount());
        click(box.baseRightText);
        assertEquals(WebViewActivity.class.getName(), started().getComponent().getClassName());

        click(box.findViewById(R.id.box_detail_iv_open));
        RecyclerView counts = inDialog(R.id.even_smoke_rv);
        // Tapping a draw count before the protocol box is ticked only shows the agree_protocol
        // toast. After ticking it, the same row gives qty 3: 3 × 39 = 117, discounted to 105.3,
        // which is 117 × 0.9.
        clickItem(counts, 1);
        assertEquals(box.getString(R.string.agree_protocol), toast());
        click(inDialog(R.id.dialog_cb_protocol));
        clickItem(counts, 1);
        Intent next = started();
        SubmitOrderBean order = (SubmitOrderBean) next.getSerializableExtra("submit_order");
        assertEquals("1", order.orderType);
        assertEquals(3, order.qty);
        assertEquals("117", order.amountFinal);
        assertEquals("105.3", order.amountDiscount);

        SubmitOrderActivity submit = open(SubmitOrderActivity.class, next);
        click(submit.findViewById(R.id.tv_submit_order));
        // An unverified shopper is stopped with a toast and sent to AuthenticationActivity, and no
        // order is placed.
        assertEquals("请先完成实名认证", toast());
        assertEquals(AuthenticationActivity.class.getName(), started().getComponent().getClassName());
        // the reviewer approves; the app sees it once the main screen shows again
        StubServer.setVerification(phone, 1);
        // Pausing and resuming the main screen makes it reload the profile, and the test waits
        // until that reload shows the approval.
        main.pause().resume();
        waitFor(() -> UserManager.getUserAllInfo().data.verifyenduser == 1);
        // Called before the submit button is tapped a second time.
        freshClickTimer();
        click(submit.findViewById(R.id.tv_submit_order));
        click(inDialog(R.id.dialog_exit_login_tv_confirm));
        // Once the confirm dialog is accepted the order screen finishes and the multi-draw screen
        // starts with the new order's id.
        waitFor(() -> submit.isFinishing());
        Intent draw = started();
        assertEquals(BoxSelectManyActivity.class.getName(), draw.getComponent().getClassName());
        OrderListBean.ListBean placed = orders(3).get(0);
        assertEquals(placed.Id, draw.getStringExtra("order"));
        assertEquals(1, placed.State);
        // The server stores the amount with two decimals, "105.30", and marks the order paid
        // (State 1).
        assertEquals("105.30", placed.AmountDiscount);
    }

    @Test
    public void theBoxPickedFromTheChangeListIsTheOneOrdered() throws Exception {
        shopper("13800004305", true, 0, false);
        // Picking the other box from the change list must switch the order to it: sku 302, priced
        // at 19, with only two prize kinds, so the third probability row is hidden.
        BoxDetailActivity box = open(BoxDetailActivity.class, intent(BoxDetailActivity.class).putExtra("id", "301"));
        RecyclerView others = box.findViewById(R.id.box_detail_change_rv);
        waitFor(() -> others.getAdapter().getItemCount() == 1);
        clickItem(others, 0);
        click(box.findViewById(R.id.box_detail_iv_open));
        click(inDialog(R.id.dialog_cb_protocol));
        clickItem(inDialog(R.id.even_smoke_rv), 0);
        SubmitOrderBean order = (SubmitOrderBean) started().getSerializableExtra("submit_order");
        assertEquals("302", order.sku);
        assertEquals("电池盲盒", order.title);
        assertEquals("19", order.amountFinal);
        assertEquals(View.GONE, box.findViewById(R.id.box_detail_ll_prob_three).getVisibility()); // 302 has two kinds
    }

    @Test
    public void oneDrawStopsTheReelOnThePrizeTheServerDrew() throws Exception {
        shopper("13800004302", true, 100, false);
        PlaceOrderBean paid = boxOrder(1);
        BoxSelectActivity reel = open(BoxSelectActivity.class, intent(BoxSelectActivity.class)
                .putExtra("id", "301").putExtra("order", paid.orderid).putExtra("orderitem", paid.itemid));
        ViewPager vp = reel.findViewById(R.id.box_select_vp);
        waitFor(() -> vp.getAdapter() != null);
        // The first tap starts the draw, and the caption fills in once the server's result
        // arrives. The second tap stops the reel, and three seconds of looper time let it settle
        // and show the opened panel.
        click(reel.findViewById(R.id.box_select_iv_start));
        TextView won = reel.findViewById(R.id.box_select_tv_caption2);
        waitFor(() -> won.getText().length() > 0);
        click(reel.findViewById(R.id.box_select_iv_start));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(View.VISIBLE, reel.findViewById(R.id.ll_opened).getVisibility());

        List<BoxDetailBean.DataBean.SubItemsBean> prizes = api().boxDetail(json("id", "301")).execute().body().data.SubItems;
        // The pager's index can run past the prize count, so it is reduced modulo the count. With
        // 4 prizes, item 10 maps to index 2, and that prize must match the caption and the first
        // warehouse entry.
        assertEquals(won.getText().toString(), prizes.get(vp.getCurrentItem() % prizes.size()).Caption);
        assertEquals(won.getText().toString(), warehouse().get(0).SKUCaption);
        click(reel.findViewById(R.id.opened_tv_to_warehouse));
        assertEquals(MyWarehouseActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void manyDrawsListEveryPrize() throws Exception {
        shopper("13800004303", true, 200, false);
        PlaceOrderBean paid = boxOrder(3);
        BoxSelectManyActivity many = open(BoxSelectManyActivity.class, intent(BoxSelectManyActivity.class)
                .putExtra("id", "301").putExtra("order", paid.orderid).putExtra("orderitem", paid.itemid)
                .putExtra("number", "3"));
        click(many.findViewById(R.id.box_select_many_iv_start));
        // Both conditions are needed: all three prizes stored on the server, and the screen's
        // resultList field filled, before the second tap can show the result dialog.
        waitFor(() -> warehouse().size() == 3 && ReflectionHelpers.getField(many, "resultList") != null);
        click(many.findViewById(R.id.box_select_many_iv_start));
        RecyclerView result = inDialog(R.id.even_smoke_result_rv);
        assertEquals(3, result.getAdapter().getItemCount());
        click(inDialog(R.id.even_smoke_result_tv_accept));
        // Accepting the result dialog must close the draw screen.
        assertTrue(many.isFinishing());
    }

    @Test
    public void warehouseGoodsAreExchangedOrSentAndBoxesOpened() throws Exception {
        shopper("13800004304", true, 200, true);
        // A second address is added so the revise-address page has two rows to choose from.
        api().addShippingAddress(json("ContactPerson", "李四", "Tel", "13800004304", "RegionName", "上海市",
                "DetailedAddress", "南京路2号", "IsDefault", false)).execute();
        PlaceOrderBean paid = boxOrder(3);
        // Opens two of the three boxes through the API, leaving two prizes in the warehouse and
        // one box unopened.
        api().boxOpenResult(json("id", "301", "number", 2, "isdemo", 0, "order", paid.orderid, "orderitem", paid.itemid)).execute();
        MyWarehouseActivity home = open(MyWarehouseActivity.class, null);
        RecyclerView goods = home.findViewById(R.id.recyclerView);
        waitFor(() -> goods.getAdapter().getItemCount() == 2);

        click(row(goods, 0).findViewById(R.id.goods_tv_permutation));
        click(inDialog(R.id.permutation_tv_confirm));
        // Exchanging one prize removes it from the list. The balance the profile reports must be
        // at least 1000 and must equal the text shown on the screen.
        waitFor(() -> goods.getAdapter().getItemCount() == 1);
        String points = api().profile().execute().body().data.Sacs.integral;
        assertTrue(Double.parseDouble(points) >= 1000);
        assertEquals(points, ((TextView) home.findViewById(R.id.tv_integral)).getText().toString());

        // the other prize goes to the second address, chosen on the revise-address page
        click(row(goods, 0).findViewById(R.id.goods_tv_extract));
        ExtractCommodityActivity extract = open(ExtractCommodityActivity.class, started());
        // The extract screen first shows the default address; the test waits for its name before
        // changing it.
        waitFor(() -> "张三".contentEquals(((TextView) extract.findViewById(R.id.extract_name)).getText()));
        click(extract.findViewById(R.id.extract_revise_address));
        Intent pick = shadowOf(extract).getNextStartedActivityForResult().intent;
        ReviseAddressActivity revise = open(ReviseAddressActivity.class, pick);
        RecyclerView rows = revise.findViewById(R.id.revise_address_rv);
        waitFor(() -> rows.getAdapter().getItemCount() == 2);
        clickItem(rows, 1);
        click(revise.findViewById(R.id.revise_address_tv_confirm));
        // The chosen address is handed back to the extract screen by hand with receiveResult,
        // using the result Intent the revise page set.
        shadowOf(extract).receiveResult(pick, Activity.RESULT_OK, shadowOf(revise).getResultIntent());
        click(extract.findViewById(R.id.extract_tv_confirm));
        waitFor(extract::isFinishing);
        assertTrue(warehouse().isEmpty());
        OrderListBean.ListBean sent = orders(1).get(0);
        // Sending the last prize empties the warehouse and creates an order addressed to the
        // second address.
        assertEquals("上海市", sent.AddressJson.RegionName);

        // the third box is still unopened
        ((ViewPager) home.findViewById(R.id.warehouse_vp)).setCurrentItem(1);
        RecyclerView unopened = home.findViewById(R.id.box_rv);
        waitFor(() -> unopened.getAdapter().getItemCount() == 1);
        clickItem(unopened, 0);
        Intent open = started();
        assertEquals(BoxSelectActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(paid.orderid, open.getStringExtra("order"));
    }
}
