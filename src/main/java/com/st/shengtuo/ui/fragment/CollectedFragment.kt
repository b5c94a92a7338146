/*
 * Shows the user's collected commodities in a paged list with pull-to-refresh. Refresh reloads
 * page 1 and load-more asks for the next page. Results from MarketViewModel, which is shared
 * across the host activity, are merged into mCommodities and pushed to CollectedAdapter. A row
 * either opens the commodity detail or removes the item from the collection, after which the host
 * is told through CollectClickListener.
 */
package com.st.shengtuo.ui.fragment

import android.content.Context
import android.content.Intent
import android.widget.Toast
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import com.calvivio.commom.net.bean.CommodityListBean.CommodityBean
import com.st.shengtuo.R
import com.st.shengtuo.adapter.CollectedAdapter
import com.st.shengtuo.inter.CollectClickListener
import com.st.shengtuo.ui.activity.CommodityDetailActivity
import com.st.shengtuo.ui.base.BaseFragment
import com.st.shengtuo.vm.MarketViewModel
import com.st.shengtuo.vm.base.BaseVMFactory
import kotlinx.android.synthetic.main.fragment_collected.*

private const val COMMODITY_ID = "commodity_id"

class CollectedFragment : BaseFragment() {

    /**
     * This is the page last requested; page 1 means the next result replaces the list.
     */
    private var page = 1
    var mCollectClickListener: CollectClickListener? = null
    private var mCommodities = ArrayList<CommodityBean>()

    private val marketViewModel by lazy {
        ViewModelProviders.of(requireActivity(), BaseVMFactory.getFactory())
            .get(MarketViewModel::class.java)
    }

    private val mCollectedAdapter by lazy {
        CollectedAdapter(ArrayList())
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // The host activity must implement CollectClickListener, otherwise this cast throws
        // ClassCastException.
        mCollectClickListener = context as CollectClickListener
    }


    override fun getLayoutId(): Int {
        return R.layout.fragment_collected
    }

    override fun initData() {
        super.initData()

        rv_collected.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
        rv_collected.adapter = mCollectedAdapter

        mCollectedAdapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.content -> {
                    val intent = Intent(requireContext(), CommodityDetailActivity::class.java)
                    // Only the commodity id is passed, under the COMMODITY_ID key.
                    intent.putExtra(COMMODITY_ID, (mCollectedAdapter.data[position] as CommodityBean).id)
                    startActivity(intent)
                }

                R.id.tv_delete -> {
                    // The row is not removed here. On success this only shows a toast and calls
                    // the listener's onUpData; a false result shows nothing.
                    marketViewModel.setFollow((mCollectedAdapter.data[position] as CommodityBean).id) {
                        if (it) {
                            Toast.makeText(requireContext(), "取消收藏成功", Toast.LENGTH_SHORT).show()
                            mCollectClickListener?.onUpData()
                        }
                    }
                }
            }
        }

        refresh.setOnRefreshListener {
            page = 1
            getData()
        }

        refresh.setOnLoadMoreListener {
            // page is increased before the request is sent, even if that request later fails.
            page++
            getData()
        }
    }

    private fun getData() {
        marketViewModel.getCollectList(page) { result ->
            refresh.finishRefresh()
            // Pages hold 30 items and the count rounds up. listCount 65 gives 2 pages plus 1 for
            // the remainder, so 3 pages, and loading page 3 reports no more data.
            var pageCount = result.listCount / 30
            if (result.listCount % 30 > 0) {
                pageCount += 1
            }

            if (page > 1) {
                if (page >= pageCount) {
                    refresh.finishLoadMoreWithNoMoreData()
                } else {
                    refresh.finishLoadMore()
                }
                mCommodities.addAll(result.list)
            } else {
                // Page 1 replaces the contents; on this path finishRefresh above is the only
                // finish call.
                mCommodities.clear()
                mCommodities.addAll(result.list)
            }

            mCollectedAdapter.setList(mCommodities)
        }
    }

    /**
     * Replaces the shown data with a first page, so loading more appends to it.
     */
    fun setList(arrayList: ArrayList<CommodityBean>) {
        page = 1
        // The caller's list becomes mCommodities itself, so later loads append to or clear that
        // same object.
        mCommodities = arrayList
        mCollectedAdapter.setList(arrayList)
    }

    companion object {
        @JvmStatic
        fun newInstance() = CollectedFragment()
    }
}
