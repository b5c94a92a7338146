/*
 * Tests the shop's front screens under Robolectric against the server reached through api(): the
 * market tabs with banner, flipper, products and categories, product search with its stored
 * history, the classification screen, and the product list's sorting, points filter and browse
 * modes. The market fragment is hosted by a minimal Host activity. captions() reads product titles
 * from a list's adapter data, so assertions compare names instead of row views. Each test logs in
 * with its own number before opening screens.
 */
package com.st.shengtuo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ViewFlipper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.calvivio.commom.net.bean.CommodityListBean;
import com.google.android.material.tabs.TabLayout;
import com.st.shengtuo.ui.activity.ClassificationActivity;
import com.st.shengtuo.ui.activity.CommodityDetailActivity;
import com.st.shengtuo.ui.activity.CommodityListActivity;
import com.st.shengtuo.ui.activity.CommoditySearchActivity;
import com.st.shengtuo.ui.base.BaseActivity;
import com.st.shengtuo.ui.fragment.MarketFragment;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

/** The shop's front: market tabs with their product pages, search with its history, classification, the product list. */
public class MarketTest extends ShopTestBase {

    /** Nothing in the app adds the market page yet: a bare screen hosts it, as a tab of the main screen would. */
    public static class Host extends BaseActivity {
        @Override
        public int getLayoutId() {
            // Borrows the collect screen's layout only for its fl_container frame.
            return R.layout.activity_my_collect;
        }

        @Override
        public void initData() {
            // commitNow attaches the fragment before initData returns, so its views exist once the
            // activity is opened.
            getSupportFragmentManager().beginTransaction().add(R.id.fl_container, new MarketFragment()).commitNow();
        }
    }

    @SuppressWarnings("unchecked")
    private static List<String> captions(RecyclerView rv) {
        List<String> l = new ArrayList<>();
        for (Object o : ((BaseQuickAdapter<Object, ?>) rv.getAdapter()).getData()) l.add(((CommodityListBean.CommodityBean) o).caption);
        return l;
    }

