/*
 * Shows a paged list of community posts with pull-to-refresh, load-more and a like toggle on each
 * row. initData wires the RecyclerView, the adapter's click handlers and the refresh layout's
 * listeners, then loads the first page. getData sends the current page to CommunityModel, and its
 * callback either replaces or extends the shared list before handing it to the adapter. The page
 * counter and the list are the state shared between the refresh, load-more and response paths.
 */
package com.st.shengtuo.ui.fragment

import android.os.Bundle
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calvivio.commom.net.bean.DynamicListBean
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.st.shengtuo.R
import com.st.shengtuo.adapter.linkage.CommunityChildAdapter
import com.st.shengtuo.ext.postBody
import com.st.shengtuo.ui.activity.CommunityDetailActivity
import com.st.shengtuo.ui.base.BaseFragment
import com.st.shengtuo.vm.CommunityModel
import com.st.shengtuo.vm.base.BaseVMFactory

/**
 * Bundle key under which newInstance stores the tag id.
 */
private const val TAG_ID = "tagId"

/**
 * 社区专栏
 */
class CommunityChildFragment : BaseFragment() {
    /**
     * Page of the next request: refresh resets it to 1 and load-more increments it before
     * fetching, and getData reads it to choose between replacing and appending.
     */
    private var page = 1
    /**
     * Items gathered across all loaded pages; passed to the adapter after every response.
     */
    private val list = ArrayList<DynamicListBean.ListBean>()

    companion object {
        @JvmStatic
        fun newInstance(tagId: String): CommunityChildFragment {
            val fragment = CommunityChildFragment()
            val bundle = Bundle()
            bundle.putString(TAG_ID, tagId)
            fragment.arguments = bundle
            return fragment
        }
    }

    internal val mCommunityChildAdapter: CommunityChildAdapter by lazy { CommunityChildAdapter() }

    private val communityModel: CommunityModel by lazy {
        ViewModelProviders.of(this, BaseVMFactory.factory).get(CommunityModel::class.java)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_community_child
    }

    override fun initData() {
        super.initData()
        requireView().findViewById<RecyclerView>(R.id.rv_community_child).layoutManager =
            LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.rv_community_child).setHasFixedSize(true)
        requireView().findViewById<RecyclerView>(R.id.rv_community_child).adapter =
            mCommunityChildAdapter
        // Registers the like icon so its taps reach the child-click listener instead of the
        // item-click listener.
        mCommunityChildAdapter.addChildClickViewIds(R.id.iv_like)
        mCommunityChildAdapter.setOnItemClickListener { _, _, position ->
            val listBean = mCommunityChildAdapter.getItem(position)
            CommunityDetailActivity.start(mContext, listBean)
        }

        mCommunityChildAdapter.setOnItemChildClickListener { adapter, view, position ->
            val listBean = adapter.getItem(position) as DynamicListBean.ListBean
            when (view.id) {
                R.id.iv_like -> {
                    // The callback copies the server's like state, moves the count by one in that
                    // direction, then redraws only this row.
                    communityModel.dynamicGiveLike(postBody { put("id", listBean.id) }) {
                        listBean.IsGiveLike = it.isGiveLike
                        if (it.isGiveLike == 0) {
                            listBean.GiveLike -= 1
                        } else {
                            listBean.GiveLike += 1
                        }
                        mCommunityChildAdapter.notifyItemChanged(position, listBean)
                    }
                }
            }
        }

        requireView().findViewById<SmartRefreshLayout>(R.id.refresh).setOnRefreshListener {
            page = 1
            getData()
        }
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh).setOnLoadMoreListener {
            page++
            getData()
        }
        getData()
    }

    private fun getData() {
        communityModel.dynamicList(postBody {
            put("page", page)
            put("size", 20)
            put("tag", "")
        }) {
            requireView().findViewById<SmartRefreshLayout>(R.id.refresh).finishRefresh()
            // total page count, based on the requested page size
            var totalPage = it.listcount / 20
            // Rounds up for a partial last page: a listcount of 41 gives 2 full pages plus 1, so
            // totalPage is 3.
            if (it.listcount % 20 > 0) {
                totalPage += 1
            }

            // Load-more response: loading stops once this page reaches totalPage, otherwise it
            // stays enabled, and the items are appended.
            if (page > 1) {
                if (page >= totalPage) {
                    requireView().findViewById<SmartRefreshLayout>(R.id.refresh)
                        .finishLoadMoreWithNoMoreData()
                } else {
                    requireView().findViewById<SmartRefreshLayout>(R.id.refresh).finishLoadMore()
                }
                list.addAll(it.list)
            } else {
                // First page (initial load or refresh) replaces the earlier items.
                list.clear()
                list.addAll(it.list)
            }
            mCommunityChildAdapter.setList(list)
        }
    }
}
