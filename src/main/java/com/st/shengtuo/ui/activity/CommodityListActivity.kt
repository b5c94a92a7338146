/*
 * Shows a paged, filterable list of commodities that can be displayed as a two-column grid or as a
 * single-column list. initData reads the launch extras and the saved grid preference, then
 * initView builds the UI, and only after that is the first page requested. Every filter or sort
 * control changes one of the query fields, resets page to 1 and calls getData. getData sends all
 * the current query fields to MarketViewModel. Its callback rebuilds or extends mCommodities and
 * hands that list to both adapters, so switching between grid and list never needs a new request.
 */
package com.st.shengtuo.ui.activity

import android.content.Intent
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.orhanobut.hawk.Hawk
import com.calvivio.commom.net.bean.CommodityListBean
import com.st.shengtuo.R
import com.st.shengtuo.adapter.CommodityAdapter
import com.st.shengtuo.adapter.linkage.CommodityListAdapter
import com.st.shengtuo.ui.base.BaseActivity
import com.st.shengtuo.ui.pop.ScreenMenuPopWindow
import com.st.shengtuo.ui.pop.ScreenPricePopWindow
import com.st.shengtuo.vm.MarketViewModel
import com.st.shengtuo.vm.base.BaseVMFactory
import kotlinx.android.synthetic.main.activity_commodity_list.*

private const val COMMODITY_ID = "commodity_id"
/**
 * Extra keys read in initData. TERM and CATEGORY_ID must both be supplied, because their values
 * are force-unwrapped.
 */
private const val FROM_SEARCH = "fromSearch"
private const val TERM = "term"
private const val CATEGORY_ID = "category_id"

class CommodityListActivity : BaseActivity() {
    /**
     * True hides the lucky-charm filter row and keeps tv_search from opening the search screen
     * again.
     */
    private var fromSearch = false
    private var isGrid = false
    /**
     * 1-based page index sent with each request. Refresh and every filter change reset it to 1,
     * and load-more increments it.
     */
    private var page = 1
    private var term = ""
    private var categoryId = ""
    /**
     * Sort mode sent to the server: "0", "1" and "2" come from the menu popup, and "3" is set by
     * the sales-volume toggle.
     */
    private var comps = "0"
    private var priceSort = "ASC"
    /**
     * Price-range code "0" to "5", chosen in the price popup.
     */
    private var integral = "0"
    private var navigationId = ""
    /**
     * The one backing list that both adapters are given. Page 1 replaces its contents, and later
     * pages append to it.
     */
    private var mCommodities = ArrayList<CommodityListBean.CommodityBean>()
    override fun getLayoutId(): Int {
        return R.layout.activity_commodity_list
    }

    /**
     * Created lazily with the shared factory, so the first getData call is what instantiates it.
     */
    private val marketViewModel: MarketViewModel by lazy {
        ViewModelProviders.of(this, BaseVMFactory.factory).get(MarketViewModel::class.java)
    }

    private val mCommodityAdapter: CommodityAdapter by lazy {
        CommodityAdapter(ArrayList())
    }
    private val mCommodityListAdapter: CommodityListAdapter by lazy {
        CommodityListAdapter(ArrayList())
    }


    /**
     * Order matters: term and categoryId must be read before initView puts term into tv_search,
     * and before the first request uses them.
     */
    override fun initData() {
        super.initData()
        intent?.let {
            fromSearch = intent.getBooleanExtra(FROM_SEARCH, false)
            // Throws if the extra is missing, so every caller must pass TERM and CATEGORY_ID.
            term = intent.getStringExtra(TERM)!!
            categoryId = intent.getStringExtra(CATEGORY_ID)!!
        }
        // With no stored preference the screen opens in grid mode.
        isGrid = Hawk.get("GRID_MODE", true)
        initView()
        refresh.setOnRefreshListener {
            page = 1
            getData()
        }
        refresh.setOnLoadMoreListener {
            page++
            getData()
        }
        getData()
    }