    @Test
    public void marketTabsShowEachCategorysProducts() throws Exception {
        login("13800004101");
        Host host = open(Host.class, null);
        TabLayout tabs = host.findViewById(R.id.tl_market_tag);
        // The three tabs come from the server; tab 1 is the hearing-aid category.
        waitFor(() -> tabs.getTabCount() == 3);
        assertEquals("助听器", tabs.getTabAt(1).getText().toString());
        RecyclerView page = host.findViewById(R.id.rv_commodity);
        waitFor(() -> captions(page).size() == 2);
        assertEquals(List.of("耳背式助听器 A1", "助听器电池 A13（6 粒）"), captions(page));
        // The product list's grandparent is the page root that also holds the banner, flipper and
        // category row.
        View page0 = (View) page.getParent().getParent();
        // The banner keeps its ViewPager as first child; the cast depends on that.
        ViewPager banner = (ViewPager) ((ViewGroup) page0.findViewById(R.id.banner)).getChildAt(0);
        waitFor(() -> banner.getAdapter().getCount() == 2);
        assertEquals(2, ((ViewFlipper) page0.findViewById(R.id.vf_commodity)).getChildCount());

        // loading more: the second page is past the last, so loading stops and nothing is added
        com.scwang.smart.refresh.layout.SmartRefreshLayout refresh = page0.findViewById(R.id.refresh);
        assertTrue(refresh.autoLoadMore());
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the footer's animation
            return ReflectionHelpers.getField(refresh, "mFooterNoMoreData");
        });
        assertEquals(2, captions(page).size());

        clickItem(page, 1);
        // The second product row opens the detail page for commodity 101.
        assertEquals("101", started().getStringExtra("commodity_id"));
        clickItem(page0.findViewById(R.id.rv_classification), 1);
        Intent list = started();
        assertEquals(CommodityListActivity.class.getName(), list.getComponent().getClassName());
        // Category row 1 opens the product list with its name as category_id.
        assertEquals("盲盒", list.getStringExtra("category_id"));

        tabs.getTabAt(2).select();
        // Selecting tab 2 moves the ViewPager2; the wait lets that settle before the search and
        // classification buttons are used.
        waitFor(() -> ((ViewPager2) host.findViewById(R.id.vp_market)).getCurrentItem() == 2);
        click(host.findViewById(R.id.tv_search));
        assertEquals(CommoditySearchActivity.class.getName(), started().getComponent().getClassName());
        click(host.findViewById(R.id.tv_market_classification));
        Intent classes = started();
        // All three categories are passed to the classification screen as a serializable list.
        assertEquals(3, ((List<?>) classes.getSerializableExtra("categories")).size());

        // classification: the second category's first sub-category lists its products
        ClassificationActivity cls = open(ClassificationActivity.class, classes);
        RecyclerView right = cls.findViewById(R.id.rv_right_classification);
        // Row 1 of the right column holds its own sub-category list; its first item starts a
        // search with its name as the term.
        clickItem(row(right, 1).findViewById(R.id.rv_small), 0);
        assertEquals("耳背式", started().getStringExtra("term"));
        click(cls.findViewById(R.id.tv_search));
        assertEquals(CommoditySearchActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void searchRefusesAnEmptyTermAndKeepsItsHistory() throws Exception {
        login("13800004102");
        CommoditySearchActivity search = open(CommoditySearchActivity.class, null);
        click(search.findViewById(R.id.iv_commodity_search));
        // An empty term is refused with a toast instead of starting the list.
        assertEquals("搜索词条不能为空", toast());
        TextView term = search.findViewById(R.id.tv_commodity_search);
        term.setText("电池");
        click(search.findViewById(R.id.iv_commodity_search));
        assertEquals("电池", started().getStringExtra("term"));

        // back on the search page the term is a history tag; tapping it searches it again
        CommoditySearchActivity again = open(CommoditySearchActivity.class, null);
        com.zhy.view.flowlayout.TagFlowLayout tags = again.findViewById(R.id.fl_tag);
        assertEquals(1, tags.getChildCount());
        click(tags.getChildAt(0));
        assertEquals("电池", started().getStringExtra("term"));
        click(again.findViewById(R.id.iv_clear_search));
        assertEquals(View.GONE, tags.getVisibility());
        // A fresh screen after clearing has no tags, so the history was removed from storage as
        // well as hidden.
        assertEquals(0, ((ViewGroup) open(CommoditySearchActivity.class, null).findViewById(R.id.fl_tag)).getChildCount());
    }

    @Test
    public void productListFollowsSortAndPointsFilter() throws Exception {
        login("13800004103");
        CommodityListActivity list = open(CommodityListActivity.class, intent(CommodityListActivity.class)
                .putExtra("term", "").putExtra("category_id", "助听器"));
        RecyclerView grid = list.findViewById(R.id.rv_commodity_grid);
        waitFor(() -> captions(grid).size() == 2);
        assertEquals("耳背式助听器 A1", captions(grid).get(0));
        click(list.findViewById(R.id.tv_price_sort));
        // Each tap on price sort flips the order: the first puts B2 first, the second brings A1
        // back.
        waitFor(() -> captions(grid).get(0).equals("耳内式助听器 B2"));

        // sort menu: by score (B2 4.9 before A1 4.8)
        click(list.findViewById(R.id.tv_price_sort));
        waitFor(() -> captions(grid).get(0).equals("耳背式助听器 A1"));
        click(list.findViewById(R.id.fl_comprehensive));
        // The score choice sits in a popup, so it is found through popup() instead of the
        // activity.
        click(popup(R.id.ll_score));
        waitFor(() -> captions(grid).get(0).equals("耳内式助听器 B2"));
        assertEquals("评分", ((TextView) list.findViewById(R.id.tv_comprehensive_title)).getText().toString());
        click(list.findViewById(R.id.tv_sales_volume)); // by sales: A1 (12 sold) before B2 (5)
        waitFor(() -> captions(grid).get(0).equals("耳背式助听器 A1"));

        // points range 5~15W keeps A1 (120000) only
        click(list.findViewById(R.id.tv_current_status));
        ViewGroup ranges = popup(R.id.tfl);
        // Child 2 of the range flow is the 5~15W range named in the comment above.
        click(ranges.getChildAt(2));
        waitFor(() -> captions(grid).size() == 1);
        assertEquals("耳背式助听器 A1", captions(grid).get(0));

        // Switching browse mode hides the grid and shows the single-column list.
        click(list.findViewById(R.id.iv_browse_mode));
        assertEquals(View.GONE, grid.getVisibility());
        assertEquals(View.VISIBLE, list.findViewById(R.id.rv_commodity_list).getVisibility());
        // A newly opened product list also starts with the grid hidden.
        assertTrue(open(CommodityListActivity.class, intent(CommodityListActivity.class).putExtra("term", "")
                .putExtra("category_id", "")).findViewById(R.id.rv_commodity_grid).getVisibility() == View.GONE);
    }
}
