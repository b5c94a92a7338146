/*
 * End-to-end tests of the audiogram tab. A fitter signs in, adds clients through the stub server
 * and saves their audiograms, then opens MainActivity and picks a client in SelectUserActivity.
 * The tab charts that client's audiogram and routes the manual, in-situ and apply rows depending
 * on whether an aid is connected. A non-fitter sees their own audiogram and gets a hint dialog
 * from each row. A drag on the manual audiogram chart is saved and reloaded. Each test stops and
 * destroys the controllers it starts, so no activity outlives it.
 */
package com.st.shengtuo.aid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ark.ParameterSpace;
import com.calvivio.commom.net.bean.QueryAudiogramBean;
import com.st.shengtuo.MainActivity;
import com.st.shengtuo.R;
import com.st.shengtuo.ui.activity.HearingAssessmentActivity;
import com.st.shengtuo.ui.activity.ManualInputActivity;
import com.st.shengtuo.ui.activity.SelectUserActivity;
import com.st.shengtuo.ui.activity.UpdateDeviceActivity;
import com.st.shengtuo.ui.fragment.AudiometryFragment;
import com.st.shengtuo.widget.ClearEditText;
import com.st.shengtuo.widget.chart.SlideYChartPoint;
import com.st.shengtuo.widget.chart.SlideYChartView;
import java.util.List;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** The audiogram tab, the client picker and the manual audiogram. */
public class AudiometryTest extends AidTestBase {

    /**
     * Adds a client for the signed-in user through the add endpoint and returns the new client's
     * userId. The fitter helper must run first so the request carries a fitter's session.
     */
    private static String addClient(String phone, String name) throws Exception {
        JSONObject c = new JSONObject();
        c.put("phonenumber", phone);
        c.put("countryCode", "86");
        c.put("userName", name);
        return call(api().add(body(c))).data.userId;
    }

    /**
     * Reads the varargs as name/value pairs: points(500, 20, 1000, 30) gives
     * [{name:"500",value:"20"},{name:"1000",value:"30"}], both fields as strings. An odd count
     * reads past the end of the array and throws ArrayIndexOutOfBoundsException.
     */
    private static JSONArray points(int... nameValue) {
        JSONArray a = new JSONArray();
        for (int k = 0; k < nameValue.length; k += 2) {
            JSONObject p = new JSONObject();
            p.put("name", String.valueOf(nameValue[k]));
            p.put("value", String.valueOf(nameValue[k + 1]));
            a.add(p);
        }
        return a;
    }

    /**
     * Stores both lists of one user in a single updateAudiogram call. list0 is the one the tab
     * charts first, and list2 is the one shown after the bone tab is pressed.
     */
    private static void saveAudiogram(String userId, JSONArray list0, JSONArray list2) throws Exception {
        JSONObject a = new JSONObject();
        a.put("userId", userId);
        a.put("list0", list0);
        a.put("list2", list2);
        call(api().updateAudiogram(body(a)));
    }

    /**
     * Queries the stored audiogram back from the server and returns its list0. The drag test uses
     * this to see what the confirm button wrote.
     */
    private static List<QueryAudiogramBean.DataBean.ListBean> leftEar(String userId) throws Exception {
        JSONObject q = new JSONObject();
        q.put("userId", userId);
        return call(api().queryAudiogram(body(q))).data.list0;
    }