    /**
     * Requests the page stored in the page field. In the callback, the local page holds the total
     * page count, while this.page is the requested index.
     */
    private fun getData() {
        marketViewModel.getCommodityList(term, categoryId, comps, priceSort, integral, page) {
            refresh.finishRefresh()
            // 30 items per page
            var page = it.listCount / 30
            // Rounds up: a listCount of 65 gives 65 / 30 = 2 with a remainder of 5, so there are 3
            // pages, and loading page 3 marks no more data.
            if (it.listCount % 30 > 0) {
                page++
            }
            // Only page 1 (refresh or a filter change) clears old items. A first-page response
            // calls only finishRefresh, never a load-more finish.
            if (this.page > 1) {
                if (this.page >= page) {
                    refresh.finishLoadMoreWithNoMoreData()
                } else {
                    refresh.finishLoadMore()
                }
                mCommodities.addAll(it.list)
            } else {
                mCommodities.clear()
                mCommodities.addAll(it.list)
            }
            // Both adapters get the same list, so the hidden view is already up to date when the
            // mode toggles.
            mCommodityAdapter.setList(mCommodities)
            mCommodityListAdapter.setList(mCommodities)
        }
    }

    private fun initView() {
        tv_search.text = term
        // Each menu click only sets comps, updates the title and dismisses. The dismiss listener
        // below does the fetch.
        val screenMenu = PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        val screenMenuPopWindow = ScreenMenuPopWindow(mContext, comps, object : ScreenMenuPopWindow.OnScreenMenuClickListener {
            override fun clickComprehensive() {
                comps = "0"
                screenMenu.dismiss()
                tv_comprehensive_title.text = "综合"
            }

            override fun clickScore() {
                comps = "1"
                screenMenu.dismiss()
                tv_comprehensive_title.text = "评分"
            }

            override fun clickNewProducts() {
                comps = "2"
                screenMenu.dismiss()
                tv_comprehensive_title.text = "新品"
            }
        })
        screenMenu.isOutsideTouchable = false
        screenMenu.contentView = screenMenuPopWindow
        // Every dismissal fetches again with the current comps. It also replaces the red arrow
        // that fl_comprehensive put on tv_comprehensive_title when the menu opened.
        screenMenu.setOnDismissListener {
            val arrow = resources.getDrawable(R.mipmap.icon_array_bottom)
            arrow.setBounds(0, 0, arrow.minimumWidth, arrow.minimumHeight)
            tv_comprehensive_title.setCompoundDrawables(null, null, arrow, null)
            page = 1
            getData()
        }

        val screenMenuPrice = PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        val screenMenuPricePopWindow = ScreenPricePopWindow(mContext, integral, object : ScreenPricePopWindow.OnScreenPriceClickListener {
            // An unmatched label leaves integral unchanged, yet the label is still shown and the
            // dismissal still reloads.
            override fun clickLuckyCharm(string: String) {
                when (string) {
                    "全部" -> integral = "0"
                    "0~5W" -> integral = "1"
                    "5~15W" -> integral = "2"
                    "15~30W" -> integral = "3"
                    "30~50W" -> integral = "4"
                    "50W以上" -> integral = "5"
                }
                screenMenuPrice.dismiss()
                tv_current_status.text = string
            }
        })
        screenMenuPrice.isOutsideTouchable = false
        screenMenuPrice.contentView = screenMenuPricePopWindow
        // Reloads on every dismissal, even when the price range was not changed.
        screenMenuPrice.setOnDismissListener {
            page = 1
            getData()
        }

        // Search results hide the whole lucky-charm filter row, so integral stays at its initial
        // "0".
        if (fromSearch) {
            setTitle(resources.getString(R.string.search_commodity))
            tv_lucky_charm_title.visibility = View.GONE
            tv_lucky_charm_number.visibility = View.GONE
            tv_current.visibility = View.GONE
            tv_current_status.visibility = View.GONE
            iv_status.visibility = View.GONE
        } else {
            setTitle(resources.getString(R.string.commodity_list))
            tv_lucky_charm_title.visibility = View.VISIBLE
            tv_lucky_charm_number.visibility = View.VISIBLE
            tv_current.visibility = View.VISIBLE
            tv_current_status.visibility = View.VISIBLE
            iv_status.visibility = View.VISIBLE
        }

        if (isGrid) {
            rv_commodity_grid.visibility = View.VISIBLE
            rv_commodity_list.visibility = View.GONE
            iv_browse_mode.setImageResource(R.mipmap.icon_grid_mode)
        } else {
            rv_commodity_grid.visibility = View.GONE
            rv_commodity_list.visibility = View.VISIBLE
            iv_browse_mode.setImageResource(R.mipmap.icon_list_mode)
        }
        //商品grid
        rv_commodity_grid.layoutManager = GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false)
        rv_commodity_grid.adapter = mCommodityAdapter
        mCommodityAdapter.setOnItemClickListener { adapter, view, position ->
            val intent = Intent(this, CommodityDetailActivity::class.java).apply {
                // Position indexes the clicked adapter's own data, which is the shared
                // mCommodities list.
                putExtra(COMMODITY_ID, mCommodityAdapter.data[position].id)
            }
            startActivity(intent)
        }

