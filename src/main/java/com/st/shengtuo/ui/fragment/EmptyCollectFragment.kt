/*
 * Shows a paged, pull-to-refresh list of commodities under a fixed header, fetched through the
 * activity-scoped MarketViewModel. initData sets up the RecyclerView, header, item clicks and
 * refresh callbacks, then makes the first request. Every request goes through getData, which uses
 * the shared page counter to decide whether a response replaces or extends mCommodities before
 * handing that list to the adapter.
 */
package com.st.shengtuo.ui.fragment

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calvivio.commom.net.bean.CommodityListBean
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.st.shengtuo.R
import com.st.shengtuo.adapter.EmptyCollectAdapter
import com.st.shengtuo.ui.activity.CommodityDetailActivity
import com.st.shengtuo.ui.base.BaseFragment
import com.st.shengtuo.vm.MarketViewModel
import com.st.shengtuo.vm.base.BaseVMFactory

/**
 * Extra key under which the tapped commodity's id is passed to CommodityDetailActivity.
 */
private const val COMMODITY_ID = "commodity_id"

class EmptyCollectFragment : BaseFragment() {

    private var page = 1
    /**
     * Rows gathered across loaded pages; cleared only when a response arrives while page is 1.
     */
    private var mCommodities = ArrayList<CommodityListBean.CommodityBean>()

    /**
     * Scoped to the host activity, so fragments of that activity share one MarketViewModel
     * instance.
     */
    private val marketViewModel by lazy {
        ViewModelProviders.of(requireActivity(), BaseVMFactory.factory).get(MarketViewModel::class.java)
    }
    private val mEmptyCollectAdapter by lazy { EmptyCollectAdapter(arrayListOf()) }


    companion object {
        @JvmStatic
        fun newInstance() =
            EmptyCollectFragment()
    }

    override fun getLayoutId() = R.layout.fragment_empty_collect

    override fun initData() {
        super.initData()
        view!!.findViewById<RecyclerView>(R.id.rv_empty_collect).layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
        mEmptyCollectAdapter.addHeaderView(getHeaderView())
        view!!.findViewById<RecyclerView>(R.id.rv_empty_collect).adapter = mEmptyCollectAdapter

        mEmptyCollectAdapter.setOnItemClickListener { _, _, position ->
            val intent = Intent(requireContext(), CommodityDetailActivity::class.java)
            intent.putExtra(COMMODITY_ID, mEmptyCollectAdapter.data[position].id)
            startActivity(intent)
        }

        view!!.findViewById<SmartRefreshLayout>(R.id.refresh).apply {
            setOnRefreshListener {
                // Resetting to page 1 makes getData replace the list instead of appending to it.
                page = 1
                getData()
            }
            setOnLoadMoreListener {
                page++
                getData()
            }
        }

        getData()
    }

    private fun getData() {
        // The response callback ends the refresh indicator every time, load-more responses
        // included.
        marketViewModel.getCommodityList("", "推荐", "", "", "", page) {
            view!!.findViewById<SmartRefreshLayout>(R.id.refresh).finishRefresh()
            // 30 items per page
            val count = it.listCount / 30
            // Ceiling division gives the page count: a listCount of 65 yields 2 full pages plus a
            // remainder of 5, so count_ is 3, and loading page 3 reports no more data.
            val count_ = if (it.listCount % 30 > 0) count + 1 else count
            if (page > 1) {
                if (page >= count_) {
                    view!!.findViewById<SmartRefreshLayout>(R.id.refresh).finishLoadMoreWithNoMoreData()
                } else {
                    view!!.findViewById<SmartRefreshLayout>(R.id.refresh).finishLoadMore()
                }
                mCommodities.addAll(it.list)
            } else {
                mCommodities.clear()
                mCommodities.addAll(it.list)
            }
            mEmptyCollectAdapter.setList(mCommodities)
        }
    }

    /**
     * The refresh layout is passed only for layout parameters; attachToRoot false leaves attaching
     * to addHeaderView.
     */
    private fun getHeaderView(): View {
        return LayoutInflater.from(requireContext()).inflate(
            R.layout.head_empty_collect, view!!.findViewById<SmartRefreshLayout>(R.id.refresh),
            false
        )
    }

}