    /**
     * Finds the AudiometryFragment among the activity's fragments and returns its root view. It
     * fails with an AssertionError if the tab was never added.
     */
    private static View tab(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof AudiometryFragment) return f.requireView();
        }
        throw new AssertionError("no audiometry tab");
    }

    /**
     * Returns the points of the chart's first data series, which is the series every assertion
     * here reads.
     */
    private static List<SlideYChartPoint> shownPoints(View root) {
        return ((SlideYChartView) root.findViewById(R.id.chart_view)).getData().get(0).getPoints();
    }

    @Test
    public void fitterPicksAClientSeesTheAudiogramAndAppliesItToTheAid() throws Exception {
        // The two clients have different names so that the search for "Client" below keeps one of
        // them and drops "Other B".
        fitter("13900060050");
        String client = addClient("13900060051", "Client A");
        addClient("13900060052", "Other B");
        // list0 has 2 points and list2 has 5. The five list2 values are the ones applied to the
        // aid at the end of this test.
        saveAudiogram(client, points(500, 20, 1000, 30), points(1000, 50, 2000, 60, 3000, 45, 4000, 70, 6000, 30));

        ActivityController<MainActivity> mc = Robolectric.buildActivity(MainActivity.class).setup();
        View root = tab(mc.get());
        // Before a client is picked, the empty placeholder shows instead of the chart.
        assertEquals(View.VISIBLE, root.findViewById(R.id.ll_empty).getVisibility());
        root.findViewById(R.id.audiometry_tv_select_user).performClick();
        ActivityController<SelectUserActivity> sc = Robolectric.buildActivity(SelectUserActivity.class,
                shadowOf(mc.get()).getNextStartedActivity()).setup();
        SelectUserActivity pick = sc.get();
        RecyclerView users = pick.findViewById(R.id.select_user_rv);
        // The client list loads asynchronously, so the test waits for both added clients to arrive
        // before it searches.
        waitFor(() -> users.getAdapter().getItemCount() == 2);
        pick.findViewById(R.id.rl_search).performClick();
        ((ClearEditText) pick.findViewById(R.id.user_cet)).setText("Client");
        // Typing filters the list at once, with no wait: one of the two names contains "Client".
        assertEquals(1, users.getAdapter().getItemCount());
        assertEquals("Client A", ((TextView) row(users, 0).findViewById(R.id.item_user_tv_name)).getText().toString());
        row(users, 0).findViewById(R.id.item_tv_select_user).performClick();
        // Choosing a row finishes the picker. The picked client has to reach the tab before it is
        // torn down.
        assertTrue(pick.isFinishing());
        sc.pause().stop().destroy();

        // The tab then fetches the client's audiogram and reveals the chart once the data arrive.
        waitFor(() -> root.findViewById(R.id.ll_chart).getVisibility() == View.VISIBLE);
        assertEquals("Client A", ((TextView) root.findViewById(R.id.fg_tv_user)).getText().toString());
        // The chart shows list0, which has 2 points, and the second point's y is the stored 30.
        assertEquals(2, shownPoints(root).size());
        assertEquals(30f, shownPoints(root).get(1).getY(), 0f);
        root.findViewById(R.id.manual_tv_dental_bone).performClick();
        // The bone tab switches the chart to list2, whose 5 points were saved above.
        assertEquals(5, shownPoints(root).size());

        // the client's manual audiogram; the in-situ test and applying its result need a connected aid
        root.findViewById(R.id.rl_manually_enter_the_audiogram).performClick();
        Intent manual = shadowOf(mc.get()).getNextStartedActivity();
        assertEquals(ManualInputActivity.class.getName(), manual.getComponent().getClassName());
        assertEquals(client, manual.getStringExtra("userId"));
        // With no aid connected, the in-situ row opens the connect prompt rather than the test.
        root.findViewById(R.id.rl_taste_in_situ_audiometry).performClick();
        assertEquals(UpdateDeviceActivity.class.getName(), shadowOf(mc.get()).getNextStartedActivity().getComponent().getClassName());
        root.findViewById(R.id.rl_using_audiogram_test).performClick();
        // Without an aid, the apply row only shows a match hint, and the test confirms that hint.
        clickInDialog(R.id.dialog_match_hint_tv_confirm);
        // From here on the left aid is registered and connected, so both rows act for real.
        connectLeft();
        root.findViewById(R.id.rl_taste_in_situ_audiometry).performClick();
        Intent inSitu = shadowOf(mc.get()).getNextStartedActivity();
        assertEquals(HearingAssessmentActivity.class.getName(), inSitu.getComponent().getClassName());
        assertEquals("Client A", inSitu.getStringExtra("cName"));
        root.findViewById(R.id.rl_using_audiogram_test).performClick();
        // Applying maps each list2 value to a gain of value - 40 + 18, kept to the band ranges
        // 6..30, 6..30, 7..31, 8..32 and 9..33. For 50, 60, 45, 70 and 30 that gives 28, then 38
        // clamped to 30, then 23, then 48 clamped to 32, then 8 raised to 9. The loop checks that
        // every parameter space holds these values.
        waitFor(() -> mc.get().getString(R.string.match_success).equals(toast()));
        int[] channel = {4, 8, 12, 16, 24};
        int[] gain = {28, 30, 23, 32, 9};
        for (ParameterSpace m : ParameterSpace.values()) {
            for (int k = 0; k < 5; k++) {
                assertEquals(m + " band " + k, gain[k], leftAid().getNvmMemory(m).getById("X_EQ_ChannelGain_dB[" + channel[k] + "]").getValue());
            }
        }
        mc.pause().stop().destroy();
    }

    @Test
    public void otherUsersSeeTheirOwnAudiogramAndOnlyAHint() throws Exception {
        // This user is never made type "2", so the tab treats them as a non-fitter showing their
        // own data.
        String me = login("13900060053").data.userId;
        saveAudiogram(me, points(500, 10, 1000, 25, 2000, 40), new JSONArray());
        ActivityController<MainActivity> mc = Robolectric.buildActivity(MainActivity.class).setup();
        View root = tab(mc.get());
        waitFor(() -> root.findViewById(R.id.ll_chart).getVisibility() == View.VISIBLE);
        // Non-fitters get no client picker.
        assertEquals(View.GONE, root.findViewById(R.id.audiometry_tv_select_user).getVisibility());
        assertEquals(3, shownPoints(root).size());
        // Each of the three rows answers a non-fitter with the same hint dialog, which must be
        // confirmed before the next row is pressed.
        for (int row : new int[]{R.id.rl_manually_enter_the_audiogram, R.id.rl_taste_in_situ_audiometry, R.id.rl_using_audiogram_test}) {
            root.findViewById(row).performClick();
            clickInDialog(R.id.dialog_more_hint_tv_confirm);
        }
        mc.pause().stop().destroy();
    }

    @Test
    public void fitterDragsAPointOfTheManualAudiogramAndSavesIt() throws Exception {
        fitter("13900060054");
        String client = addClient("13900060055", "Client M");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ManualInputActivity.class)
                .putExtra("userId", client).putExtra("cDeviceId", "").putExtra("cName", "Client M");
        ActivityController<ManualInputActivity> ic = Robolectric.buildActivity(ManualInputActivity.class, open).setup();
        ManualInputActivity input = ic.get();
        View root = input.findViewById(android.R.id.content);
        // The chart data load asynchronously; a fresh client starts with 7 points.
        waitFor(() -> ((SlideYChartView) input.findViewById(R.id.chart_view)).getData().size() == 1);
        assertEquals(7, shownPoints(root).size());

        // "test" without a connected aid asks to connect one
        input.findViewById(R.id.manual_tv_test).performClick();
        assertEquals(UpdateDeviceActivity.class.getName(), shadowOf(input).getNextStartedActivity().getComponent().getClassName());

        SlideYChartView chart = input.findViewById(R.id.chart_view);
        // as on screen, the chart is drawn before it is touched
        chart.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(
                chart.getWidth(), chart.getHeight(), android.graphics.Bitmap.Config.ARGB_8888)));
        // coordinateConversion is a private method of the chart, reached through reflection. It
        // maps the first point to screen pixels so that the touch lands on that point. It needs
        // the draw above, because the chart's sizes are only known after drawing.
        SlideYChartPoint at = ReflectionHelpers.callInstanceMethod(chart, "coordinateConversion",
                ClassParameter.from(SlideYChartPoint.class, shownPoints(root).get(0)), ClassParameter.from(int.class, 0));
        long t = SystemClock.uptimeMillis();
        // This is a synthetic down, move and up gesture that drags the point 60 px downward over
        // 100 ms.
        chart.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at.getX(), at.getY(), 0));
        chart.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, at.getX(), at.getY() + 60, 0));
        chart.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, at.getX(), at.getY() + 60, 0));
        float dragged = shownPoints(root).get(0).getY();
        // The drag must leave the point's y above 0.
        assertTrue("not moved: " + dragged, dragged > 0);

        input.findViewById(R.id.manual_et_confirm).performClick();
        // Confirm saves and then finishes the screen, and the server query below depends on that
        // save having completed.
        waitFor(input::isFinishing);
        ic.pause().stop().destroy();
        List<QueryAudiogramBean.DataBean.ListBean> saved = leftEar(client);
        assertEquals(7, saved.size());
        assertEquals(dragged, Float.parseFloat(saved.get(0).value), 0.001f);
        // The dragged point is saved with its new value, while the untouched second point is
        // stored as 0.
        assertEquals(0f, Float.parseFloat(saved.get(1).value), 0f);

        // Reopening with the same intent loads the saved audiogram back from the server, so the
        // dragged value shows again.
        ActivityController<ManualInputActivity> again = Robolectric.buildActivity(ManualInputActivity.class, open).setup();
        View root2 = again.get().findViewById(android.R.id.content);
        waitFor(() -> ((SlideYChartView) root2.findViewById(R.id.chart_view)).getData().size() == 1);
        assertEquals(dragged, shownPoints(root2).get(0).getY(), 0.001f);
        again.pause().stop().destroy();
    }
}
