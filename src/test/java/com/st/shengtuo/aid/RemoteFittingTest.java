/*
 * Drives a hearing aid through a remote fitting round trip in the app's customer service screens,
 * and checks that a plain user gets no fitting history. The test writes a distinct gain into each
 * sent channel of every memory. It places a call to the hotline and uploads the settings with a
 * problem text. It then lets the stub server ready the record, wipes the aid and downloads,
 * expecting every written gain and the volume to come back. Both tests depend on the login or
 * fitter call running before connectLeft and before any screen opens.
 */
package com.st.shengtuo.aid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.alibaba.fastjson.JSONObject;
import com.ark.ParameterList;
import com.ark.ParameterSpace;
import com.calvivio.commom.net.bean.DeviceDebugRecordBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.st.shengtuo.R;
import com.st.shengtuo.ui.activity.CustomerServiceCenterActivity;
import com.st.shengtuo.ui.activity.CustomerServiceHistoricalDataActivity;
import com.st.shengtuo.ui.activity.RemoteDebuggingActivity;
import com.st.shengtuo.ui.activity.RemoteDebuggingTwoActivity;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import stubserver.StubServer;

/** Customer service and remote fitting: the aid's settings go up with the problem and come back from the fitter. */
public class RemoteFittingTest extends AidTestBase {
    /** The channels the upload carries (eq0..eq40). */
    private static final int[] SENT = {0, 1, 2, 3, 4, 6, 8, 10, 12, 14, 16, 20, 24, 28, 32, 40};

    /**
     * Builds the parameter id of one equaliser channel's gain, for example
     * "X_EQ_ChannelGain_dB[12]" for channel 12.
     */
    private static String gain(int channel) {
        return "X_EQ_ChannelGain_dB[" + channel + "]";
    }

