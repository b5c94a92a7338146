/*
 * Tests of pairing a hearing aid through ConnectingDeviceActivity. Each test signs in a user,
 * sometimes stores a paired list through UserManager, opens the connect screen for the left side
 * and drives its lists and dialogs. A simulated scan event, a connection that never completes, and
 * the disconnect and clear dialogs are checked against Configuration's registry of aids, the saved
 * preference config and the server's stored deviceId. One test clears Configuration's private
 * descriptors map to act as a fresh process and reloads the saved aid.
 */
package com.st.shengtuo.aid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.calvivio.commom.commom.user.UserManager;
import com.calvivio.commom.net.bean.ConnectBean;
import com.st.shengtuo.R;
import com.st.shengtuo.ui.activity.ConnectingDeviceActivity;
import com.st.shengtuo.ui.activity.UpdateDeviceActivity;
import com.st.shengtuo.utils.Configuration;
import com.st.shengtuo.utils.HearingAidModel.Side;
import com.st.shengtuo.utils.events.SDKScanEvent;
import com.st.shengtuo.utils.eventshadlers.SDKEventBus;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Map;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/** Pairing an aid (its rules and connection screens). */
public class DeviceConnectionTest extends AidTestBase {

    /**
     * Opens the connect screen for the left side, the same way the update prompt's connect button
     * does with its HA_SIDE extra.
     */
    private static ActivityController<ConnectingDeviceActivity> open() {
        return Robolectric.buildActivity(ConnectingDeviceActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                ConnectingDeviceActivity.class).putExtra("HA_SIDE", "Left")).setup();
    }

    private static RecyclerView list(ConnectingDeviceActivity a, int id) {
        return a.findViewById(id);
    }

    @Test
    public void scanShowsOnlyTheSideAskedConnectsBindsAndIsReloadedOnNextStart() throws Exception {
        login("13900060001");
        UpdateDeviceActivity prompt = Robolectric.buildActivity(UpdateDeviceActivity.class,
                new Intent().putExtra("title", "t").putExtra("content", "c")).setup().get();
        prompt.findViewById(R.id.update_device_tv_connect).performClick();
        Intent next = shadowOf(prompt).getNextStartedActivity();
        assertEquals(ConnectingDeviceActivity.class.getName(), next.getComponent().getClassName());
        // The prompt closes itself once it hands over to the connect screen.
        assertTrue(prompt.isFinishing());

        ActivityController<ConnectingDeviceActivity> c = Robolectric.buildActivity(ConnectingDeviceActivity.class, next).setup();
        ConnectingDeviceActivity a = c.get();
        RecyclerView available = list(a, R.id.available_devices_rv);
        // a right aid in range is reported too; the left screen must leave it out
        SDKEventBus.INSTANCE.postEvent("SDKScanEvent", new SDKScanEvent("{\"Event\":[{\"DeviceName\":\"R\"},"
                + "{\"DeviceID\":\"00:1A:7D:DA:71:02\"},{\"RSSI\":-50},{\"ManufacturingData\":\"5A5A0200\"}]}"));
        // The first wait lets the scan fill the list. The second lets any queued work run, so a
        // wrongly added right aid would also show up before the count is checked.
        waitFor(() -> available.getAdapter().getItemCount() > 0);
        waitFor(() -> true);
        // The right aid, whose manufacturing data differ from the left aid's "5A5A0100", is
        // filtered out, so only one row is left.
        assertEquals(1, available.getAdapter().getItemCount());
        assertEquals("Hearing Aid L", ((TextView) row(available, 0).findViewById(R.id.item_available_device_name)).getText());

        row(available, 0).performClick();
        // A tap connects and binds the aid, then finishes the screen.
        waitFor(a::isFinishing);
        assertTrue(Configuration.instance().isHAAvailable(Side.Left));
        assertEquals(LEFT, UserManager.getConnect().get(0).deviceId);
        // Binding is recorded in two places: in the local paired list and as the user's deviceId
        // on the server.
        assertEquals(LEFT, call(api().loadUserInfo(body(new com.alibaba.fastjson.JSONObject()))).data.deviceId);
        c.pause().stop().destroy();

        // next start: a new process has no aid registered until MainActivity loads the saved one
        Map<?, ?> registered = ReflectionHelpers.getField(Configuration.instance(), "descriptors");
        // Clearing Configuration's private descriptors map unregisters every aid while keeping the
        // saved preference. The assertion below checks that the preference is still there.
        registered.clear();
        assertFalse(Configuration.instance().isSavedPreferenceConfigEmpty());
        // load reads the saved aid back and reconnects it, which is what the descriptor address
        // check relies on.
        Configuration.instance().load(RuntimeEnvironment.getApplication());
        waitFor(() -> Configuration.instance().isHAAvailable(Side.Left));
        assertEquals(LEFT, Configuration.instance().getDescriptor(Side.Left).getAddress());
    }

    @Test
    public void anAidThatNeverAnswersIsDroppedAfterTenSeconds() throws Exception {
        login("13900060002");
        // The paired entry's address differs from LEFT, so tapping it tries an aid that never
        // answers.
        ConnectBean gone = new ConnectBean();
        gone.deviceId = "00:1A:7D:DA:71:09";
        gone.deviceName = "Old aid";
        gone.manufacturerData = "5A5A0100";
        ArrayList<ConnectBean> paired = new ArrayList<>();
        paired.add(gone);
        UserManager.saveConnect(paired);
        ActivityController<ConnectingDeviceActivity> c = open();
        row(list(c.get(), R.id.paired_device_rv), 0).performClick();
        // Status 2 is the state the descriptor reaches while the connection attempt is pending.
        waitFor(() -> Integer.valueOf(2).equals(Configuration.instance().getDescriptor(Side.Left).getConnectionStatus()));

        // At 9 s of main-looper time no failure dialog is shown yet. One more second brings it up,
        // which places the timeout between 9 and 10 s after the attempt.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        assertNull(inDialog(R.id.dialog_connect_failure_tv_confirm));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNotNull(inDialog(R.id.dialog_connect_failure_tv_confirm));
        // On that failure the aid is also unregistered from Configuration.
        assertFalse(Configuration.instance().isHANotNull(Side.Left));
        c.pause().stop().destroy();
    }

    @Test
    public void disconnectForgetsTheAidAndClearRemovesItFromThePairedList() throws Exception {
        login("13900060003");
        connectLeft();
        ConnectBean bean = new ConnectBean();
        bean.deviceId = LEFT;
        bean.deviceName = "Hearing Aid L";
        bean.manufacturerData = "5A5A0100";
        ArrayList<ConnectBean> paired = new ArrayList<>();
        paired.add(bean);
        UserManager.saveConnect(paired);
        ActivityController<ConnectingDeviceActivity> c = open();
        ConnectingDeviceActivity a = c.get();
        RecyclerView pairedList = list(a, R.id.paired_device_rv);
        RecyclerView available = list(a, R.id.available_devices_rv);
        waitFor(() -> true);
        // The connected aid is already in the paired list, so the scan does not offer it as
        // available.
        assertEquals(0, available.getAdapter().getItemCount());
        // The adaptor is captured here so the link can still be probed after the descriptor has
        // been removed.
        com.ark.CommunicationAdaptor link = Configuration.instance().getDescriptor(Side.Left).getCommunicationAdaptor();

        row(pairedList, 0).findViewById(R.id.item_paired_device_rl_setting).performClick();
        clickInDialog(R.id.dialog_manage_connected_devices_tv_disconnect);
        // Disconnecting unregisters the aid and empties the saved preference config.
        clickInDialog(R.id.dialog_disconnect_device_tv_confirm);
        waitFor(() -> !Configuration.instance().isHANotNull(Side.Left));
        assertTrue(Configuration.instance().isSavedPreferenceConfigEmpty());
        // Detecting over the old link throws ArkException once it is down; reaching the fail line
        // means the link still answered.
        try {
            link.beginDetectDevice().getResult();
            org.junit.Assert.fail("the link is still up");
        } catch (com.ark.ArkException expected) {
        }

        row(pairedList, 0).findViewById(R.id.item_paired_device_rl_setting).performClick();
        clickInDialog(R.id.dialog_manage_disconnected_devices_tv_clear);
        // Clear removes the entry from the stored paired list, and the empty placeholder appears.
        clickInDialog(R.id.dialog_clear_device_tv_confirm);
        assertTrue(UserManager.getConnect().isEmpty());
        assertEquals(View.VISIBLE, a.findViewById(R.id.paired_device_empty_ll).getVisibility());
        // no longer paired, the aid is offered again by the new scan
        waitFor(() -> available.getAdapter().getItemCount() == 1);
        c.pause().stop().destroy();
    }
}
