/*
 * Drives the collection screen and the product detail screen under Robolectric, against the server
 * reached through api(). The first test starts from an empty collection that shows recommended
 * products. It collects a product on its detail page, finds it as the single collected row, checks
 * that loading more leaves that row alone, and removes it until the empty screen returns. The
 * second test checks the detail page's image pager, its customer-service link, and choosing a
 * different delivery address through the address list's result.
 */
package com.st.shengtuo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import com.st.shengtuo.ui.activity.BigPictureActivity;
import com.st.shengtuo.ui.activity.CommodityDetailActivity;
import com.st.shengtuo.ui.activity.MyAddressActivity;
import com.st.shengtuo.ui.activity.MyCollectActivity;
import com.st.shengtuo.ui.fragment.CollectedFragment;
import com.st.shengtuo.ui.fragment.EmptyCollectFragment;
import com.st.shengtuo.ui.web.WebViewActivity;
import org.junit.Test;

/** The product page's own actions, and the collection it feeds. */
public class CollectTest extends ShopTestBase {

    /**
     * Returns the first fragment the manager reports as not hidden, or null if none is added yet.
     * The tests use it to tell whether the empty or the collected fragment is on screen. A null
     * result fails the instanceof check, so waitFor keeps polling.
     */
    private static Fragment shown(MyCollectActivity a) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) if (!f.isHidden()) return f;
        return null;
    }

    /**
     * Opens the detail page for the given commodity id and waits until its title is non-empty, so
     * callers act only on a loaded product.
     */
    private static CommodityDetailActivity detail(String id) {
        CommodityDetailActivity d = open(CommodityDetailActivity.class,
                intent(CommodityDetailActivity.class).putExtra("commodity_id", id));
        waitFor(() -> ((TextView) d.findViewById(R.id.tv_commodity_detail_title)).getText().length() > 0);
        return d;
    }

    @Test
    public void collectingAProductMovesItIntoTheCollection() throws Exception {
        login("13800004201");
        MyCollectActivity empty = open(MyCollectActivity.class, null);
        waitFor(() -> shown(empty) instanceof EmptyCollectFragment);
        RecyclerView recommended = empty.findViewById(R.id.rv_empty_collect);
        waitFor(() -> recommended.getAdapter().getItemCount() == 3); // header + the two recommended products

        click(detail("101").findViewById(R.id.tv_collect));
        // Polled rather than asserted once, because the toast only appears after the collect
        // request completes.
        waitFor(() -> "收藏成功".equals(toast()));

        // A new MyCollectActivity is opened instead of reusing the first, so the collection is
        // fetched again after the collect.
        MyCollectActivity mine = open(MyCollectActivity.class, null);
        waitFor(() -> shown(mine) instanceof CollectedFragment);
        RecyclerView collected = mine.findViewById(R.id.rv_collected);
        assertEquals(1, collected.getAdapter().getItemCount());
        // loading more past the only page keeps the first
        com.scwang.smart.refresh.layout.SmartRefreshLayout refresh = shown(mine).requireView().findViewById(R.id.refresh);
        assertTrue(refresh.autoLoadMore());
        // Idling the main looper in 100 ms steps lets the footer run. The loop ends once the
        // private mFooterNoMoreData flag, read by reflection, turns true.
        waitFor(() -> {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            return org.robolectric.util.ReflectionHelpers.getField(refresh, "mFooterNoMoreData");
        });
        // Still one row: the page past the only one adds nothing and keeps the first.
        assertEquals(1, collected.getAdapter().getItemCount());
        // Deleting the only collected row should switch the screen back to the empty fragment.
        click(row(collected, 0).findViewById(R.id.tv_delete));
        waitFor(() -> "取消收藏成功".equals(toast()));
        waitFor(() -> shown(mine) instanceof EmptyCollectFragment);
    }

    @Test
    public void productPageOpensImagesServiceAndAnotherAddress() throws Exception {
        shopper("13800004202", false, 0, true);
        // This second address is not the default, so the detail page still starts on the existing
        // one, as the wait below expects.
        api().addShippingAddress(json("ContactPerson", "李四", "Tel", "13800004202", "RegionName", "上海市",
                "DetailedAddress", "南京路2号", "IsDefault", false)).execute();
        CommodityDetailActivity d = detail("101");
        TextView deliverTo = d.findViewById(R.id.tv_distribution_detail);
        waitFor(() -> deliverTo.getText().toString().equals("北京市长安街1号"));

        // The cover view holds the ViewPager as its first child; the cast depends on that
        // structure.
        ViewPager images = (ViewPager) ((ViewGroup) d.findViewById(R.id.rv_commodity_cover)).getChildAt(0);
        assertEquals(2, images.getAdapter().getCount());
        // Measuring and laying the pager out gives it a size, so its first page view is in place
        // before the click.
        images.measure(0, 0);
        images.layout(0, 0, 1080, 600);
        click(images.getChildAt(0));
        Intent big = started();
        assertEquals(BigPictureActivity.class.getName(), big.getComponent().getClassName());
        // The big-picture screen gets the first image's path as picture_id.
        assertTrue(big.getStringExtra("picture_id").endsWith("/static/p101.png"));

        click(d.findViewById(R.id.tv_contact_customer_service));
        assertEquals(WebViewActivity.class.getName(), started().getComponent().getClassName());

        // another address, chosen on the address list
        click(deliverTo);
        // The address list is started for a result, so its intent comes from the activity's
        // started-for-result queue rather than from started().
        Intent pick = shadowOf(d).getNextStartedActivityForResult().intent;
        assertEquals(MyAddressActivity.class.getName(), pick.getComponent().getClassName());
        // The list is opened with the captured intent, so it gets whatever extras the detail page
        // put on it.
        MyAddressActivity list = open(MyAddressActivity.class, pick);
        RecyclerView rows = list.findViewById(R.id.my_address_rv);
        waitFor(() -> rows.getAdapter().getItemCount() == 2);
        // Row 1 is the address added above; choosing it finishes the list.
        clickItem(rows, 1);
        assertTrue(list.isFinishing());
        // The list's result is handed back to the detail page by hand, since the two activities
        // are built separately.
        shadowOf(d).receiveResult(pick, Activity.RESULT_OK, shadowOf(list).getResultIntent());
        assertEquals("上海市南京路2号", deliverTo.getText().toString());
        // The order being prepared now carries the id of the server's second address, the one just
        // chosen.
        assertEquals(api().shippingAddressList().execute().body().data.get(1).Id, d.getSubmitOrderBean().addressId);
    }
}
