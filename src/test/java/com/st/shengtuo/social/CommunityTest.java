/*
 * Tests the community feed, posting and the user's own posts against the stub server.
 * CommunityFragment is placed in the Host screen, and the feed's child fragment is searched for
 * after layout because it only gets a view then. Posts are made through ReleaseContentActivity.
 * mine reads the user's posts by state from the server, with 1 for published and 3 for drafts as
 * these tests use them. The draft test carries one post from draft to published to deleted, so
 * each step relies on the state the previous one left on the server.
 */
package com.st.shengtuo.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import com.calvivio.commom.net.bean.DynamicListBean;
import com.google.android.material.tabs.TabLayout;
import com.st.shengtuo.R;
import com.st.shengtuo.ui.activity.CommunityDetailActivity;
import com.st.shengtuo.ui.activity.MyPostActivity;
import com.st.shengtuo.ui.activity.MyPostDetailActivity;
import com.st.shengtuo.ui.activity.ReleaseContentActivity;
import com.st.shengtuo.ui.base.BaseActivity;
import com.st.shengtuo.ui.fragment.CommunityChildFragment;
import com.st.shengtuo.ui.fragment.CommunityFragment;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;
import java.util.List;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The community (CommunityFragment, which nothing hosts, in a plain screen), posting and the user's posts. */
public class CommunityTest extends SocialTestBase {

    /** A plain screen to hold the community tab. */
    public static class Host extends BaseActivity {
        /**
         * The layout is borrowed only for its user_setting_fl container, which the fragment is
         * added into.
         */
        @Override
        public int getLayoutId() {
            return R.layout.activity_user_setting;
        }
    }

    /**
     * Lists the signed-in user's first ten posts in the given state straight from the server.
     */
    private static List<DynamicListBean.ListBean> mine(int state) throws Exception {
        return api().dynamicPersonalList(json("state", state, "page", 1, "size", 10)).execute().body().list;
    }

    /**
     * Opens the post editor from the given Intent, types the text and checks the counter shows its
     * length out of 500, for example "6/500" for six characters. The last grid cell is the one
     * that opens the album, and pickFromAlbum is expected to return 9 there.
     */
    private static ReleaseContentActivity release(Intent start, String text, int pictures) throws Exception {
        ReleaseContentActivity release = Robolectric.buildActivity(ReleaseContentActivity.class, start).setup().get();
        ((EditText) release.findViewById(R.id.et_content)).setText(text);
        assertEquals(text.length() + "/500", ((TextView) release.findViewById(R.id.tv_num)).getText().toString());
        if (pictures > 0) {
            RecyclerView grid = release.findViewById(R.id.img_recyclerview);
            assertEquals(9, pickFromAlbum(rows(grid).get(rows(grid).size() - 1).findViewById(R.id.fiv), pictures));
        }
        return release;
    }

    @Test
    public void feedShowsPostsTakesLikesAndPublishes() throws Exception {
        login("13900120201");
        // One user posts and a second signs in, so the like and the feed are seen from another
        // account than the author's.
        api().dynamicAdd(json("type", 1, "content", "新助听器很清楚", "allurl", "", "operation", 0)).execute();
        login("13900120202");

        BaseActivity host = Robolectric.buildActivity(Host.class).setup().get();
        // commitNow adds the fragment at once, so its views exist before the waits below.
        host.getSupportFragmentManager().beginTransaction().add(R.id.user_setting_fl, new CommunityFragment()).commitNow();
        TabLayout tabs = host.findViewById(R.id.tl_community_tag);
        waitFor(() -> tabs.getTabCount() == 3);
        assertEquals("推荐", tabs.getTabAt(0).getText().toString());
        String firstProduct = api().dynamicTag(json()).execute().body().data.sku.get(0).Caption;
        assertEquals(firstProduct, ((TextView) host.findViewById(R.id.tv_left)).getText().toString());
        // The banner widget wraps its ViewPager as the first child, which is where the page count
        // is read.
        ViewPager banner = (ViewPager) ((ViewGroup) host.findViewById(R.id.banner)).getChildAt(0);
        waitFor(() -> banner.getAdapter().getCount() == 1); // the community's one banner

        RecyclerView[] feed = new RecyclerView[1];
        // The feed lives in a CommunityChildFragment that has a view only after layout, so each
        // poll lays out the window and searches the community fragment's children until a feed
        // with items turns up.
        waitFor(() -> {
            layout(host.getWindow().getDecorView());
            for (Fragment f : host.getSupportFragmentManager().getFragments().get(0).getChildFragmentManager().getFragments()) {
                if (f instanceof CommunityChildFragment && f.getView() != null) feed[0] = f.requireView().findViewById(R.id.rv_community_child);
            }
            return feed[0] != null && feed[0].getAdapter().getItemCount() > 0;
        });
        View post = rows(feed[0]).get(0);
        assertEquals("新助听器很清楚", text(post, R.id.item_community_tv_content));
        click(post.findViewById(R.id.iv_like));
        waitFor(() -> "1".equals(text(rows(feed[0]).get(0), R.id.item_community_tv_like)));
        // The like must also reach the server, where the post's IsGiveLike reads 1.
        assertEquals(1, api().dynamicList(json("page", 1, "size", 20, "tag", "")).execute().body().list.get(0).IsGiveLike);

        click(rows(feed[0]).get(0));
        CommunityDetailActivity detail = next(host, CommunityDetailActivity.class);
        assertEquals("新助听器很清楚", ((TextView) detail.findViewById(R.id.community_detail_tv_content)).getText().toString());

        click(host.findViewById(R.id.tv_release_content));
        ReleaseContentActivity release = release(shadowOf(host).getNextStartedActivity(), "今天调了高频", 2);
        click(((CommonTitleBar) release.findViewById(R.id.release_title)).getRightTextView());
        waitFor(release::isFinishing);
        DynamicListBean.ListBean published = mine(1).get(0);
        assertEquals("今天调了高频", published.Content);
        // Picture URLs are stored as one comma-joined string, so two picked pictures give two
        // parts.
        assertEquals(2, published.AllUrl.split(",").length);
    }

