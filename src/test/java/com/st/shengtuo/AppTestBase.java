package com.st.shengtuo;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import com.alibaba.fastjson.JSONObject;
import com.calvivio.commom.commom.user.UserManager;
import com.calvivio.commom.net.Api;
import com.calvivio.commom.net.RetrofitManager;
import com.calvivio.commom.net.bean.LoginTBean;
import java.util.function.BooleanSupplier;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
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
}
