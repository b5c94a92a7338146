package com.st.shengtuo;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import com.alibaba.fastjson.JSONObject;
import com.calvivio.commom.commom.user.UserManager;
import com.calvivio.commom.net.Api;
import com.calvivio.commom.net.RetrofitManager;
import com.calvivio.commom.net.bean.LoginTBean;
import com.calvivio.commom.util.tdialog.TDialog;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import stubserver.StubServer;

/**
 * Runs the app under Robolectric against the stand-in server, started once per JVM on a free port and
 * reached through the app's own setting (UserManager.saveUrl), as the README's start command does.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    @Before
    public void pointAppAtServer() throws Exception {
        if (StubServer.port() <= 0) StubServer.start(0);
        UserManager.saveUrl("http://127.0.0.1:" + StubServer.port() + "/");
    }

    /** Signs phone in through the server's SMS-code login, and stores the session as LoginActivityT does. */
    protected static LoginTBean login(String phone) throws Exception {
        Api api = RetrofitManager.getInstance().getApi(Api.class);
        JSONObject data = new JSONObject();
        data.put("phonenumber", phone);
        data.put("countryCode", "86");
        String requestId = api.getCode(body(data)).execute().body().data.requestId;
        data.put("code", StubServer.lastCode(phone));
        data.put("requestId", requestId);
        LoginTBean user = api.login(body(data)).execute().body();
        UserManager.saveUserInfo(user);
        UserManager.saveMobile(phone);
        return user;
    }

    private static RequestBody body(JSONObject data) {
        JSONObject o = new JSONObject();
        o.put("data", data);
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), o.toJSONString());
    }

    /** Lets the answers to requests and image loads that a screen left running arrive in this test, not in the next one's set-up. */
    @After
    public void letRequestsFinish() {
        okhttp3.Dispatcher requests = RetrofitManager.getInstance().getBuilder().build().dispatcher();
        waitFor(() -> requests.runningCallsCount() + requests.queuedCallsCount() == 0);
        com.bumptech.glide.Glide.tearDown(); // waits for its image loads
        idle();
    }

    /** Runs the main looper until cond holds: server answers arrive from OkHttp's threads. */
    protected static void waitFor(BooleanSupplier cond) {
        long end = System.currentTimeMillis() + 10_000;
        while (!cond.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static Api api() {
        return RetrofitManager.getInstance().getApi(Api.class);
    }

    /** A flat JSON body, as the app's postBody builds it. */
    protected static RequestBody json(Object... kv) {
        JSONObject o = new JSONObject();
        for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), o.toJSONString());
    }

    /** {"data": {k: v, ...}} as the app sends it. */
    protected static RequestBody data(Object... kv) {
        JSONObject d = new JSONObject();
        for (int i = 0; i < kv.length; i += 2) d.put((String) kv[i], kv[i + 1]);
        JSONObject o = new JSONObject();
        o.put("data", d);
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), o.toJSONString());
    }

    /** The text of the latest toast, shown by Toast.makeText or by ToastUtils (a toast with its own view), or null. */
    protected static String toast() {
        idle();
        Toast t = ShadowToast.getLatestToast();
        if (t == null) return null;
        String s = ShadowToast.getTextOfLatestToast();
        return s != null && !s.isEmpty() ? s : firstText(t.getView());
    }

    private static String firstText(View v) {
        if (v instanceof TextView) return ((TextView) v).getText().toString();
        for (int k = 0; v instanceof ViewGroup && k < ((ViewGroup) v).getChildCount(); k++) {
            String s = firstText(((ViewGroup) v).getChildAt(k));
            if (s != null) return s;
        }
        return null;
    }

    /** The rows of a list, laid out. */
    protected static List<View> rows(RecyclerView list) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 6000);
        List<View> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) out.add(list.getChildAt(i));
        return out;
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The content of the DialogUtils dialog (a TDialog) now shown over activity, or null. */
    protected static View dialog(FragmentActivity activity) {
        idle();
        View shown = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof TDialog && f.getView() != null && f.isAdded()) shown = f.getView();
        }
        return shown;
    }
}
