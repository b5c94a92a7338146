/*
 * Checks three things the screens' server calls depend on: the JSON that postBody produces, the
 * headers HeaderIntercept adds, and how ShengTuoModel.loadUserInfo behaves with a valid or a
 * rejected session. Headers are read from a proxy Interceptor.Chain that captures the request
 * handed to proceed, so no network call is made. The session test signs in through StubServer,
 * then saves a token the server does not know, and expects the stored user to be cleared and the
 * login screen to start. Hawk and UserManager keep state that later lines read, so the order of
 * puts and logins inside each test matters.
 */
package com.st.shengtuo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import com.calvivio.commom.commom.user.UserManager;
import com.calvivio.commom.net.bean.LoginTBean;
import com.calvivio.commom.net.intercept.HeaderIntercept;
import com.orhanobut.hawk.Hawk;
import com.st.shengtuo.ext.RequestExtKt;
import com.st.shengtuo.ui.activity.LoginActivityT;
import com.st.shengtuo.vm.ShengTuoModel;
import com.st.shengtuo.vm.base.BaseVMFactory;
import java.lang.reflect.Proxy;
import java.util.Locale;
import kotlin.Unit;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okio.Buffer;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The rules the screens' server calls rest on: request bodies, headers, and awiat's success/failure split. */
public class BaseLayerTest extends AppTestBase {

    private static RequestBody body() {
        // Builds a body with an empty data object plus a key set to null; the tests expect
        // postBody to drop that null key.
        return RequestExtKt.postBody(o -> {
            o.put("data", new com.alibaba.fastjson.JSONObject());
            o.put("dropped", null);
            return Unit.INSTANCE;
        });
    }

    @Test
    public void postBodySendsJsonWithoutNulls() throws Exception {
        RequestBody b = body();
        Buffer out = new Buffer();
        b.writeTo(out);
        assertEquals("application/json; charset=utf-8", b.contentType().toString());
        // Comparing the whole string means any leftover "dropped":null, or any extra field, fails
        // the test.
        assertEquals("{\"data\":{}}", out.readUtf8());
    }

    private static Request sent() throws Exception {
        Request[] seen = new Request[1];
        Request request = new Request.Builder().url("http://127.0.0.1/x").build();
        // The proxy answers only request() and proceed(); every other Chain method returns null.
        Interceptor.Chain chain = (Interceptor.Chain) Proxy.newProxyInstance(Interceptor.Chain.class.getClassLoader(),
                new Class<?>[]{Interceptor.Chain.class}, (p, m, a) -> {
                    if (m.getName().equals("request")) return request;
                    // Records the request HeaderIntercept passes on. proceed itself returns null,
                    // and that value is not used here.
                    if (m.getName().equals("proceed")) seen[0] = (Request) a[0];
                    return null;
                });
        new HeaderIntercept().intercept(chain);
        return seen[0];
    }

    @Test
    public void headersCarryTheTokenAndTheChosenLanguage() throws Exception {
        Hawk.put("locale", Locale.JAPAN);
        // Before any login there is no token, so ST-TOKEN is expected to be empty. Locale.JAPAN is
        // expected to map to "ja".
        assertEquals("", sent().header("ST-TOKEN"));
        assertEquals("ja", sent().header("Accept-language"));
        LoginTBean user = login("13900000101");
        Hawk.put("locale", Locale.TRADITIONAL_CHINESE);
        assertEquals(user.data.token, sent().header("ST-TOKEN"));
        // After login the stored token is sent. Traditional Chinese maps to "zh-hant", and a
        // locale with no mapping of its own, such as Germany, is expected to fall back to
        // "zh-hans".
        assertEquals("zh-hant", sent().header("Accept-language"));
        Hawk.put("locale", Locale.GERMANY);
        assertEquals("zh-hans", sent().header("Accept-language"));
    }

    @Test
    public void aServerAnswerReachesTheScreenAndALostSessionGoesToLogin() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The ViewModel needs a lifecycle owner, so it is scoped to a bare FragmentActivity and
        // built through the app's factory.
        ShengTuoModel model = new ViewModelProvider(host, BaseVMFactory.INSTANCE.getFactory()).get(ShengTuoModel.class);
        login("13900000102");
        LoginTBean[] got = new LoginTBean[1];
        model.loadUserInfo(body(), u -> { got[0] = u; return Unit.INSTANCE; });
        // The answer arrives from OkHttp's threads by way of the main looper, so waitFor has to
        // pump the looper until the callback runs.
        waitFor(() -> got[0] != null);
        assertEquals("13900000102", got[0].data.phonenumber);

        LoginTBean stale = UserManager.getUserInfo();
        // The changed token is saved back so the next request carries a session the server
        // rejects.
        stale.data.token = "no-such-session";
        UserManager.saveUserInfo(stale);
        got[0] = null;
        model.loadUserInfo(body(), u -> { got[0] = u; return Unit.INSTANCE; });
        // The test waits for the stored user to be cleared, not for the callback, because the
        // callback must not run for a rejected session.
        waitFor(() -> UserManager.getUserInfo() == null);
        assertNull(got[0]);
        assertEquals(LoginActivityT.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }
}
