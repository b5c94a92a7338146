package com.st.shengtuo;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import com.calvivio.commom.commom.user.UserManager;
import com.calvivio.commom.net.bean.OrderListBean;
import java.io.IOException;
import java.util.List;
import com.st.shengtuo.util.FastClickUtils;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import stubserver.Payments;

/** The shop screens' tests: a signed-in shopper set up through the server, and ways to reach the screens' views. */
public abstract class ShopTestBase extends AppTestBase {

    /** Each test is a fresh start of the app: no tap of an earlier test counts as a quick second tap. */
    @Before
    public void freshClickTimer() {
        ReflectionHelpers.setField(FastClickUtils.INSTANCE, "lastClickTime", 0L);
    }

    /**
     * Signs phone in; verified: real-name done; points: point coupons bought (and paid); address: one delivery address.
     * The profile is stored as the app stores it after login.
     */
    protected static void shopper(String phone, boolean verified, int points, boolean address) throws Exception {
        login(phone);
        if (verified) api().verification(json("TrueName", "测试", "IdCardNo", "110101199001011234")).execute();
        if (points > 0) {
            api().bbCashChangeApply(json("amt", points)).execute();
            Payments.payPending(phone);
        }
        if (address) {
            api().addShippingAddress(json("ContactPerson", "张三", "Tel", phone, "RegionName", "北京市",
                    "DetailedAddress", "长安街1号", "IsDefault", true)).execute();
        }
        UserManager.saveUserAllInfo(api().profile().execute().body());
    }

    /** The shopper's orders, newest first: option 0..2 those in that state, 3 all. */
    protected static List<OrderListBean.ListBean> orders(int option) {
        try {
            return api().orderList(json("option", option, "page", 1, "size", 30)).execute().body().list;
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    protected static <A extends Activity> A open(Class<A> cls, Intent intent) {
        A a = Robolectric.buildActivity(cls, intent == null ? new Intent() : intent).setup().get();
        waitFor(() -> true);
        return a;
    }

    protected static Intent intent(Class<?> cls) {
        return new Intent(RuntimeEnvironment.getApplication(), cls);
    }

    /** The next activity the app started (fails if none). */
    protected static Intent started() {
        Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no activity started", i);
        return i;
    }

    protected static void click(View v) {
        assertNotNull(v);
        v.performClick();
        waitFor(() -> true);
    }

    /** The row view of the adapter position, after laying the list out. */
    protected static View row(RecyclerView rv, int position) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 1080, rv.getMeasuredHeight());
        RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(position);
        assertNotNull("no row " + position, h);
        return h.itemView;
    }

    protected static void clickItem(RecyclerView rv, int position) {
        click(row(rv, position));
    }

    /** A view of the latest popup window shown. */
    protected static <V extends View> V popup(int id) {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
    }

    /** A view of the latest dialog shown (waiting for one that holds it). */
    protected static <V extends View> V inDialog(int id) {
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(id) != null);
        return ShadowDialog.getLatestDialog().findViewById(id);
    }
}
