/*
 * Shows a paged two-column grid of commodities beneath a header that holds an image banner, a
 * flipping notice ticker and a grid of at most seven navigation entries. newInstance packs a
 * category and a navigation list into the arguments, and initData reads them back. initData then
 * builds the header, wires pull-to-refresh and load-more to getData, and loads page 1. getData
 * asks the activity-scoped MarketViewModel for one page and merges it into mCommodities.
 * setBannerData can run before or after the header exists, because banner data is kept in
 * simpleBannerInfo and applied by whichever side runs second.
 */
package com.st.shengtuo.ui.fragment

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.ViewFlipper

import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.SizeUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.calvivio.commom.net.bean.CommodityListBean
import com.calvivio.commom.net.bean.MarketBean
import com.calvivio.commom.net.bean.SysMsgOrNoticeBean
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.st.shengtuo.R
import com.st.shengtuo.adapter.CommodityAdapter
import com.st.shengtuo.adapter.CommodityClassificationAdapter
import com.st.shengtuo.ui.activity.CommodityDetailActivity
import com.st.shengtuo.ui.activity.CommodityListActivity
import com.st.shengtuo.ui.base.BaseFragment
import com.st.shengtuo.vm.MarketViewModel
import com.st.shengtuo.vm.base.BaseVMFactory
import com.stx.xhb.androidx.XBanner
import com.stx.xhb.androidx.entity.SimpleBannerInfo

import kotlin.jvm.JvmStatic

/**
 * Keys shared by the fragment arguments (TAG_ID, NAVIGATION) and by the extras sent to the detail
 * and list activities.
 */
private const val CATEGORY_ID = "category_id"

private const val TERM = "term"

private const val TAG_ID = "tagId"

private const val FROM_SEARCH = "fromSearch"

private const val COMMODITY_ID = "commodity_id"

private const val NAVIGATION = "navigation"

class CommodityFragment : BaseFragment() {
    private var banner: XBanner? = null
    /**
     * Set only from the TAG_ID argument, so a fragment created without arguments fails at the read
     * of param1.title in initData.
     */
    private lateinit var param1: MarketBean.MarketDetailBean.CategoryDTO
    private var param2: ArrayList<MarketBean.MarketDetailBean.NavigationDTO> = ArrayList()
    private var page = 1
    private var term = ""
    private var tags = ""
    private lateinit var vfCommodity: ViewFlipper
    /**
     * Scoped to the host activity, so every fragment in that activity gets the same view model
     * instance.
     */
    private val marketViewModel: MarketViewModel by lazy {
        ViewModelProviders.of(
            requireActivity(),
            BaseVMFactory.getFactory()
        ).get(MarketViewModel::class.java)
    }
    /**
     * Holds every page loaded so far; page 1 replaces it and later pages append to it.
     */
    private var mCommodities = ArrayList<CommodityListBean.CommodityBean>()
    private val mCommodityClassificationAdapter: CommodityClassificationAdapter by lazy {
        CommodityClassificationAdapter(
            ArrayList()
        )
    }
    private val mCommodityAdapter: CommodityAdapter by lazy {
        CommodityAdapter(
            ArrayList()
        )
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_commodity
    }

    override fun initData() {
        super.initData()
        arguments?.let { bundle ->
            param1 = bundle.getSerializable(TAG_ID) as MarketBean.MarketDetailBean.CategoryDTO
            param2 =
                bundle.getSerializable(NAVIGATION) as ArrayList<MarketBean.MarketDetailBean.NavigationDTO>
        }
        // The category title becomes the tags filter sent with each commodity request.
        tags = param1.title

        requireView().findViewById<RecyclerView>(R.id.rv_commodity).layoutManager =
            GridLayoutManager(requireContext(), 2, LinearLayoutManager.VERTICAL, false)
        // The header is built here because getHeaderView reads param2 and the view's refresh
        // layout, so it must run after the arguments are read and the view exists.
        mCommodityAdapter.addHeaderView(getHeaderView())
        requireView().findViewById<RecyclerView>(R.id.rv_commodity).adapter = mCommodityAdapter

        mCommodityAdapter.setOnItemClickListener { adapter, view, position ->
            val intent = Intent(requireContext(), CommodityDetailActivity::class.java)
            // Opens the detail screen with the id of the clicked commodity.
            intent.putExtra(COMMODITY_ID, mCommodityAdapter.data[position].id)
            startActivity(intent)
        }
        // vfCommodity is assigned inside getHeaderView, so this call must stay after
        // addHeaderView; each notice becomes one inflated notice_item inside the flipper.
        marketViewModel.getHomeSysNotice {
            for (i in 0 until it.data.size) {
                val inflate = layoutInflater.inflate(R.layout.notice_item, null)
                val notice = inflate.findViewById<TextView>(R.id.tv_notice)
                notice.text = it.data[i].caption
                vfCommodity.addView(inflate)
            }
            vfCommodity.startFlipping()
        }
        Log.e("1111111111", "@!! $term        $tags ")

        requireView().findViewById<SmartRefreshLayout>(R.id.refresh).apply {
            // Resetting page to 1 makes getData clear and replace the list instead of appending to
            // it.
            setOnRefreshListener {
                page = 1
                getData()
            }
            setOnLoadMoreListener {
                // page is raised before the fetch, so the callback sees the number of the page it
                // just received.
                page++
                getData()
            }
        }
        getData()
    }

