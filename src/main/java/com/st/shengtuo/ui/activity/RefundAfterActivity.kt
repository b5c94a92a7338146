/*
 * Shows the paged list of after-sale orders on top of BaseListActivity. The first load, refresh
 * and load-more each call getList, which posts the current page and size and passes the returned
 * list to setData. Tapping a row's root view opens that order's details. The delete view sends an
 * order operation and, on success, removes the row locally.
 */
package com.st.shengtuo.ui.activity

import android.content.Context
import android.content.Intent
import androidx.lifecycle.ViewModelProviders
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.calvivio.commom.net.bean.OrderListBean
import com.calvivio.trade.ui.base.BaseListActivity
import com.st.shengtuo.R
import com.st.shengtuo.adapter.RefundAfterAdapter
import com.st.shengtuo.ext.postBody
import com.st.shengtuo.vm.OrderViewModel
import com.st.shengtuo.vm.base.BaseVMFactory

class RefundAfterActivity : BaseListActivity<OrderListBean.ListBean>() {
    companion object {
        /**
         * Launches the screen with no extras; the list needs no arguments.
         */
        fun start(context: Context) {
            val intent = Intent(context, RefundAfterActivity::class.java)
            context.startActivity(intent)
        }
    }

    private val orderViewModel by lazy {
        ViewModelProviders.of(this, BaseVMFactory.factory).get(OrderViewModel::class.java)
    }

    override fun getAdapter(): BaseQuickAdapter<OrderListBean.ListBean, BaseViewHolder> {
        return RefundAfterAdapter()
    }

    /**
     * Refresh and load-more share one request; which page is fetched depends only on PAGE_NUM as
     * the base class holds it.
     */
    override fun onLoadMore() {
        getList()
    }

    override fun onRefresh() {
        getList()
    }

    override fun initData() {
        super.initData()
        setTitle(getString(R.string.after_sale))
        getList()
        // Reacts only to child views; the view id picks between opening details and deleting.
        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            val item = adapter.getItem(position) as OrderListBean.ListBean
            when (view.id) {
                R.id.item_after_root -> {
                    OrderDetailActivity.start(this, item.Id)
                }
                R.id.item_after_tv_delete -> {
                    // The delete button sends this order's id with operation type 2. On completion
                    // the row is removed and the adapter is redrawn from its current rows.
                    orderViewModel.orderOperation(
                        postBody {
                            put("orderid", item.Id)
                            put("operationtype", 2)
                        }) {
                        mAdapter.data.remove(item)
                        mAdapter.notifyDataSetChanged()
                    }

                }
            }

        }
    }

    private fun getList() {
        val postBody = postBody {
            // PAGE_NUM and LIMIT are read each time getList runs, so the body always carries the
            // current paging values.
            put("page", PAGE_NUM)
            put("size", LIMIT)
        }
        orderViewModel.orderAfterList(postBody) {
            // The fetched list is passed to setData.
            setData(it.list)
        }
    }
}
