/*
 * Abstract base fragment for paged lists that pull to refresh and load more at the bottom. It ties
 * together three views: a SmartRefreshLayout for the gestures, a LoadingLayout for the loading,
 * empty and error screens, and a RecyclerView showing the adapter that the subclass supplies.
 * Refresh and retry reset IS_REFRESH to true and PAGE_NUM to 1, then call onRefresh. Load more
 * sets IS_REFRESH to false, increments PAGE_NUM and calls onLoadMore. The subclass fetches page
 * PAGE_NUM and passes the result to setData, which replaces or appends rows and ends the matching
 * gesture. initData must run before anything touches the lateinit mAdapter.
 */
package com.calvivio.trade.ui.base

import android.view.View
import android.widget.FrameLayout
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.orhanobut.logger.Logger
import com.calvivio.commom.event.NetErrorEvent
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.st.shengtuo.R
import com.st.shengtuo.common.Mytools
import com.st.shengtuo.ext.inflateView
import com.st.shengtuo.ui.base.LazyLoadFragment
import ezy.ui.layout.LoadingLayout
import org.greenrobot.eventbus.Subscribe

/**
 * @Description: 列表页面的封装 下拉刷新  上拉加载
 */
abstract class BaseListFragment<T> : LazyLoadFragment() {
    /**
     * True while the pending request came from refresh or retry. setData and stopRefreshOrLoadMore
     * branch on it to choose between replacing and appending, and to decide which gesture to
     * finish.
     */
    protected var IS_REFRESH = true
    /**
     * Page number starting at 1. Refresh resets it to 1, load more increments it, and netError
     * steps it back when a load-more request fails.
     */
    protected var PAGE_NUM = 1
    /**
     * Expected page size. A page holding fewer than LIMIT items is treated as the last page.
     */
    protected var LIMIT = 10
    protected lateinit var mAdapter: BaseQuickAdapter<T, BaseViewHolder>

    /**
     * Inflates the layout into the fl_header container, so it needs the fragment's view to exist
     * already. The optional block receives whatever inflateView hands back.
     */
    protected fun addHeader(@LayoutRes layoutId: Int, block: ((BaseViewHolder) -> Unit)? = null) {
        val viewContainer = view!!.findViewById<FrameLayout>(R.id.fl_header)
        mContext.inflateView(layoutId, viewContainer, true) {
            block?.invoke(it)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_refresh_recycleview
    }

    override fun lazyLoad() {
    }

    /**
     * The adapter is set first so mAdapter is initialized before any refresh callback or setData
     * call can reach it. The retry button on the error layout goes through refreshEvent, which
     * also shows the loading screen.
     */
    override fun initData() {
        setAdapter()
        view!!.findViewById<LoadingLayout>(R.id.simple_layout).setOnErrorInflateListener {
            it.findViewById<View>(R.id.tv_retry).setOnClickListener {
                refreshEvent()
            }
        }
        view!!.findViewById<LoadingLayout>(R.id.simple_layout).setEmpty(R.layout.layout_common_empty)
        view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                loadMoreEvent(refreshLayout)
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                IS_REFRESH = true
                PAGE_NUM = 1
                onRefresh()
            }
        })
    }

    /**
     * PAGE_NUM is advanced before the check. If the list is empty, no request is made and the
     * load-more spinner is closed with no delay.
     */
    private fun loadMoreEvent(refreshLayout: RefreshLayout) {
        IS_REFRESH = false
        PAGE_NUM++
        if (mAdapter.data.size > 0) {
            onLoadMore()
        } else {
            if (view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).isLoading) {
                //                相当于finishLoadMore
                refreshLayout.finishLoadMore(0)
            }
        }
    }

    /**
     * Retry path: unlike a pull, it shows the full loading screen before requesting page 1.
     */
    protected fun refreshEvent() {
        view!!.findViewById<LoadingLayout>(R.id.simple_layout).showLoading()
        IS_REFRESH = true
        PAGE_NUM = 1
        onRefresh()
    }

    /**
     * Resets the paging state without starting a request, for subclasses that trigger their own
     * first load.
     */
    protected fun setRefreshFlag() {
        IS_REFRESH = true
        PAGE_NUM = 1
    }

    /**
     * Uses a LinearLayoutManager by default; setLayoutManager can replace it afterwards.
     */
    private fun setAdapter() {
        mAdapter = getAdapter()
        view!!.findViewById<RecyclerView>(R.id.recyclerView).adapter = mAdapter
        view!!.findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(mContext)
    }

    protected fun setLayoutManager(layoutManager: RecyclerView.LayoutManager) {
        view!!.findViewById<RecyclerView>(R.id.recyclerView).layoutManager = layoutManager
    }

    /**
     * 一般用于分页后的结果集追加
     */
    protected fun addData(dataList: List<T>) {
        mAdapter.addData(dataList)
    }

    /**
     * 一般用于初次加载数据
     */
    protected fun setData(dataList: List<T>) {
        // Example with LIMIT 10: a refresh returning 7 items replaces the list and sets
        // no-more-data. A load more returning 10 items appends them and leaves loading enabled,
        // while 4 items end it with no-more-data. Any exception is printed and swallowed.
        try {

            // An empty refresh clears the rows and shows the empty page; an empty load more only
            // marks that there is no more data.
            if (Mytools.isEmptyList(dataList)) {
                //            空集合
                if (IS_REFRESH) {
//                显示缺省页
                    view!!.findViewById<LoadingLayout>(R.id.simple_layout).showEmpty()
                    view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                    mAdapter.data.clear()
                } else {
                    view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMoreWithNoMoreData()
                }
            } else {
//            正常集合
                view!!.findViewById<LoadingLayout>(R.id.simple_layout).showContent()
                if (IS_REFRESH) {

                    // Old rows are cleared and the view is notified before the new page is added,
                    // so the list shows only the fresh page.
                    mAdapter.data.clear()
                    mAdapter.notifyDataSetChanged()
                    mAdapter.addData(dataList)
                    if (dataList.size >= LIMIT) {
                        view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).setNoMoreData(false)
                    } else {
                        view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).setNoMoreData(true)
                    }
                    view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                } else {
                    mAdapter.addData(dataList)
                    if (dataList.size < LIMIT) {
                        view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore(1000, true, true)
                    } else {
                        view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore(1000)
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Finishes, with no delay, only the gesture that IS_REFRESH points to, and only while it is
     * actually running.
     */
    fun stopRefreshOrLoadMore() {
        if (IS_REFRESH) {
            if (view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout) != null) {
                if (view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).isRefreshing) {
                    view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh(0)
                }
            }
        } else {
            if (view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout) != null) {
                if (view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).isLoading) {
                    view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore(0)
                }
            }
        }
    }

    /**
     * 滚动至顶部
     */
    fun scrollToTop() {
        view!!.findViewById<RecyclerView>(R.id.recyclerView).scrollToPosition(0)
    }

    protected abstract fun getAdapter(): BaseQuickAdapter<T, BaseViewHolder>

    protected abstract fun onRefresh()

    protected abstract fun onLoadMore()
    /**
     * Sticky, so an event posted before this fragment registers is still delivered when it
     * registers. On a network error during load more, PAGE_NUM is stepped back so the next attempt
     * asks for the same page.
     */
    @Subscribe(sticky = true)
    fun netError(event: NetErrorEvent) {
        Logger.e("++++++++++++++++++++++++++")
        if (event.netError) {
            if (!IS_REFRESH && view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.isLoading == true) {
                PAGE_NUM--
            }
            stopRefreshOrLoadMore()
        }

    }
}
