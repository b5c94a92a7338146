/*
 * Base activity for a paged list screen that wraps a RecyclerView in a pull-to-refresh and
 * load-more layout. IS_REFRESH and PAGE_NUM record whether the current request replaces the list
 * or appends to it. Subclasses supply the adapter and fetch pages in onRefresh and onLoadMore,
 * then hand each result to setData, which picks replace or append and whether more pages remain.
 * initData must run before setData, since it assigns mAdapter. A sticky network error event closes
 * the pending refresh or load-more.
 */
package com.calvivio.trade.ui.base

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.orhanobut.logger.Logger
import com.calvivio.commom.event.NetErrorEvent
import com.scwang.smartrefresh.layout.api.RefreshFooter
import com.scwang.smartrefresh.layout.api.RefreshHeader
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener
import com.st.shengtuo.R
import com.st.shengtuo.common.Mytools
import com.st.shengtuo.ext.inflateView
import com.st.shengtuo.ui.base.BaseActivity
import kotlinx.android.synthetic.main.layout_refresh_recycleview.*
import org.greenrobot.eventbus.Subscribe

abstract class BaseListActivity<T>  : BaseActivity() {

    /**
     * Chooses replace versus append in setData, and which indicator stopRefreshOrLoadMore closes.
     */
    protected var IS_REFRESH = true
    /**
     * One-based page index: reset to 1 on every refresh and raised before each load-more.
     */
    protected var PAGE_NUM = 1
    /**
     * Page size; a page shorter than this is taken as the last page.
     */
    protected var LIMIT = 10

    protected lateinit var mAdapter: BaseQuickAdapter<T, BaseViewHolder>

    override fun getLayoutId(): Int {
        return R.layout.layout_refresh_recycleview

    }

    /**
     * 添加 ListHeader
     */
    protected fun addHeader(layoutId: Int,block: ((BaseViewHolder) -> Unit)? = null) {
        inflateView(mContext,layoutId,fl_header,true){
            block?.invoke(this)
        }
    }

    /**
     * 添加 ListFooter
     */
    protected fun addFooter(layoutId: Int,block: ((BaseViewHolder) -> Unit)? = null) {
        inflateView(mContext,layoutId,fl_footer,true){
            block?.invoke(this)
        }
    }

    /**
     * 设置 ListHeader
     */
    protected fun setHeader(layoutId: Int) {
        // With a null root, the inflated layout's own layout_ attributes are dropped, and addView
        // gives it default params.
        val content = layoutInflater.inflate(layoutId, null)
        fl_header.addView(content)
    }

    /**
     * 设置 ListFooter
     */
    protected fun setFooter(layoutId: Int) {
        val content = layoutInflater.inflate(layoutId, null)
        fl_footer.addView(content)
    }

    override fun initData() {
        setAdapter()

        simple_layout.setEmpty(R.layout.layout_common_empty)
        // The retry button on the error layout restarts from page 1 and shows the loading state
        // first.
        simple_layout.setOnErrorInflateListener {
            it.findViewById<View>(R.id.tv_retry).setOnClickListener { refreshEvent() }
        }
        refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                IS_REFRESH = true
                PAGE_NUM = 1
                onRefresh()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                IS_REFRESH = false
                // PAGE_NUM is raised before the request, so onLoadMore sees the page it should
                // fetch; for example, page 1 becomes 2.
                PAGE_NUM++
                if (mAdapter.data.size > 0)
                    onLoadMore()
                else {
                    // With no items yet there is nothing to append to, so the spinner is closed at
                    // once instead of fetching.
                    if (this@BaseListActivity.refreshLayout.isLoading)
                        refreshLayout.finishLoadMore(0)
                }
            }
        })
        refreshLayout.setOnMultiPurposeListener(object : SimpleMultiPurposeListener() {
            override fun onHeaderFinish(refreshHeader: RefreshHeader, success: Boolean) {
            }

            override fun onFooterFinish(refreshFooter: RefreshFooter, success: Boolean) {
            }
        })
    }

    /**
     * 刷新时设置下刷新标志
     */
    protected fun setRefreshFlag() {
        // Resets paging state without starting a request, for subclasses that call onRefresh
        // themselves.
        IS_REFRESH = true
        PAGE_NUM = 1
    }

    /**
     * 获取Adapter
     */
    protected abstract fun getAdapter(): BaseQuickAdapter<T, BaseViewHolder>

    /**
     * Refresh
     */
    protected abstract fun onRefresh()

    /**
     * LoadMore
     */
    protected abstract fun onLoadMore()

    private fun setAdapter() {
        mAdapter = getAdapter()
        recyclerView.adapter = mAdapter
        recyclerView.layoutManager = LinearLayoutManager(this)
    }

    /**
     * setLayoutManager
     */
    protected fun setLayoutManager(layoutManager: RecyclerView.LayoutManager?) {
        recyclerView.layoutManager = layoutManager ?: LinearLayoutManager(this)
    }

    /**
     * on Data Set Changed
     */
    protected fun setData(dataList: List<T>) {
        // An empty page on refresh means the list is empty; on load-more it means the previous
        // page was the last.
        if (Mytools.isEmptyList(dataList)) {
            if (IS_REFRESH) {
                simple_layout.showEmpty()
                refreshLayout.finishRefresh()
                mAdapter.data.clear()
            } else {
                refreshLayout.finishLoadMoreWithNoMoreData()
            }
        } else {
            simple_layout.showContent()
            if (IS_REFRESH) {
                // The old items are cleared and the view notified before the new page is added, so
                // no stale rows stay on screen.
                mAdapter.data.clear()
                mAdapter.notifyDataSetChanged()
                mAdapter.addData(dataList)
                // With LIMIT 10, a full page of 10 keeps load-more enabled, while 7 items mark the
                // end so the footer stops asking.
                if (dataList.size >= LIMIT) {
                    refreshLayout.setNoMoreData(false)
                }
                if (dataList.size < LIMIT) {
                    refreshLayout.setNoMoreData(true)
                }
                refreshLayout.finishRefresh()
            } else {
                mAdapter.addData(dataList)
                if (dataList.size < LIMIT) {
                    // Closes the footer after 1000 ms as a success with no more data, so load-more
                    // stops here.
                    refreshLayout.finishLoadMore(1000,true,true)//通知没有更多数据
                } else {
                    refreshLayout.finishLoadMore(1000)
                }
            }
        }
    }

    protected fun refreshEvent() {
        simple_layout.showLoading()
        IS_REFRESH = true
        PAGE_NUM = 1
        onRefresh()
    }

    /**
     * 监听网络错误
     */
    @Subscribe(sticky = true)
    fun refresh(event: NetErrorEvent) {
        Logger.e("++++++++++++++++++++++++++")
        if (event.netError) {
            stopRefreshOrLoadMore()
        }
    }

    fun stopRefreshOrLoadMore() {
        // Only the indicator matching the pending request type is closed, and only if it is still
        // running.
        if (IS_REFRESH) {
            if (refreshLayout != null && refreshLayout.isRefreshing) {
                refreshLayout.finishRefresh(0)
            }
        } else {
            if (refreshLayout != null && refreshLayout.isLoading) {
                // Undoes the increment from onLoadMore, so the next load-more asks for the same
                // page again.
                PAGE_NUM--
                refreshLayout.finishLoadMore(0)
            }
        }
    }
}
