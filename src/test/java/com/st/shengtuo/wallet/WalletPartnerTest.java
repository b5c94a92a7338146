/*
 * Tests two flows of the partner programme. The first applies from the rules page, picks the
 * senior tier, confirms payment and lands on the team page. It then checks that partnership is
 * granted only after the pending payment is confirmed. The second registers an invitee with the
 * user's id as invite code. It checks the team list, the counters, the copied invite link and the
 * rules page that the team page opens.
 */
package com.st.shengtuo.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import com.calvivio.commom.net.bean.MoneyRecordListBean;
import com.st.shengtuo.R;
import com.st.shengtuo.bean.WebViewBean;
import com.st.shengtuo.ui.activity.FishBubblesAddActivity;
import com.st.shengtuo.ui.activity.PartnerProgramActivity;
import com.st.shengtuo.ui.activity.PartnerTypeActivity;
import com.st.shengtuo.ui.web.WebViewActivity;
import com.st.shengtuo.widget.ProgressWebView;
import java.util.List;
import org.junit.Test;
import org.robolectric.Robolectric;
import stubserver.Payments;
import stubserver.StubServer;

/** Partner programme (rules, apply) → tiers and purchase (a billing service) → team page. */
public class WalletPartnerTest extends WalletTestBase {

    @Test
    public void chosenTierIsBoughtUnpaidAndTheTeamPageOpens() throws Exception {
        // The phone number is kept because payPending looks the user up by it.
        String phone = "13915000031";
        login(phone);
        profile();
        PartnerProgramActivity program = Robolectric.buildActivity(PartnerProgramActivity.class).setup().get();
        ProgressWebView rules = program.findViewById(R.id.partner_webView);
        assertEquals("http://h5.example/mlmhh5/#/rule", shadowOf(rules.getWebView()).getLastLoadedUrl());
        program.findViewById(R.id.tv_apply_to_partner).performClick();
        Intent next = shadowOf(program).getNextStartedActivity();
        assertEquals(PartnerTypeActivity.class.getName(), next.getComponent().getClassName());
        // Applying both starts the tier screen and closes the programme screen.
        assertTrue(program.isFinishing());

        PartnerTypeActivity type = Robolectric.buildActivity(PartnerTypeActivity.class, next).setup().get();
        RecyclerView tiers = type.findViewById(R.id.partner_type_rv);
        waitFor(() -> tiers.getAdapter().getItemCount() == 2);
        View confirm = type.findViewById(R.id.partner_type_tv_confirm);
        confirm.performClick();
        // With no tier selected, confirm opens no payment dialog.
        assertNull(dialog(type));
        View senior = rows(tiers).get(1);
        // Index 1 is the 299 tier, and its price shows with the coupon unit appended.
        assertEquals("299" + type.getString(R.string.coupon), text(senior, R.id.item_type_tv_price));
        senior.performClick();
        confirm.performClick();
        View pay = dialog(type);
        assertEquals("299", text(pay, R.id.dialog_tv_price));
        pay.findViewById(R.id.dialog_confirm_payment).performClick();
        // The test waits until the dialog on screen is the one that has the success confirm
        // button.
        waitFor(() -> dialog(type) != null && dialog(type).findViewById(R.id.dialog_pay_successfully_tv_confirm) != null);
        dialog(type).findViewById(R.id.dialog_pay_successfully_tv_confirm).performClick();
        assertEquals(FishBubblesAddActivity.class.getName(),
                shadowOf(type).getNextStartedActivity().getComponent().getClassName());
        assertTrue(type.isFinishing());

        // IsPartner is still 0 because the purchase is recorded unpaid. payPending then marks it
        // paid, sets IsPartner to 1 and writes a ledger entry of minus the tier's Price, 299,
        // which is read back as -299.00.
        assertEquals(0, profile().data.IsPartner);
        Payments.payPending(phone);
        assertEquals(1, profile().data.IsPartner);
        List<MoneyRecordListBean.ListBean> spent = api().bbMoneyRecord(json("page", 1, "size", 10, "options", 2))
                .execute().body().list;
        assertEquals("-299.00", spent.get(0).Amt);
    }

    @Test
    public void teamPageListsInviteesAndCopiesTheInviteLink() throws Exception {
        login("13915000032");
        // The profile id serves as the invite code for the registration below and also appears in
        // the copied link.
        String id = profile().data.id;
        String invitee = "13915000033";
        api().sendsms(json("tel", invitee, "action", 0)).execute();
        // The verification code is the one just sent to the invitee, read back from StubServer.
        api().register(json("tel", invitee, "pwd", "abc12345", "verifycode", StubServer.lastCode(invitee), "invitecode", id))
                .execute();

        FishBubblesAddActivity team = Robolectric.buildActivity(FishBubblesAddActivity.class).setup().get();
        RecyclerView members = team.findViewById(R.id.bubbles_rv);
        waitFor(() -> members.getAdapter().getItemCount() == 1);
        assertEquals(invitee, text(rows(members).get(0), R.id.fish_tv_name));
        assertEquals(String.format(team.getString(R.string.my_team), "1"), text(team.getWindow().getDecorView(), R.id.tv_my_team));
        assertEquals("0.00", text(team.getWindow().getDecorView(), R.id.tv_current_balance));

        team.findViewById(R.id.tv_invite).performClick();
        dialog(team).findViewById(R.id.tv_copy).performClick();
        ClipboardManager clip = (ClipboardManager) team.getSystemService(Context.CLIPBOARD_SERVICE);
        // The link is the register route with invitecode set to the inviter's id.
        assertEquals("http://h5-test.example/mlmhh5/#/register?invitecode=" + id,
                clip.getPrimaryClip().getItemAt(0).getText().toString());

        team.findViewById(R.id.tv_illustrate).performClick();
        Intent rules = shadowOf(team).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), rules.getComponent().getClassName());
        // The page description is read from the first extra key, so the test doesn't depend on the
        // key's name.
        WebViewBean page = (WebViewBean) rules.getExtras().get(rules.getExtras().keySet().iterator().next());
        assertEquals("http://h5-test.example/mlmhh5/#/rule", page.url);
    }
}
