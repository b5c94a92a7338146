/*
 * Exercises the shop's complaint form and its record screens against the stub server. The first
 * test picks a type, fills content, contact fields and one picture, and submits. It checks the
 * stored type, opens the record through the form's right image and the detail page, and confirms
 * that tapping the picture starts the picker's preview. The second test shows that missing content
 * is refused and that nothing is stored.
 */
package com.st.shengtuo.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.calvivio.commom.net.bean.ComplaintsBean;
import com.luck.picture.lib.basic.PictureSelectorTransparentActivity;
import com.st.shengtuo.R;
import com.st.shengtuo.ui.activity.ComplaintsSuggestionsActivity;
import com.st.shengtuo.ui.activity.FeedbackInfoActivity;
import com.st.shengtuo.ui.activity.FeedbackRecordActivity;
import com.st.shengtuo.widget.nine.NineGridView;
import java.util.List;
import org.junit.Test;
import org.robolectric.Robolectric;

/** The shop's complaints (ComplaintsSuggestionsActivity, which nothing opens, from its Intent) and their record. */
public class ShopFeedbackTest extends SocialTestBase {

    private static List<ComplaintsBean.DataBean> serverComplaints() throws Exception {
        // json() with no pairs sends an empty body and returns the user's whole list.
        return api().complaintList(json()).execute().body().data;
    }

    @Test
    public void suggestionWithAPictureIsSentListedAndShown() throws Exception {
        login("13900120401");
        ComplaintsSuggestionsActivity form = Robolectric.buildActivity(ComplaintsSuggestionsActivity.class).setup().get();
        // The second type option is what makes the server store Complainttype 1, which the detail
        // page shows with the suggestion label.
        click(form.findViewById(R.id.complaint_iv_two));
        ((EditText) form.findViewById(R.id.complaint_et_content)).setText("希望增加夜间模式");
        ((EditText) form.findViewById(R.id.complaint_et_name)).setText("赵敏");
        ((EditText) form.findViewById(R.id.complaint_et_mobile)).setText("13900120401");
        ((EditText) form.findViewById(R.id.complaint_et_id)).setText("A1001");
        RecyclerView grid = form.findViewById(R.id.img_recyclerview);
        // The picker allows up to three pictures; one is picked here.
        assertEquals(3, pickFromAlbum(rows(grid).get(0).findViewById(R.id.fiv), 1));
        click(form.findViewById(R.id.complaint_tv_confirm));
        waitFor(form::isFinishing);
        assertEquals(1, serverComplaints().get(0).Complainttype);

        ComplaintsSuggestionsActivity again = Robolectric.buildActivity(ComplaintsSuggestionsActivity.class).setup().get();
        click(again.baseRightImage);
        FeedbackRecordActivity record = next(again, FeedbackRecordActivity.class);
        RecyclerView list = record.findViewById(R.id.recyclerView);
        // The record loads asynchronously and must show exactly the one complaint just sent.
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        View row = rows(list).get(0);
        assertEquals("希望增加夜间模式", text(row, R.id.feedback_tv_title));
        click(row);
        FeedbackInfoActivity info = next(record, FeedbackInfoActivity.class);
        // The detail page fills in after its request, so the test waits for the id field before
        // reading the others.
        waitFor(() -> "A1001".equals(((TextView) info.findViewById(R.id.feedback_info_tv_id)).getText().toString()));
        assertEquals(info.getString(R.string.suggestion), ((TextView) info.findViewById(R.id.feedback_info_tv_type)).getText().toString());
        assertEquals("赵敏", ((TextView) info.findViewById(R.id.feedback_info_tv_name)).getText().toString());
        NineGridView pictures = info.findViewById(R.id.nine_grid);
        // The grid holds one child per picture.
        assertEquals(1, pictures.getChildCount());
        // pictureTap clears the picker's quick-tap guard and moves the clock forward, so this tap
        // is not dropped.
        pictureTap(pictures.getChildAt(0));
        Intent preview = shadowOf(info).getNextStartedActivity();
        assertEquals(PictureSelectorTransparentActivity.class.getName(), preview.getComponent().getClassName());
    }

    @Test
    public void emptyContentIsRefused() throws Exception {
        login("13900120411");
        ComplaintsSuggestionsActivity form = Robolectric.buildActivity(ComplaintsSuggestionsActivity.class).setup().get();
        ((EditText) form.findViewById(R.id.complaint_et_name)).setText("赵敏");
        click(form.findViewById(R.id.complaint_tv_confirm));
        assertEquals(form.getString(R.string.please_enter_your_feedback), toast());
        // Gives any stray request time to complete before the empty-list check.
        Thread.sleep(300);
        idle();
        assertTrue(serverComplaints().isEmpty());
    }
}
