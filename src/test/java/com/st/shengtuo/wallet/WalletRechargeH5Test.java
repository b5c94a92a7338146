/*
 * Starts the H5 payment screen with a local page URL and calls its WebViewClient directly. An
 * alipays link must be handed to another app through an ACTION_VIEW intent. An ordinary link must
 * stay in the same WebView without starting anything.
 */
package com.st.shengtuo.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import com.st.shengtuo.R;
import com.st.shengtuo.ui.activity.RechargeH5Activity;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import stubserver.StubServer;

/** The H5 payment page (RechargeH5Activity), started with the page's URL. */
public class WalletRechargeH5Test extends WalletTestBase {

    @Test
    public void loadsTheGivenPageAndHandsAlipayLinksToTheAlipayApp() {
        String page = "http://127.0.0.1:" + StubServer.port() + "/pay?orderid=1";
        // The page URL travels in the recharge_money extra.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), RechargeH5Activity.class).putExtra("recharge_money", page);
        RechargeH5Activity act = Robolectric.buildActivity(RechargeH5Activity.class, start).setup().get();
        WebView web = act.findViewById(R.id.wb_detail);
        assertEquals(page, shadowOf(web).getLastLoadedUrl());
        // The client is taken from the shadow so its decisions can be tested without the page
        // actually navigating.
        WebViewClient client = shadowOf(web).getWebViewClient();

        String alipay = "alipays://platformapi/startapp?saId=10000007&qrcode=x";
        // Returning true means the WebView itself doesn't load the link.
        assertTrue(client.shouldOverrideUrlLoading(web, alipay));
        Intent handedOff = shadowOf(act).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, handedOff.getAction());
        assertEquals(alipay, handedOff.getDataString());

        String next = page + "&step=2";
        assertTrue(client.shouldOverrideUrlLoading(web, next));
        assertEquals(next, shadowOf(web).getLastLoadedUrl());
        // A null here shows that the second link started no other screen.
        assertNull(shadowOf(act).getNextStartedActivity());
    }
}