        //商品lists
        rv_commodity_list.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        rv_commodity_list.adapter = mCommodityListAdapter
        mCommodityListAdapter.setOnItemClickListener { adapter, view, position ->
            val intent = Intent(this, CommodityDetailActivity::class.java).apply {
                putExtra(COMMODITY_ID, mCommodityListAdapter.data[position].id)
            }
            startActivity(intent)
        }

        // The toggle reads the current grid visibility instead of isGrid, and persists the new
        // mode for the next launch.
        iv_browse_mode.setOnClickListener {
            if (rv_commodity_grid.visibility == View.VISIBLE) {
                rv_commodity_grid.visibility = View.GONE
                rv_commodity_list.visibility = View.VISIBLE
                iv_browse_mode.setImageResource(R.mipmap.icon_list_mode)
                Hawk.put("GRID_MODE", false)
            } else {
                rv_commodity_grid.visibility = View.VISIBLE
                rv_commodity_list.visibility = View.GONE
                iv_browse_mode.setImageResource(R.mipmap.icon_grid_mode)
                Hawk.put("GRID_MODE", true)
            }
        }

        fl_comprehensive.setOnClickListener {
            val arrow = resources.getDrawable(R.mipmap.icon_red_bottom_array)
            arrow.setBounds(0, 0, arrow.minimumWidth, arrow.minimumHeight)
            tv_comprehensive_title.setCompoundDrawables(null, null, arrow, null)
            // Shows the red arrow while the menu is open. The menu's dismiss listener puts the
            // default arrow back.
            screenMenu.showAsDropDown(ll_screen)
        }

        tv_current_status.setOnClickListener {
            screenMenuPrice.showAsDropDown(tv_lucky_charm_title)
        }

        tv_sales_volume.setOnClickListener {
            // Turning sales sort off restores comps from the menu label currently in the title. If
            // the title matches none of the three labels, comps stays "3".
            if (comps == "3") {
                tv_sales_volume.setTextColor(resources.getColor(R.color.color_333333))
                when (tv_comprehensive_title.text) {
                    "综合" -> {
                        comps = "0"
                    }
                    "评分" -> {
                        comps = "1"
                    }
                    "新品" -> {
                        comps = "2"
                    }
                }
            } else {
                tv_sales_volume.setTextColor(resources.getColor(R.color.color_e30017))
                comps = "3"
            }
            page = 1
            getData()
        }

        tv_price_sort.setOnClickListener {
            // Flips the direction before fetching, so the first tap after launch asks for DESC.
            priceSort = if (priceSort == "ASC") {
                "DESC"
            } else {
                "ASC"
            }
            var arrow : Drawable
            if (priceSort == "ASC") {
                arrow = resources.getDrawable(R.mipmap.icon_price_sort_asc)
            } else {
                arrow = resources.getDrawable(R.mipmap.icon_price_sort_desc)
            }
            arrow.setBounds(0, 0, arrow.minimumWidth, arrow.minimumHeight)
            tv_price_sort.setCompoundDrawables(null, null, arrow, null)
            page = 1
            getData()
        }

        // Outside search mode it opens the search screen. In both cases this screen finishes, so
        // it is not left on the back stack.
        tv_search.setOnClickListener {
            if (!fromSearch) {
                startActivity(Intent(this, CommoditySearchActivity::class.java))
            }
            finish()
        }
    }
}