    @Test
    public void draftIsSavedOnBackThenEditedPublishedAndDeleted() throws Exception {
        login("13900120211");
        Intent fresh = new Intent(RuntimeEnvironment.getApplication(), ReleaseContentActivity.class).putExtra("isFrom", 0);
        ReleaseContentActivity release = release(fresh, "草稿内容", 1);
        // The back button asks what to do with the text: row 0 saves a draft and row 1 leaves
        // without saving.
        click(((CommonTitleBar) release.findViewById(R.id.release_title)).getLeftImageButton());
        RecyclerView choices = dialog(release).findViewById(R.id.dialog_text_select_rv);
        View saveDraft = rows(choices).get(0);
        assertEquals(release.getString(R.string.save_draft), text(saveDraft, R.id.item_dialog_text_select_content));
        click(saveDraft);
        waitFor(release::isFinishing);
        assertEquals("草稿内容", mine(3).get(0).Content);
        ReleaseContentActivity discarded = release(fresh, "不保存", 1);
        click(((CommonTitleBar) discarded.findViewById(R.id.release_title)).getLeftImageButton());
        click(rows(dialog(discarded).findViewById(R.id.dialog_text_select_rv)).get(1));
        waitFor(discarded::isFinishing);
        // The second, discarded post added nothing, so exactly one draft remains.
        assertEquals(1, mine(3).size());

        // My posts: drafts tab, edit and publish
        MyPostActivity posts = Robolectric.buildActivity(MyPostActivity.class).setup().get();
        ViewPager pager = posts.findViewById(R.id.my_post_vp);
        // Page 3 of the pager holds the drafts; its fragment is found by the tag
        // FragmentPagerAdapter gives it, "android:switcher:" plus the pager id and page index.
        pager.setCurrentItem(3);
        idle();
        RecyclerView drafts = posts.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.my_post_vp + ":3").requireView().findViewById(R.id.recyclerView);
        waitFor(() -> drafts.getAdapter().getItemCount() == 1);
        View row = rows(drafts).get(0);
        assertEquals("草稿内容", text(row, R.id.item_post_title));
        click(row);
        MyPostDetailActivity detail = next(posts, MyPostDetailActivity.class);
        assertEquals("草稿内容", ((TextView) detail.findViewById(R.id.my_post_detail_tv_content)).getText().toString());
        click(row.findViewById(R.id.item_post_tv_edit));
        ReleaseContentActivity edit = Robolectric.buildActivity(ReleaseContentActivity.class,
                shadowOf(posts).getNextStartedActivity()).setup().get();
        EditText content = edit.findViewById(R.id.et_content);
        assertEquals("草稿内容", content.getText().toString());
        content.setText("正式发布");
        click(((CommonTitleBar) edit.findViewById(R.id.release_title)).getRightTextView());
        waitFor(edit::isFinishing);
        // Publishing an edited draft moves it: no drafts are left and the published list holds the
        // new text.
        assertTrue(mine(3).isEmpty());
        assertEquals("正式发布", mine(1).get(0).Content);

        // published tab: delete after the confirmation
        pager.setCurrentItem(2);
        idle();
        RecyclerView published = posts.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.my_post_vp + ":2").requireView().findViewById(R.id.recyclerView);
        waitFor(() -> published.getAdapter().getItemCount() == 1);
        click(rows(published).get(0).findViewById(R.id.item_post_tv_delete));
        // The delete button only opens a dialog, and the post is removed once its confirm is
        // tapped.
        click(dialog(posts).findViewById(R.id.common_dialog_tv_confirm));
        waitFor(() -> published.getAdapter().getItemCount() == 0);
        assertTrue(mine(1).isEmpty());
    }

    @Test
    public void postNeedsTextAndAPicture() throws Exception {
        login("13900120221");
        Intent fresh = new Intent(RuntimeEnvironment.getApplication(), ReleaseContentActivity.class).putExtra("isFrom", 0);
        ReleaseContentActivity release = Robolectric.buildActivity(ReleaseContentActivity.class, fresh).setup().get();
        View publish = ((CommonTitleBar) release.findViewById(R.id.release_title)).getRightTextView();
        click(publish);
        // Publishing with no text shows release_dynamic_hint; with text but no picture it shows
        // upload_at_least_one_picture.
        assertEquals(release.getString(R.string.release_dynamic_hint), toast());
        ((EditText) release.findViewById(R.id.et_content)).setText("只有文字");
        click(publish);
        assertEquals(release.getString(R.string.upload_at_least_one_picture), toast());
        // The pause and idle give any publish call that was started time to reach the server
        // before checking that nothing was published.
        Thread.sleep(300);
        idle();
        assertTrue(mine(1).isEmpty());
    }
}
