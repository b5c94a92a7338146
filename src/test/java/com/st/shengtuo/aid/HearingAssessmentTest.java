/*
 * Tests of the in-situ hearing test flow. A fake microphone source drives the noise gate on the
 * first screen, and Robolectric's main-looper clock drives the countdown on the second. On the
 * third screen the confirm and cancel buttons step tones through the simulated aid, with each
 * frequency ending on a recorded level. The result screen applies the recorded levels to every
 * memory of the aid and saves them as the client's list2. The screens are chained through each
 * activity's next started intent. Leaving the tone screen asks first and then stops the aid's tone
 * and modeling.
 */
package com.st.shengtuo.aid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;
import com.alibaba.fastjson.JSONObject;
import com.ark.ParameterSpace;
import com.ark.SimulatedAid;
import com.calvivio.commom.net.bean.QueryAudiogramBean;
import com.st.shengtuo.R;
import com.st.shengtuo.ui.activity.HearingAssessmentActivity;
import com.st.shengtuo.ui.activity.HearingAssessmentResultActivity;
import com.st.shengtuo.ui.activity.HearingAssessmentThreeActivity;
import com.st.shengtuo.ui.activity.HearingAssessmentTwoActivity;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioRecord;

/** The in-situ hearing test: noise check, countdown, tones through the aid, result saved and applied. */
public class HearingAssessmentTest extends AidTestBase {
    /**
     * This is the sample level the fake microphone returns. It is volatile because the recorder
     * reads it on another thread while the test changes it.
     */
    private static volatile short amplitude;

    @After
    public void quiet() {
        // Removes the fake source after each test so the next test starts without it.
        ShadowAudioRecord.clearSource();
    }

