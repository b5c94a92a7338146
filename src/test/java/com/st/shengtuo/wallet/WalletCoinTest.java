/*
 * Sets up a paid 39.00 blind-box purchase and opens the coin page on a local StubServer URL. It
 * checks that the page's signin bridge handler answers with the login token. It then follows the
 * header's right image to the coin history and expects the purchase as that history's only row.
 */
package com.st.shengtuo.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.st.shengtuo.R;
import com.st.shengtuo.ui.activity.FishBubblesActivity;
import com.st.shengtuo.ui.activity.FishRecordActivity;
import com.st.shengtuo.widget.ProgressWebView;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import stubserver.StubServer;

/** The coin page (FishBubblesActivity, started with its URL) and its history (FishRecordActivity). */
public class WalletCoinTest extends WalletTestBase {

    @Test
    public void coinPageAnswersSigninAndItsHistoryListsTheBoxPurchase() throws Exception {
        String token = login("13915000021").data.token;
        profile();
        // With no coupon the order is placed at 39 and marked paid, which gives the history
        // exactly one record.
        boughtBox(null);

        String url = "http://127.0.0.1:" + StubServer.port() + "/mlmhh5/#/fish";
        // The page URL arrives in the param_url extra and is loaded unchanged, as the next
        // assertion checks.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), FishBubblesActivity.class).putExtra("param_url", url);
        FishBubblesActivity coins = Robolectric.buildActivity(FishBubblesActivity.class, start).setup().get();
        BridgeWebView web = ((ProgressWebView) coins.findViewById(R.id.webView)).getWebView();
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        web.send("signin", "", "cb1");
        // Runs queued main-looper tasks so that the signin reply is evaluated before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(web).getLastEvaluatedJavascript().contains(token));

        coins.baseRightImage.performClick();
        Intent next = shadowOf(coins).getNextStartedActivity();
        assertEquals(FishRecordActivity.class.getName(), next.getComponent().getClassName());
        FishRecordActivity record = Robolectric.buildActivity(FishRecordActivity.class, next).setup().get();
        RecyclerView list = record.findViewById(R.id.recyclerView);
        // The history list fills after its request returns, so the test waits for the one row
        // instead of reading at once.
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        View row = rows(list).get(0);
        assertEquals(record.getString(R.string.purchase_lottery_tickets), text(row, R.id.fish_tv_state));
        assertEquals(record.getString(R.string.num) + "-39.00", text(row, R.id.fish_tv_num));
    }
}
