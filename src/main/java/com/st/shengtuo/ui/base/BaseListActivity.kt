/*
 * Base screen for a paged, pull-to-refresh list. The subclass supplies the adapter and the two
 * fetch methods. Pull-to-refresh resets PAGE_NUM to 1 and calls onRefresh; pulling up increments
 * PAGE_NUM and calls onLoadMore. The subclass then passes each fetched page to setData, which
 * replaces or appends items and closes the matching animation, with IS_REFRESH telling the two
 * cases apart. initData must run before setData or load-more, because mAdapter is only assigned in
 * setAdapter.
 */
package com.st.shengtuo.ui.base

import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.orhanobut.logger.Logger
import com.calvivio.commom.event.NetErrorEvent
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.st.shengtuo.R
import com.st.shengtuo.common.Mytools
import com.st.shengtuo.ext.inflateView
import kotlinx.android.synthetic.main.layout_refresh_recycleview.*
import org.greenrobot.eventbus.Subscribe

abstract class BaseListActivity<T> : BaseActivity() {
    protected lateinit var mAdapter: BaseQuickAdapter<T, BaseViewHolder>

    override fun getLayoutId(): Int = R.layout.layout_refresh_recycleview
    /**
     * Decides, in setData and stopRefreshOrLoadMore, whether a page replaces the list or is
     * appended to it.
     */
    protected var IS_REFRESH = true//是否是刷新中
    /**
     * Reset to 1 on refresh and raised before each load-more, so subclasses read it as the page to
     * request.
     */
    protected var PAGE_NUM = 1//当前页码
    /**
     * A page shorter than this is taken as the last one; for example, 7 items with LIMIT 10 ends
     * loading.
     */
    protected var LIMIT = 10// 每页条数

    /**
     * 添加头部布局
     *
     * @param layoutId
     * @param block
     */
    protected fun addHeader(layoutId: Int, block: ((helper: BaseViewHolder) -> Unit)? = null) {
        inflateView(mContext, layoutId, fl_header!!, true) {
            block?.invoke(this)
        }
    }

    /**
     * 添加尾部布局
     *
     * @param layoutId
     * @param block
     */
    protected fun addFooter(layoutId: Int, block: ((helper: BaseViewHolder) -> Unit)? = null) {
        inflateView(mContext, layoutId, fl_footer!!, true) {
            block?.invoke(this)
        }
    }

    /**
     * 添加头布局
     */
    protected fun setHeader(layoutId: Int) {
        val view = layoutInflater.inflate(layoutId, null)
        val layout = findViewById<FrameLayout>(R.id.fl_header)
        // addView appends, so calling this twice stacks two header views in fl_header.
        layout!!.addView(view)
    }

    /**
     * 底部自定义布局
     */
    protected fun setFooter(layoutId: Int) {
        val view = layoutInflater.inflate(layoutId, null)
        val layout = findViewById<FrameLayout>(R.id.fl_footer)
        layout!!.addView(view)
    }

    override fun initData() {
        setAdapter()
        //默认加载空布局
        simple_layout.setEmpty(R.layout.layout_common_empty)
        // The error view's retry button reloads from page 1 and shows the loading view first.
        simple_layout!!.setOnErrorInflateListener { view -> view.findViewById<View>(R.id.tv_retry).setOnClickListener { refreshEvent() } }

        //下拉刷新
        refreshLayout!!.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            //上拉加载
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                IS_REFRESH = false// 上拉加载
                PAGE_NUM++// 页面+1
                if (mAdapter.data.size > 0) {
                    this@BaseListActivity.onLoadMore()
                } else {
                    if (this@BaseListActivity.refreshLayout!!.isLoading) {
                        refreshLayout.finishLoadMore(0)
                    }
                }
            }

            //下拉刷新
            override fun onRefresh(refreshLayout: RefreshLayout) {
                IS_REFRESH = true
                PAGE_NUM = 1
                this@BaseListActivity.onRefresh()
            }
        })
    }

    /**
     * 设置是否需要刷新数据
     */
    protected fun setRefreshFlag() {
        IS_REFRESH = true
        PAGE_NUM = 1
    }

    private fun setAdapter() {
        // getAdapter is called once here; setData and load-more both read mAdapter, so they must
        // not run before this.
        mAdapter = getAdapter()
        recyclerView!!.adapter = mAdapter
        // Linear by default; setLayoutManager can replace it after initData.
        recyclerView!!.layoutManager = LinearLayoutManager(this)
    }

    /**
     * 设置布局管理器
     *
     * @param layoutManager
     */
    protected fun setLayoutManager(layoutManager: RecyclerView.LayoutManager?) {
        recyclerView!!.layoutManager = layoutManager ?: LinearLayoutManager(this)
    }

    protected fun setData(dataList: List<T>) {
        // An empty refresh shows the empty view and drops old items, while an empty load-more
        // marks that no more data exists.
        if (Mytools.isEmptyList(dataList)) {
            if (IS_REFRESH) {
                simple_layout!!.showEmpty()
                refreshLayout!!.finishRefresh()
                mAdapter.data.clear()
            } else {
                refreshLayout!!.finishLoadMoreWithNoMoreData()
            }
        } else {
            simple_layout!!.showContent()
            if (IS_REFRESH) {
                mAdapter.data.clear()
                mAdapter.notifyDataSetChanged()
                mAdapter.addData(dataList)
                // A full page keeps load-more enabled; for example, 10 items with LIMIT 10 allow
                // another page, but 4 items set no-more-data.
                if (dataList.size >= LIMIT) {
                    refreshLayout!!.setNoMoreData(false)
                }
                if (dataList.size < LIMIT) {
                    refreshLayout!!.setNoMoreData(true)
                }
                refreshLayout!!.finishRefresh()
            } else {
                // Load-more pages are appended after the existing items, in arrival order.
                mAdapter.addData(dataList)
                if (dataList.size < LIMIT) {
                    // Arguments are a 1000 ms delay, success, and no more data, so a short page
                    // also ends further loading.
                    refreshLayout!!.finishLoadMore(1000, true, true)
                } else {
                    refreshLayout!!.finishLoadMore(1000)
                }
            }
        }
    }


    /**
     * 重新加载
     */
    protected fun refreshEvent() {
        simple_layout!!.showLoading()
        IS_REFRESH = true
        PAGE_NUM = 1
        onRefresh()
    }

    /**
     * Being sticky, it also receives the last event posted before this subscriber was registered.
     */
    @Subscribe(sticky = true)
    fun refresh(event: NetErrorEvent) {
        Logger.e("++++++++++++++++++++++++++")
        if (event.netError) {
            stopRefreshOrLoadMore()
        }
    }

    /**
     * 关闭loadding
     */
    fun stopRefreshOrLoadMore() {
        // Closes only the animation that matches the current mode, with no delay, and only if it
        // is still running.
        if (IS_REFRESH) {//结束刷新
            if (refreshLayout != null) {
                if (refreshLayout!!.isRefreshing) {
                    refreshLayout!!.finishRefresh(0)
                }
            }
        } else { // 结束上拉加载
            if (refreshLayout != null) {
                if (refreshLayout!!.isLoading) {
                    refreshLayout!!.finishLoadMore(0)
                }
            }
        }
    }

    /**
     * 刷新
     */
    protected abstract fun onRefresh()

    /**
     * 上拉加载
     */
    protected abstract fun onLoadMore()

    protected abstract fun getAdapter(): BaseQuickAdapter<T, BaseViewHolder>

}
