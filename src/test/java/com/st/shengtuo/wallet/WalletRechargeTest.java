/*
 * Covers the point-coupon wallet. A picked recharge amount is submitted but credited only when
 * payPending confirms it, and empty or zero amounts are refused with a toast. After a paid
 * recharge and a paid partner purchase, the assets page shows the balances. Its bill splits the
 * records into all, recharge and consumption pages.
 */
package com.st.shengtuo.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import com.st.shengtuo.R;
import com.st.shengtuo.ui.activity.CouponBillActivity;
import com.st.shengtuo.ui.activity.PointCouponRechargeActivity;
import com.st.shengtuo.ui.activity.UserAssetsDetailActivity;
import java.util.List;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import stubserver.Payments;

/** Point-coupon recharge (a billing service), the assets page and the bill's pages. */
public class WalletRechargeTest extends WalletTestBase {

    @Test
    public void pickedAmountIsAppliedForUnpaidAndCreditedOncePaid() throws Exception {
        String phone = "13915000011";
        login(phone);
        profile();
        PointCouponRechargeActivity act = Robolectric.buildActivity(PointCouponRechargeActivity.class).setup().get();
        // The fourth preset row fills the amount field with 500.
        rows(act.findViewById(R.id.coupon_rv)).get(3).performClick();
        assertEquals("500", ((EditText) act.findViewById(R.id.coupon_et)).getText().toString());
        act.findViewById(R.id.tv_confirm_up).performClick();
        waitFor(act::isFinishing);
        // The success toast comes before any payment, so the balance stays 0.00 until payPending
        // credits the 500 points.
        assertEquals(act.getString(R.string.recharge_successful), toast());
        assertEquals("0.00", profile().data.Sacs.pointAvailable);
        Payments.payPending(phone);
        assertEquals("500.00", profile().data.Sacs.pointAvailable);
    }

    @Test
    public void emptyOrZeroAmountIsRefused() throws Exception {
        login("13915000012");
        profile();
        PointCouponRechargeActivity act = Robolectric.buildActivity(PointCouponRechargeActivity.class).setup().get();
        act.findViewById(R.id.tv_confirm_up).performClick();
        assertEquals(act.getString(R.string.please_enter_the_recharge_amount), toast());
        // The toast is cleared so that the next wait sees only a toast raised by the zero amount.
        ShadowToast.reset();
        ((EditText) act.findViewById(R.id.coupon_et)).setText("0");
        act.findViewById(R.id.tv_confirm_up).performClick();
        waitFor(() -> toast() != null);
        // A zero amount leaves the screen open. Only the toast's presence is checked, not its
        // text.
        assertFalse(act.isFinishing());
    }

    @Test
    public void assetsShowTheBalancesAndOpenTheBillSortedByKind() throws Exception {
        String phone = "13915000013";
        login(phone);
        paidRecharge(phone, "200");
        api().buyPartner(json("level", "1")).execute();
        // Confirms the level-1 partner purchase. This writes a -99.00 ledger entry but leaves the
        // point balance untouched, so coupons available stays 200.00.
        Payments.payPending(phone);
        profile();

        UserAssetsDetailActivity assets = Robolectric.buildActivity(UserAssetsDetailActivity.class).setup().get();
        assertEquals("200.00", text(assets.getWindow().getDecorView(), R.id.tv_coupons_available));
        assertEquals("0.00", text(assets.getWindow().getDecorView(), R.id.tv_coin_assets));
        assets.baseRightText.performClick();
        Intent next = shadowOf(assets).getNextStartedActivity();
        assertEquals(CouponBillActivity.class.getName(), next.getComponent().getClassName());

        CouponBillActivity bill = Robolectric.buildActivity(CouponBillActivity.class, next).setup().get();
        RecyclerView all = page(bill, 0);
        RecyclerView recharge = page(bill, 1);
        // The all page holds the +200.00 recharge and the -99.00 partner charge, and the recharge
        // page holds only the recharge.
        waitFor(() -> all.getAdapter().getItemCount() == 2 && recharge.getAdapter().getItemCount() == 1);
        assertEquals("-99.00", text(rows(all).get(0), R.id.item_bill_price));
        List<View> r = rows(recharge);
        assertEquals("+200.00", text(r.get(0), R.id.item_bill_price));
        assertEquals(bill.getString(R.string.recharge), text(r.get(0), R.id.item_bill_title));
        assertEquals(bill.getString(R.string.coupon), text(r.get(0), R.id.item_bill_type));
        ((ViewPager) bill.findViewById(R.id.bill_vp)).setCurrentItem(2);
        // The third page is made current just before this, so its fragment and list exist when
        // page() searches for them.
        RecyclerView spend = page(bill, 2);
        waitFor(() -> spend.getAdapter().getItemCount() == 1);
        assertEquals("-99.00", text(rows(spend).get(0), R.id.item_bill_price));
        assertEquals(bill.getString(R.string.consumption), text(rows(spend).get(0), R.id.item_bill_title));
        // 200.00 + 1.29 = 201.29. A fresh assets screen is built after profile() caches the new
        // balance.
        paidRecharge(phone, "1.29");
        profile();
        UserAssetsDetailActivity more = Robolectric.buildActivity(UserAssetsDetailActivity.class).setup().get();
        assertEquals("201.29", text(more.getWindow().getDecorView(), R.id.tv_coupons_available));
    }

    /**
     * Runs queued main-looper work first so that pending fragments have their views. It then
     * returns the list of the fragment whose index argument matches and whose view exists, and
     * otherwise fails the test.
     */
    private static RecyclerView page(CouponBillActivity activity, int index) {
        shadowOf(android.os.Looper.getMainLooper()).idle();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f.getArguments() != null && f.getArguments().getInt("index") == index && f.getView() != null) {
                return f.getView().findViewById(R.id.recyclerView);
            }
        }
        throw new AssertionError("no page " + index);
    }
}
