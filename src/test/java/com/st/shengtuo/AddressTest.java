/*
 * Drives the address screens end to end against the server and checks each result through the
 * server's own address list. A fresh account starts with an empty list. An address is added
 * through the edit screen, with its region picked from a dialog list, then edited from the list
 * row, then deleted through a confirmation dialog.
 */
package com.st.shengtuo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.calvivio.commom.net.bean.ShippingAddressListBean;
import com.st.shengtuo.ui.activity.AddressEditActivity;
import com.st.shengtuo.ui.activity.MyAddressActivity;
import com.st.shengtuo.widget.SwitchButton;
import java.util.List;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The delivery addresses: added, edited and deleted on the server through the address screens. */
public class AddressTest extends ShopTestBase {

    /**
     * Reads the server's stored addresses directly, independent of what the screens show.
     */
    private static List<ShippingAddressListBean.DataBean> addresses() throws Exception {
        return api().shippingAddressList().execute().body().data;
    }

    /**
     * performItemClick needs no row view here. The empty wait then runs the main looper once, so
     * the list's response to the pick takes effect before the next pick.
     */
    private static void pick(ListView list, int position) {
        list.performItemClick(null, position, position);
        waitFor(() -> true);
    }

    @Test
    public void addressIsAddedEditedAndDeleted() throws Exception {
        login("13800004501");
        ActivityController<MyAddressActivity> c = Robolectric.buildActivity(MyAddressActivity.class).setup();
        MyAddressActivity mine = c.get();
        // The empty view must appear before the add button is used, which holds only while this
        // phone has no saved address.
        waitFor(() -> mine.findViewById(R.id.empty_rl).getVisibility() == View.VISIBLE);
        click(mine.findViewById(R.id.my_address_ll_add));

        // started() takes the intent the add button launched, so the edit screen gets the extras
        // the app passed.
        AddressEditActivity add = open(AddressEditActivity.class, started());
        ((TextView) add.findViewById(R.id.edit_et_name)).setText("王五");
        ((TextView) add.findViewById(R.id.edit_et_mobile)).setText("13800004501");
        click(add.findViewById(R.id.edit_ll_address));
        // The region list is the first child of the dialog's content view.
        ListView regions = (ListView) ((ViewGroup) inDialog(android.R.id.content)).getChildAt(0);
        // Three successive picks from the same list build the region that edit_tv_address then
        // shows.
        pick(regions, 1);
        pick(regions, 0);
        pick(regions, 2);
        assertEquals("上海市上海市静安区", ((TextView) add.findViewById(R.id.edit_tv_address)).getText().toString());
        ((TextView) add.findViewById(R.id.edit_et_detail)).setText("延安路3号");
        click(add.findViewById(R.id.edit_tv_confirm));
        // The screen finishing is the sign that saving completed.
        waitFor(add::isFinishing);
        ShippingAddressListBean.DataBean saved = addresses().get(0);
        assertEquals("上海市上海市静安区", saved.RegionName);
        assertEquals("延安路3号", saved.DetailedAddress);
        // The default switch was never touched, yet the only address comes back as the default.
        assertTrue(saved.IsDefault);

        // the list shows it on return; its edit button opens it filled in
        c.pause().resume();
        RecyclerView rows = mine.findViewById(R.id.my_address_rv);
        // Pausing and resuming the list screen triggers its reload; the wait lasts until that
        // reload shows the one saved address.
        waitFor(() -> rows.getAdapter().getItemCount() == 1);
        click(row(rows, 0).findViewById(R.id.item_my_address_edit));
        AddressEditActivity edit = open(AddressEditActivity.class, started());
        assertEquals("王五", ((TextView) edit.findViewById(R.id.edit_et_name)).getText().toString());
        // The edit screen opens with the default switch showing the stored flag.
        assertTrue(((SwitchButton) edit.findViewById(R.id.edit_sb_default)).isChecked());
        ((TextView) edit.findViewById(R.id.edit_et_detail)).setText("延安路5号");
        click(edit.findViewById(R.id.edit_tv_confirm));
        waitFor(edit::isFinishing);
        assertEquals("延安路5号", addresses().get(0).DetailedAddress);

        // After the edit screen finished, the same list row opens the address again, this time for
        // deletion.
        click(row(rows, 0).findViewById(R.id.item_my_address_edit));
        AddressEditActivity delete = open(AddressEditActivity.class, started());
        // baseRightText starts the deletion, which must then be confirmed in a dialog.
        click(delete.baseRightText);
        click(inDialog(R.id.common_dialog_tv_confirm));
        waitFor(delete::isFinishing);
        // After confirmation the server holds no address for this account.
        assertTrue(addresses().isEmpty());
    }
}
