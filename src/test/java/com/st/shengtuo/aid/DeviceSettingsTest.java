/*
 * Tests of ConnectingDeviceMoreActivity against the simulated left aid. Values set in the aid's
 * memory 0 appear on five EQ sliders, percent labels and the squeal switch. Pressing update writes
 * them back, and factory restore confirmed in its dialog loads the server's defaults into every
 * parameter space. A cancelled restore still leaves update working. With the aid disconnected, an
 * update ends with no toast.
 */
package com.st.shengtuo.aid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.AsyncTask;
import android.widget.TextView;
import com.ark.ParameterList;
import com.ark.ParameterSpace;
import com.st.shengtuo.R;
import com.st.shengtuo.ui.activity.ConnectingDeviceMoreActivity;
import com.st.shengtuo.utils.Configuration;
import com.st.shengtuo.utils.HearingAidModel.Side;
import android.widget.CompoundButton;
import com.st.shengtuo.widget.VerticalSeekBar;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The aid's settings screen: EQ sliders and the squeal switch, read, written, restored to the server's defaults. */
public class DeviceSettingsTest extends AidTestBase {

    @Test
    public void slidersShowTheAidWriteItBackAndRestoreFactoryDefaults() throws Exception {
        login("13900060030");
        connectLeft();
        ParameterList m0 = leftAid().getNvmMemory(ParameterSpace.kNvmMemory0);
        int[] bands = {4, 8, 12, 16, 24};
        int[] values = {18, 22, 9, 30, 33};
        // Bands 4, 8, 12, 16 and 24 feed sliders vs1 to vs5 in that order.
        for (int k = 0; k < 5; k++) m0.getById("X_EQ_ChannelGain_dB[" + bands[k] + "]").setValue(values[k]);
        m0.getById("X_FBC_Enable").setValue(0);

        ActivityController<ConnectingDeviceMoreActivity> c = Robolectric.buildActivity(ConnectingDeviceMoreActivity.class).setup();
        ConnectingDeviceMoreActivity a = c.get();
        VerticalSeekBar[] sliders = {a.findViewById(R.id.vs1), a.findViewById(R.id.vs2), a.findViewById(R.id.vs3),
                a.findViewById(R.id.vs4), a.findViewById(R.id.vs5)};
        CompoundButton squeal = a.findViewById(R.id.sb_screech_suppression);
        // The screen reads the aid in the background, so the test waits for the first slider to
        // show its value.
        waitFor(() -> sliders[0].getProgress() == 18);
        for (int k = 0; k < 5; k++) assertEquals(values[k], sliders[k].getProgress());
        // the percent labels: (gain - floor) * 100 / 24, floors 6, 6, 7, 8, 9, kept to 0..100
        assertEquals("50%", ((TextView) a.findViewById(R.id.num1)).getText().toString());
        // Traced: num1 is (18 - 6) * 100 / 24 = 50. num3 is (9 - 7) * 100 / 24 = 8 with integer
        // division. num5 is (33 - 9) * 100 / 24 = 100.
        assertEquals("8%", ((TextView) a.findViewById(R.id.num3)).getText().toString());
        assertEquals("100%", ((TextView) a.findViewById(R.id.num5)).getText().toString());
        assertFalse(squeal.isChecked());

        sliders[0].setProgress(26);
        squeal.setChecked(true);
        // The write is confirmed by the write_success toast.
        a.findViewById(R.id.tv_update_setting).performClick();
        waitFor(() -> a.getString(R.string.write_success).equals(toast()));
        assertEquals(26, m0.getById("X_EQ_ChannelGain_dB[4]").getValue());
        // The moved band gets the new value and an untouched band keeps 22, so update writes what
        // the sliders show.
        assertEquals(22, m0.getById("X_EQ_ChannelGain_dB[8]").getValue());
        assertEquals(1, m0.getById("X_FBC_Enable").getValue());

        // factory restore: every memory gets the server's defaults (gain 20, depth 5, feedback on, volume 8)
        a.findViewById(R.id.tv_refactory).performClick();
        clickInDialog(R.id.dialog_refactory_tv_confirm);
        waitFor(() -> a.getString(R.string.refactory_successfully).equals(toast()));
        for (ParameterSpace m : ParameterSpace.values()) {
            ParameterList p = leftAid().getNvmMemory(m);
            for (int ch : new int[]{0, 4, 8, 40}) assertEquals(m + " " + ch, 20, p.getById("X_EQ_ChannelGain_dB[" + ch + "]").getValue());
            assertEquals(5, p.getById("X_NR_Depth").getValue());
            assertEquals(1, p.getById("X_FBC_Enable").getValue());
        }
        assertEquals(8, leftAid().volume);
        // After a restore the screen reads the aid again and shows the default gain of 20.
        waitFor(() -> sliders[0].getProgress() == 20);
        assertTrue(squeal.isChecked());
        c.pause().stop().destroy();
    }

    @Test
    public void aCancelledRestoreLeavesWritingToTheShownSettings() throws Exception {
        login("13900060031");
        connectLeft();
        ParameterList m0 = leftAid().getNvmMemory(ParameterSpace.kNvmMemory0);
        m0.getById("X_EQ_ChannelGain_dB[4]").setValue(18);
        ConnectingDeviceMoreActivity a = Robolectric.buildActivity(ConnectingDeviceMoreActivity.class).setup().get();
        VerticalSeekBar slider = a.findViewById(R.id.vs1);
        // The test waits for the initial read before it touches the slider, so the read cannot
        // overwrite the test's value.
        waitFor(() -> slider.getProgress() == 18);
        a.findViewById(R.id.tv_refactory).performClick();
        // Cancelling the restore dialog must leave the next update working as usual.
        clickInDialog(R.id.dialog_refactory_tv_cancel);
        slider.setProgress(26);
        a.findViewById(R.id.tv_update_setting).performClick();
        waitFor(() -> a.getString(R.string.write_success).equals(toast()));
        assertEquals(26, m0.getById("X_EQ_ChannelGain_dB[4]").getValue());

        // with the aid gone, a write is not reported written
        Configuration.instance().getDescriptor(Side.Left).getCommunicationAdaptor().disconnect();
        waitFor(() -> !Configuration.instance().isHAAvailable(Side.Left));
        ShadowToast.reset();
        // The companion field holds the screen's latest background task. The wait below needs a
        // new task, different from this one, that has finished, so it cannot pass on the earlier
        // write.
        AsyncTask<?, ?, ?> before = ConnectingDeviceMoreActivity.Companion.getInitializeSDKParameters();
        a.findViewById(R.id.tv_update_setting).performClick();
        waitFor(() -> {
            AsyncTask<?, ?, ?> t = ConnectingDeviceMoreActivity.Companion.getInitializeSDKParameters();
            return t != before && t.getStatus() == AsyncTask.Status.FINISHED;
        });
        // With the aid gone, that task finishes without any toast, including the success one.
        assertNull(toast());
    }
}
