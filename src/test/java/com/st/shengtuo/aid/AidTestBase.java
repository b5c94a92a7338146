package com.st.shengtuo.aid;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import android.app.Dialog;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import com.alibaba.fastjson.JSONObject;
import com.ark.CommunicationPort;
import com.ark.SimulatedAid;
import com.st.shengtuo.AppTestBase;
import com.st.shengtuo.utils.BLEDeviceWrapper;
import com.st.shengtuo.utils.Configuration;
import com.st.shengtuo.utils.HearingAidModel.Side;
import java.util.List;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import retrofit2.Call;
import stubserver.StubServer;

/** The device layer started as MainActivity starts it, with no aid registered, and the helpers the aid tests share. */
public abstract class AidTestBase extends AppTestBase {
    static final String LEFT = "00:1A:7D:DA:71:01";

    @Before
    public void startDeviceLayer() throws Exception {
        Configuration.instance().initialiseConfiguration(RuntimeEnvironment.getApplication());
        for (Side side : Side.values()) Configuration.instance().removeHearingAid(side);
        waitFor(() -> true);
    }

    static SimulatedAid leftAid() {
        return Configuration.productManager.getSimulatedAid(CommunicationPort.kLeft);
    }

    /** Registers and connects the left aid as ConnectingDeviceActivity does after a scan. */
    static void connectLeft() {
        Configuration.instance().addHearingAid(Side.Left, new BLEDeviceWrapper(LEFT, "Hearing Aid L", -60, "5A5A0100", Side.Left));
        Configuration.instance().getDescriptor(Side.Left).getCommunicationAdaptor().connect();
        waitFor(() -> Configuration.instance().isHAAvailable(Side.Left));
    }

    /** A user of type "2" (fitter), signed in. */
    static String fitter(String phone) throws Exception {
        login(phone);
        StubServer.setUserType(phone, "2");
        return login(phone).data.userId;
    }

    static <T> T call(Call<T> call) throws Exception {
        return call.execute().body();
    }

    static RequestBody body(JSONObject data) {
        JSONObject o = new JSONObject();
        o.put("data", data);
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), o.toJSONString());
    }

    /** The view with that id in the newest showing dialog that has one, or null. */
    static View inDialog(int id) {
        waitFor(() -> true);
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int k = shown.size() - 1; k >= 0; k--) {
            View v = shown.get(k).isShowing() ? shown.get(k).findViewById(id) : null;
            if (v != null) return v;
        }
        return null;
    }

    static void clickInDialog(int id) {
        View v = inDialog(id);
        if (v == null) fail("no dialog shows view " + id);
        v.performClick();
        waitFor(() -> true);
    }

    /** The row at pos of a list, laid out as on screen. */
    static View row(RecyclerView list, int pos) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(pos);
        assertNotNull("no row " + pos, holder);
        return holder.itemView;
    }
}
