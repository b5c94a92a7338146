/*
 * Checks the message centre and a single notice against the stub server. One system message is
 * produced by verifying the account and then marking a placed order paid. The test checks that its
 * unread text is black and that clearing turns it grey and stores Status 1. It then switches to
 * announcements, opens the newest and deletes it. notices reads a type's list through the app's Rx
 * API: type 1 holds system messages and type 0 announcements.
 */
package com.st.shengtuo.social;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import com.calvivio.commom.net.RetrofitManager;
import com.calvivio.commom.net.bean.UpdateNoticeBean;
import com.st.shengtuo.R;
import com.st.shengtuo.ui.activity.MessageActivity;
import com.st.shengtuo.ui.activity.MessageContentActivity;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;
import java.util.List;
import org.junit.Test;
import org.robolectric.Robolectric;
import stubserver.Payments;

/** Messages (MessageActivity, which nothing opens, from its Intent) and one notice (MessageContentActivity). */
public class MessageTest extends SocialTestBase {

    /**
     * blockingFirst waits for the first emission of the call's Observable.
     */
    private static List<UpdateNoticeBean.ListBean> notices(int type) throws Exception {
        return RetrofitManager.getInstance().getApi().updatenotice(json("noticetype", type)).blockingFirst().list;
    }

    @Test
    public void systemMessagesAreMarkedReadAnnouncementsOpenedAndDeleted() throws Exception {
        login("13900120301");
        // a paid order leaves a system message for its buyer
        api().verification(json("TrueName", "测试", "IdCardNo", "110101199001011234", "CardType", "0")).execute();
        // The orderid from placeOrder's response goes straight to the stub's payments, so no
        // payment screen is involved.
        Payments.markOrderPaid(api().placeOrder(json("OrderType", "1", "Sku", "301", "Qty", 1, "AmountFinal", "39",
                "AmountDiscount", "39", "PayChannel", "2", "CouponId", "", "FishBubbleAmount", "0", "MixedPayAmount", "0",
                "Freight", "0", "Desc", "")).execute().body().orderid);

        MessageActivity messages = Robolectric.buildActivity(MessageActivity.class).setup().get();
        RecyclerView list = messages.findViewById(R.id.message_rv);
        // The paid order's message is the only one in the list.
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        View row = rows(list).get(0);
        assertEquals("订单已付款", text(row, R.id.item_message_tv_content));
        // Black text is how an unread message looks.
        assertEquals(ContextCompat.getColor(messages, R.color.black),
                ((TextView) row.findViewById(R.id.item_message_tv_content)).getCurrentTextColor());

        // The clear control sits in the title bar's custom right view and marks every system
        // message read.
        click(((CommonTitleBar) messages.findViewById(R.id.message_title)).getRightCustomView().findViewById(R.id.message_rl_clear));
        // Once read, the text turns color_999999; the change is asynchronous, hence the wait.
        waitFor(() -> ((TextView) rows(list).get(0).findViewById(R.id.item_message_tv_content)).getCurrentTextColor()
                == ContextCompat.getColor(messages, R.color.color_999999));
        // Status 1 on the server confirms the read state was stored, not just repainted.
        assertEquals(1, notices(1).get(0).Status);

        click(messages.findViewById(R.id.message_rl_tab_announcement));
        // There are two announcements, and row 0 is the newest.
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        View newest = rows(list).get(0);
        assertEquals("五一发货安排", text(newest, R.id.item_message_tv_content));
        click(newest.findViewById(R.id.item_rl_root));
        MessageContentActivity notice = next(messages, MessageContentActivity.class);
        assertEquals("假期期间订单将于节后依次发出。",
                ((TextView) notice.findViewById(R.id.message_content_tv)).getText().toString().trim());

        // Deletion asks for confirmation in a dialog; the removed row is the one just opened.
        click(rows(list).get(0).findViewById(R.id.item_tv_delete));
        click(dialog(messages).findViewById(R.id.common_dialog_tv_confirm));
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        // Only the other announcement remains on the server.
        assertEquals("欢迎使用", notices(0).get(0).Caption);
        assertEquals(1, notices(0).size());
    }
}