    private fun getData() {
        marketViewModel.getCommodityList(term, tags, "", "", "", page) {
            requireView().findViewById<SmartRefreshLayout>(R.id.refresh).finishRefresh()
            // 30 items per page
            var pageCount = it.listCount / 30
            if (it.listCount % 30 > 0) pageCount++

            if (page > 1) {
                // Only load-more requests (page > 1) end the load-more state; page 1 ends only the
                // refresh.
                if (page >= pageCount) {
                    requireView().findViewById<SmartRefreshLayout>(R.id.refresh)
                        .finishLoadMoreWithNoMoreData()
                } else {
                    requireView().findViewById<SmartRefreshLayout>(R.id.refresh).finishLoadMore()
                }
                mCommodities.addAll(it.list)
            } else {
                mCommodities.clear()
                mCommodities.addAll(it.list)
            }

            // The adapter always receives the whole accumulated list, not just the new page.
            mCommodityAdapter.setList(mCommodities)
        }
    }

    private fun getHeaderView(): View {
        // Passing the refresh layout as parent with attach false resolves the layout params
        // without adding the header to it.
        val headView = LayoutInflater.from(requireContext())
            .inflate(
                R.layout.head_commodity,
                requireView().findViewById<SmartRefreshLayout>(R.id.refresh),
                false
            );
        banner = headView.findViewById(R.id.banner)
        val rvClassification: RecyclerView = headView.findViewById(R.id.rv_classification)
        vfCommodity = headView.findViewById(R.id.vf_commodity)

        // Each banner page loads the URL from its SimpleBannerInfo into the ImageView with corners
        // rounded by 4dp.
        banner!!.loadImage { banner, model, view, position ->
            Glide.with(this@CommodityFragment).load(Uri.parse((model as SimpleBannerInfo).getXBannerUrl().toString()))
                .apply(RequestOptions.bitmapTransform(RoundedCorners(SizeUtils.dp2px(4f))))
                .into((view as ImageView))
        }
        banner!!.setOnItemClickListener { banner, model, view, position ->

        }
        // Applies banner data only if setBannerData already ran; otherwise setBannerData pushes it
        // later through the now-set banner.
        if (simpleBannerInfo.size > 0) {
            banner!!.setBannerData(simpleBannerInfo)
        }

        rvClassification.layoutManager =
            GridLayoutManager(requireContext(), 5, LinearLayoutManager.VERTICAL, false)
        rvClassification.adapter = mCommodityClassificationAdapter
        mCommodityClassificationAdapter.setOnItemClickListener { adapter, view, position ->
            val intent = Intent(requireContext(), CommodityListActivity::class.java)
            intent.putExtra(FROM_SEARCH, false)
            intent.putExtra(TERM, "")
            // The entry's title is sent under the CATEGORY_ID key.
            intent.putExtra(CATEGORY_ID, mCommodityClassificationAdapter.data[position].title)
            startActivity(intent)
        }

        val navigationDTO = MarketBean.MarketDetailBean.NavigationDTO().apply {
            code = "8"
            sort = "更多"
            img = "更多"
            title = "更多"
        }

        // Caps the grid at seven entries, e.g. ten entries show only indices 0 to 6 through a
        // subList view of param2.
        if (param2.size > 7) {
            val more = param2.subList(0, 7)
            mCommodityClassificationAdapter.setList(more)
        } else {
            mCommodityClassificationAdapter.setList(param2)
        }

        return headView
    }

    /**
     * Filled by setBannerData and read by getHeaderView.
     */
    private val simpleBannerInfo = ArrayList<SimpleBannerInfo>()

    /**
     * Rebuilds the banner list from scratch; each entry returns its item's CoverImgUrl when the
     * banner asks for its URL.
     */
    fun setBannerData(banners: List<SysMsgOrNoticeBean.ListBean>) {
        simpleBannerInfo.clear()
        for (i in banners.indices) {
            simpleBannerInfo.add(object : SimpleBannerInfo() {
                override fun getXBannerUrl(): Any {
                    return (banners[i].CoverImgUrl)
                }
            })

        }
        Log.e("111111111111", "$banner  simpleBannerInfo    ${simpleBannerInfo.size}")
        // The safe call skips the update when the header has not been built yet, leaving the data
        // for getHeaderView.
        banner?.setBannerData(simpleBannerInfo)
    }

    companion object {
        @JvmStatic
        fun newInstance(
            tagId: MarketBean.MarketDetailBean.CategoryDTO,
            navigation: ArrayList<MarketBean.MarketDetailBean.NavigationDTO>
        ): CommodityFragment {
            // Both values go into the arguments as Serializable so that initData can read them
            // back.
            return CommodityFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(TAG_ID, tagId)
                    putSerializable(NAVIGATION, navigation)
                }
            }
        }
    }
}
