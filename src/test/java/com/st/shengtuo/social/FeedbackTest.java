/*
 * Drives the hearing app's feedback form under Robolectric against the stub server, then checks
 * the result through the API itself. The first test submits a text with two album pictures, then
 * adds a second feedback and has staff answer the first. It then reads both in the history pager's
 * all, pending and processed tabs and deletes one with a long press. The second test confirms that
 * an empty form is refused and that nothing is stored. Each test logs in first with a number no
 * other test here uses.
 */
package com.st.shengtuo.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.calvivio.commom.net.bean.ComplaintQueryBean;
import com.st.shengtuo.R;
import com.st.shengtuo.ui.activity.ComplaintOpinionActivity;
import com.st.shengtuo.ui.activity.HistoricalDataActivity;
import com.st.shengtuo.widget.ConsecutiveViewPager;
import java.util.List;
import org.junit.Test;
import org.robolectric.Robolectric;
import stubserver.StubServer;

/** The hearing app's feedback (Mine → ComplaintOpinionActivity → HistoricalDataActivity). */
public class FeedbackTest extends SocialTestBase {

    /**
     * Reads the signed-in user's list from the server rather than from a screen, so assertions see
     * what was actually stored.
     */
    private static List<ComplaintQueryBean.DataBean.ListBean> serverFeedback() throws Exception {
        return api().complaintQuery(data()).execute().body().data.list;
    }

    /**
     * Shows tab index of the history pager and returns that page's list. Tab 0 holds every
     * feedback, tab 1 the pending ones and tab 2 the processed ones.
     */
    private static RecyclerView page(HistoricalDataActivity history, int index) {
        ((ConsecutiveViewPager) history.findViewById(R.id.historical_data_vp)).setCurrentItem(index);
        // Lets the pager attach the page's fragment, which the lookup below depends on.
        idle();
        // The "android:switcher:<pagerId>:<index>" tag is the form FragmentPagerAdapter gives the
        // fragments it adds.
        Fragment f = history.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.historical_data_vp + ":" + index);
        return f.requireView().findViewById(R.id.recyclerView);
    }

    @Test
    public void feedbackWithPicturesIsSentThenListedByStateAndDeleted() throws Exception {
        login("13900120101");
        ComplaintOpinionActivity opinion = Robolectric.buildActivity(ComplaintOpinionActivity.class).setup().get();
        ((EditText) opinion.findViewById(R.id.complaint_et_content)).setText("左耳有杂音");
        // The counter shows typed length over the limit; the five-character text gives "5/100".
        assertEquals("5/100", ((TextView) opinion.findViewById(R.id.complaint_tv_num)).getText().toString());
        RecyclerView grid = opinion.findViewById(R.id.img_recyclerview);
        // pickFromAlbum returns the picker's maxSelectNum, so this asserts a limit of three
        // pictures while picking two.
        assertEquals(3, pickFromAlbum(rows(grid).get(0).findViewById(R.id.fiv), 2));
        // After two picks the grid holds three items, one more than the pictures.
        assertEquals(3, grid.getAdapter().getItemCount());
        click(opinion.findViewById(R.id.complaint_tv_confirm));
        // Sending is asynchronous, and the form finishes only after the call returns.
        waitFor(opinion::isFinishing);
        assertEquals(opinion.getString(R.string.feedback_success), toast());
        ComplaintQueryBean.DataBean.ListBean sent = serverFeedback().get(0);
        assertEquals("左耳有杂音", sent.content);
        // img joins the uploaded pictures with commas, so two pictures split into two parts.
        assertEquals(2, sent.img.split(",").length);

        // staff answers it; a second one stays pending; the history, from the feedback screen's right text
        StubServer.answerComplaint(sent.id, "已为您更换耳塞");
        // The second feedback is posted through the API with an empty img, without using the form.
        api().complaintFeedback(data("content", "右耳没声音", "img", "")).execute();
        ComplaintOpinionActivity again = Robolectric.buildActivity(ComplaintOpinionActivity.class).setup().get();
        click(again.baseRightText);
        HistoricalDataActivity history = next(again, HistoricalDataActivity.class);
        // Each tab loads on its own, so every count is waited for rather than read at once.
        RecyclerView all = page(history, 0);
        waitFor(() -> all.getAdapter().getItemCount() == 2);
        RecyclerView pending = page(history, 1);
        waitFor(() -> pending.getAdapter().getItemCount() == 1);
        View row = rows(pending).get(0);
        assertEquals("右耳没声音", text(row, R.id.item_historical_tv_content));
        assertEquals(history.getString(R.string.to_be_processed), text(row, R.id.item_historical_tv_status));
        RecyclerView processed = page(history, 2);
        waitFor(() -> processed.getAdapter().getItemCount() == 1);
        row = rows(processed).get(0);
        assertEquals("左耳有杂音", text(row, R.id.item_historical_tv_content));
        assertEquals(history.getString(R.string.processed), text(row, R.id.item_historical_tv_status));
        assertEquals("已为您更换耳塞", text(row, R.id.item_historical_tv_result));

        // long press deletes, after the confirmation
        RecyclerView allAgain = page(history, 0);
        waitFor(() -> allAgain.getAdapter().getItemCount() == 2);
        // Because sent is what remains afterwards, row 0 of the all tab must have been the later,
        // pending feedback.
        rows(allAgain).get(0).performLongClick();
        // The long press only opens a confirmation; the deletion runs on its confirm button.
        click(dialog(history).findViewById(R.id.dialog_delete_complaint_tv_confirm));
        waitFor(() -> allAgain.getAdapter().getItemCount() == 1);
        assertEquals(1, serverFeedback().size());
        assertEquals(sent.id, serverFeedback().get(0).id);
    }

    @Test
    public void emptyFeedbackIsRefused() throws Exception {
        login("13900120111");
        ComplaintOpinionActivity opinion = Robolectric.buildActivity(ComplaintOpinionActivity.class).setup().get();
        click(opinion.findViewById(R.id.complaint_tv_confirm));
        assertEquals(opinion.getString(R.string.please_enter_content), toast());
        // The pause and idle give any stray request time to land before the server is checked for
        // emptiness.
        Thread.sleep(300);
        idle();
        assertTrue(serverFeedback().isEmpty());
    }
}