    /**
     * Asserts that the next started activity is of the expected type, then builds and sets it up
     * from that exact intent, so any extras are passed along.
     */
    private static <T extends Activity> ActivityController<T> next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup();
    }

    private static void press(Activity a, int id, int times) {
        for (int k = 0; k < times; k++) a.findViewById(id).performClick();
    }

    /**
     * Checks the tone the aid is playing. The level is the shown dB minus a per-frequency offset:
     * 60 at 1 kHz, 65 at 2 kHz and 70 at 3 kHz, so 40 dB shown at 1 kHz plays as -20.
     */
    private static void tone(int hz, int level) {
        SimulatedAid aid = leftAid();
        assertEquals(hz + " Hz", hz, aid.toneFrequency);
        assertEquals(hz + " Hz", level, aid.toneLevel);
    }

    @Test
    public void noiseGateCountdownTonesThenResultSavedAndAppliedToTheAid() throws Exception {
        String fitterId = fitter("13900060040");
        JSONObject client = new JSONObject();
        client.put("phonenumber", "13900060041");
        client.put("countryCode", "86");
        client.put("userName", "Client T");
        String clientId = call(api().add(body(client))).data.userId;
        connectLeft();

        // ambient noise: a loud room keeps the start button off, a quiet one turns it on
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // With every sample at 10000 the room reads as loud, and the start button stays off.
        amplitude = 10000;
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] buf, int offset, int size, boolean blocking) {
                // Every read fills the requested range with the current amplitude and reports that
                // whole range as read.
                Arrays.fill(buf, offset, offset + size, amplitude);
                return size;
            }
        });
        ActivityController<HearingAssessmentActivity> noise = Robolectric.buildActivity(HearingAssessmentActivity.class,
                new Intent().putExtra("userId", clientId).putExtra("cDeviceId", LEFT).putExtra("cName", "Client T")).setup();
        TextView start = noise.get().findViewById(R.id.tv_start_testing);
        TextView hint = noise.get().findViewById(R.id.hearing_tv_hint1);
        waitFor(() -> !start.isEnabled());
        amplitude = 20;
        // Dropping the amplitude to 20 turns the start button on and shows the low-noise hint.
        waitFor(start::isEnabled);
        assertEquals(noise.get().getString(R.string.low_ambient_noise), hint.getText().toString());
        start.performClick();
        ActivityController<HearingAssessmentTwoActivity> countdown = next(noise.get(), HearingAssessmentTwoActivity.class);
        noise.pause().stop().destroy();

        // The countdown has not moved on after 3.9 s but has after 4.1 s, and it finishes itself
        // when it does.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3900));
        assertTrue(shadowOf(countdown.get()).peekNextStartedActivity() == null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        ActivityController<HearingAssessmentThreeActivity> tc = next(countdown.get(), HearingAssessmentThreeActivity.class);
        assertTrue(countdown.get().isFinishing());
        countdown.pause().stop().destroy();

        HearingAssessmentThreeActivity t = tc.get();
        // The tone screen puts the aid into modeling before the first tone.
        assertTrue(leftAid().modeling);
        // Traced: confirm raises the tone from 40 to 45 dB. The following cancel records 45 and
        // moves to 2 kHz at 40 dB.
        tone(1000, 40 - 60);
        press(t, R.id.hearing_tv_confirm, 1);
        tone(1000, 45 - 60);
        press(t, R.id.hearing_tv_cancel, 1);           // heard at 45
        tone(2000, 40 - 65);
        // retest starts again at 1 kHz, 40 dB
        t.findViewById(R.id.base_right_text).performClick();
        clickInDialog(R.id.dialog_retest_tv_confirm);
        assertEquals("1/5", ((TextView) t.findViewById(R.id.hearing_tv_num)).getText().toString());
        assertEquals("1000Hz  40dB", ((TextView) t.findViewById(R.id.tv_hz)).getText().toString());
        tone(1000, 40 - 60);

        // Traced. 2 kHz: four confirms go from 40 to 60, and a confirm at 60 records it. 3 kHz:
        // five cancels step down by 10 to -10, and a cancel there records it. 4 kHz: cancel goes
        // to 30, confirm to 35, and cancel records 35.
        press(t, R.id.hearing_tv_confirm, 1);
        press(t, R.id.hearing_tv_cancel, 1);           // 1 kHz: 45
        press(t, R.id.hearing_tv_confirm, 4);
        tone(2000, 60 - 65);
        press(t, R.id.hearing_tv_confirm, 1);          // 2 kHz: 60, the highest
        tone(3000, 40 - 70);
        press(t, R.id.hearing_tv_cancel, 5);
        tone(3000, -10 - 70);
        press(t, R.id.hearing_tv_cancel, 1);           // 3 kHz: -10, the lowest
        press(t, R.id.hearing_tv_cancel, 1);
        press(t, R.id.hearing_tv_confirm, 1);
        press(t, R.id.hearing_tv_cancel, 1);           // 4 kHz: 35
        assertEquals("5/5", ((TextView) t.findViewById(R.id.hearing_tv_num)).getText().toString());
        press(t, R.id.hearing_tv_confirm, 2);
        press(t, R.id.hearing_tv_cancel, 1);           // 6 kHz: 50
        ActivityController<HearingAssessmentResultActivity> rc = next(t, HearingAssessmentResultActivity.class);
        tc.pause().stop().destroy();
        // After the last frequency the screen stops the tone and leaves modeling.
        assertFalse(leftAid().modeling);
        assertEquals(0, leftAid().toneFrequency);

        // the fitter applies the result: bands 1k..6k get value - 40 + 18, kept to 6..30, 6..30, 7..31, 8..32, 9..33
        HearingAssessmentResultActivity result = rc.get();
        result.findViewById(R.id.result_tv_using_test).performClick();
        waitFor(result::isFinishing);
        int[] channel = {4, 8, 12, 16, 24};
        // Each gain is value - 40 + 18, kept to the band's range. 45 gives 23. 60 gives 38,
        // clamped to 30. -10 gives -32, raised to 7. 35 gives 13. 50 gives 28.
        int[] gain = {23, 30, 7, 13, 28};
        for (ParameterSpace m : ParameterSpace.values()) {
            for (int k = 0; k < 5; k++) {
                assertEquals(m + " band " + k, gain[k], leftAid().getNvmMemory(m).getById("X_EQ_ChannelGain_dB[" + channel[k] + "]").getValue());
            }
        }
        JSONObject q = new JSONObject();
        q.put("userId", clientId);
        List<QueryAudiogramBean.DataBean.ListBean> saved = call(api().queryAudiogram(body(q))).data.list2;
        StringBuilder s = new StringBuilder();
        for (QueryAudiogramBean.DataBean.ListBean p : saved) s.append(p.name).append('=').append(p.value).append(' ');
        // The recorded levels are also stored on the server as the client's list2, in the order
        // they were tested.
        assertEquals("1000=45 2000=60 3000=-10 4000=35 6000=50 ", s.toString());
        rc.pause().stop().destroy();
    }

    @Test
    public void leavingTheTestAsksFirstThenStopsTheTone() throws Exception {
        login("13900060042");
        connectLeft();
        ActivityController<HearingAssessmentThreeActivity> tc = Robolectric.buildActivity(HearingAssessmentThreeActivity.class,
                new Intent().putExtra("userId", "").putExtra("cDeviceId", "").putExtra("cName", "")).setup();
        tone(1000, -20);
        // The back button only asks first. Cancel keeps the screen, and confirm finishes it, then
        // stops the tone and modeling.
        tc.get().getTitlebar().getLeftImageButton().performClick();
        clickInDialog(R.id.dialog_exit_tv_cancel);
        assertFalse(tc.get().isFinishing());
        tc.get().getTitlebar().getLeftImageButton().performClick();
        clickInDialog(R.id.dialog_exit_tv_confirm);
        assertTrue(tc.get().isFinishing());
        tc.pause().stop().destroy();
        assertEquals(0, leftAid().toneFrequency);
        assertFalse(leftAid().modeling);
    }
}