    @Test
    public void hotlineRequestStateAndDownloadRoundTrip() throws Exception {
        fitter("13900060010");
        connectLeft();
        for (ParameterSpace m : ParameterSpace.values()) {
            ParameterList p = leftAid().getNvmMemory(m);
            // Each memory gets its own pattern, so values from one memory landing in another are
            // caught: channel 40 in the memory with ordinal 2 gets (40 + 6) % 41 = 5, and channel
            // 4 in ordinal 1 gets 7; the modulo keeps every value within 0..40.
            for (int ch : SENT) p.getById(gain(ch)).setValue((ch + 3 * m.ordinal()) % 41);
        }
        // Volume 6 differs from the 1 set before the download, so the later check can tell a
        // restored volume from one left alone.
        leftAid().volume = 6;

        ActivityController<CustomerServiceCenterActivity> cc = Robolectric.buildActivity(CustomerServiceCenterActivity.class).setup();
        CustomerServiceCenterActivity center = cc.get();
        TextView tel = center.findViewById(R.id.service_tv_tel);
        waitFor(() -> tel.getText().length() > 0);
        assertEquals("(400-000-0000)", tel.getText().toString());
        // CALL_PHONE is granted before the tap, so the dialog's number starts an ACTION_CALL
        // Intent instead of being held back by the permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        center.findViewById(R.id.service_ll_tel).performClick();
        clickInDialog(R.id.tv_tel);
        Intent dial = shadowOf(center).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        assertEquals("tel:400-000-0000", dial.getDataString());

        // request: the aid's four memories are read and sent with the problem
        ((EditText) center.findViewById(R.id.service_et_content)).setText("whistles outdoors");
        center.findViewById(R.id.service_tv_request).performClick();
        Intent request = shadowOf(center).getNextStartedActivity();
        ActivityController<RemoteDebuggingActivity> rc = Robolectric.buildActivity(RemoteDebuggingActivity.class, request).setup();
        RemoteDebuggingActivity remote = rc.get();
        // The request is only tapped once getList4 holds 18 entries, the size the screen reaches
        // after it has read the aid.
        waitFor(() -> remote.getList4().size() == 18);
        remote.findViewById(R.id.remote_debugging_tv_request).performClick();
        waitFor(() -> remote.findViewById(R.id.ll_send_progress).getVisibility() == View.VISIBLE);
        // The remote screen is torn down once the send progress is visible, and the center is
        // checked on its own from here on.
        rc.pause().stop().destroy();

        TextView button = center.findViewById(R.id.service_tv_request);
        // Pausing and resuming the center runs its resume path again, so the button text is
        // fetched anew after the upload.
        cc.pause().resume();
        waitFor(() -> button.getText().toString().equals(center.getString(R.string.being_debugged)));
        assertFalse(button.isEnabled());

        DeviceDebugRecordBean.DataBean.ListBean record =
                call(api().loadDeviceDebugRecordList(body(new JSONObject()))).data.list.get(0);
        assertEquals("whistles outdoors", record.problem);
        // The stub server readies the record's download, which moves the center's button to the
        // download state on the next resume.
        StubServer.prepareDebugRecord(record.id);
        cc.pause().resume();
        waitFor(() -> button.getText().toString().equals(center.getString(R.string.download_and_update_to_device)));

        // the aid drifted meanwhile; downloading writes the fitter's settings back
        for (ParameterSpace m : ParameterSpace.values()) {
            // Every sent channel is zeroed and the volume set to 1, so the assertions below can
            // only pass if the download writes the fitter's values back.
            for (int ch : SENT) leftAid().getNvmMemory(m).getById(gain(ch)).setValue(0);
        }
        leftAid().volume = 1;
        button.performClick();
        ActivityController<RemoteDebuggingTwoActivity> dc =
                Robolectric.buildActivity(RemoteDebuggingTwoActivity.class, shadowOf(center).getNextStartedActivity()).setup();
        dc.get().findViewById(R.id.remote_debugging_tv_download).performClick();
        // The download screen finishes itself once the settings are written, and this wait is what
        // orders the write before the checks.
        waitFor(dc.get()::isFinishing);
        for (ParameterSpace m : ParameterSpace.values()) {
            for (int ch : SENT) {
                assertEquals(m + " " + ch, (ch + 3 * m.ordinal()) % 41, leftAid().getNvmMemory(m).getById(gain(ch)).getValue());
            }
        }
        assertEquals(6, leftAid().volume);
        dc.pause().stop().destroy();

        // the fitter's history lists the record, now done
        center.findViewById(R.id.base_right_text).performClick();
        ActivityController<CustomerServiceHistoricalDataActivity> hc = Robolectric.buildActivity(
                CustomerServiceHistoricalDataActivity.class, shadowOf(center).getNextStartedActivity()).setup();
        RecyclerView rv = hc.get().findViewById(R.id.recyclerView);
        waitFor(() -> rv.getAdapter().getItemCount() == 1);
        DeviceDebugRecordBean.DataBean.ListBean shown =
                (DeviceDebugRecordBean.DataBean.ListBean) ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getItem(0);
        assertEquals(record.id, shown.id);
        // After the download the history row carries state "3".
        assertEquals("3", shown.state);
        // The row's update button reopens the download screen for the same record, passing its id
        // as the "id" extra.
        row(rv, 0).findViewById(R.id.item_customer_tv_update).performClick();
        Intent again = shadowOf(hc.get()).getNextStartedActivity();
        assertEquals(RemoteDebuggingTwoActivity.class.getName(), again.getComponent().getClassName());
        assertEquals(record.id, again.getStringExtra("id"));
        hc.pause().stop().destroy();
        cc.pause().stop().destroy();
    }

    @Test
    public void aUserWhoIsNoFitterHasNoHistory() throws Exception {
        login("13900060011");
        connectLeft();
        ActivityController<CustomerServiceCenterActivity> cc = Robolectric.buildActivity(CustomerServiceCenterActivity.class).setup();
        waitFor(() -> true);
        // The history entry in the title bar stays hidden for an account that was only logged in
        // and not made a fitter.
        assertTrue(cc.get().findViewById(R.id.base_right_text).getVisibility() != View.VISIBLE);
        cc.pause().stop().destroy();
    }
}
