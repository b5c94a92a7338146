/*
 * Claims the first of three platform coupons on GetCouponActivity, then claims a second coupon
 * through the API and spends it on a blind box. It checks that CouponActivity lists the first
 * coupon on its unused page, and the spent one, marked used, on its used-or-expired page.
 */
package com.st.shengtuo.wallet;

import static org.junit.Assert.assertEquals;

import android.view.View;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.st.shengtuo.R;
import com.st.shengtuo.ui.activity.CouponActivity;
import com.st.shengtuo.ui.activity.GetCouponActivity;
import java.util.List;
import org.junit.Test;
import org.robolectric.Robolectric;

/** Claiming a platform coupon (GetCouponActivity) and the own coupons' pages (CouponActivity). */
public class WalletCouponTest extends WalletTestBase {

    @Test
    public void claimedCouponShowsAsUnusedAndAUsedOneOnTheOtherPage() throws Exception {
        login("13915000001");
        GetCouponActivity get = Robolectric.buildActivity(GetCouponActivity.class).setup().get();
        RecyclerView platform = get.findViewById(R.id.recyclerView);
        waitFor(() -> platform.getAdapter().getItemCount() == 3);
        View first = rows(platform).get(0);
        assertEquals("新人券", text(first, R.id.item_coupon_title));
        first.findViewById(R.id.item_tv_get_user).performClick();
        // The row is fetched again on each check, and success shows as the claim button's text
        // turning to received2.
        waitFor(() -> text(rows(platform).get(0), R.id.item_tv_get_user).equals(get.getString(R.string.received2)));

        // coupon 203, claimed and spent on a blind box elsewhere in the shop
        api().couponAdd(json("pid", "203")).execute();
        // Option 0 of the user's coupon list is searched by caption for 配件券, and that coupon's ID
        // is passed to the purchase.
        String used = api().couponsList(json("page", 1, "size", 10, "option", 0)).execute().body().list.stream()
                .filter(c -> c.p.Caption.equals("配件券")).findFirst().get().ID;
        // With a coupon the order's AmountDiscount is 34 rather than 39, and the order is then
        // marked paid.
        boughtBox(used);

        CouponActivity mine = Robolectric.buildActivity(CouponActivity.class).setup().get();
        RecyclerView unused = page(mine, 0);
        RecyclerView usedOrExpired = page(mine, 1);
        waitFor(() -> unused.getAdapter().getItemCount() == 1 && usedOrExpired.getAdapter().getItemCount() == 1);
        assertEquals("新人券", text(rows(unused).get(0), R.id.item_coupon_title));
        List<View> old = rows(usedOrExpired);
        assertEquals("配件券", text(old.get(0), R.id.item_coupon_title));
        assertEquals(mine.getString(R.string.used), text(old.get(0), R.id.item_tv_to_user));
    }

    /**
     * Finds the page fragment whose index argument equals index and returns its list. Fragments
     * without arguments are skipped, and no match fails the test.
     */
    private static RecyclerView page(CouponActivity activity, int index) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f.getArguments() != null && f.getArguments().getInt("index") == index) {
                return f.getView().findViewById(R.id.recyclerView);
            }
        }
        throw new AssertionError("no page " + index);
    }
}
