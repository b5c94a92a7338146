/*
 * Signs in, caches the profile, opens the user agreement from the account centre and checks the
 * web page's title and URL. It then drives two JS-bridge handlers: signin must answer with the
 * login token in evaluated JavaScript, and invite must start FishBubblesAddActivity.
 */
package com.st.shengtuo.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import com.calvivio.commom.commom.user.UserManager;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.st.shengtuo.R;
import com.st.shengtuo.ui.activity.FishBubblesAddActivity;
import com.st.shengtuo.ui.activity.UserCenterActivity;
import com.st.shengtuo.ui.web.WebViewActivity;
import com.st.shengtuo.widget.ProgressWebView;
import org.junit.Test;
import org.robolectric.Robolectric;

/** The web page screen (WebViewActivity) as the account centre opens it for the agreement. */
public class WebViewTest extends SocialTestBase {

    @Test
    public void agreementPageLoadsWithTheSigninAndInviteHandlers() throws Exception {
        String token = login("13900120701").data.token;
        // Caches the profile through UserManager before the account centre is built.
        UserManager.saveUserAllInfo(api().profile().execute().body());
        UserCenterActivity center = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
        click(center.findViewById(R.id.tv_user_agreement));
        WebViewActivity web = next(center, WebViewActivity.class);
        assertEquals(web.getString(R.string.user_agreement), web.getTitle().toString());
        BridgeWebView page = ((ProgressWebView) web.findViewById(R.id.webView)).getWebView();
        // The agreement URL is a fixed test host plus the userAgreement route, not the local
        // StubServer.
        assertEquals("http://app-test.example/mlmhh5/#/userAgreement", shadowOf(page).getLastLoadedUrl());

        page.send("signin", "", "cb1");
        // idle() runs before each check so that the handler's reply has been evaluated when it is
        // read.
        idle();
        assertTrue(shadowOf(page).getLastEvaluatedJavascript().contains(token));
        page.send("invite", "", "");
        idle();
        Intent invite = shadowOf(web).getNextStartedActivity();
        assertEquals(FishBubblesAddActivity.class.getName(), invite.getComponent().getClassName());
    }
}
