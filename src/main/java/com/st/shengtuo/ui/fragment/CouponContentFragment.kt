/*
 * Shows a paged coupon list for the index passed in arguments. initData reads the index, gives it
 * to the adapter and loads the first page. Refresh and load-more repeat the same request, with
 * page and size from the base list class, and pass the result to setData.
 */
package com.st.shengtuo.ui.fragment

import android.os.Bundle
import androidx.lifecycle.ViewModelProviders
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.calvivio.commom.net.bean.CouponBean
import com.calvivio.trade.ui.base.BaseListFragment
import com.st.shengtuo.adapter.CouponContentAdapter
import com.st.shengtuo.ext.postBody
import com.st.shengtuo.vm.OthersViewModel
import com.st.shengtuo.vm.base.BaseVMFactory

class CouponContentFragment : BaseListFragment<CouponBean.ListBean>() {

    private val othersViewModel by lazy {
        ViewModelProviders.of(this, BaseVMFactory.factory).get(OthersViewModel::class.java)
    }

    private var index = 0

    override fun getAdapter(): BaseQuickAdapter<CouponBean.ListBean, BaseViewHolder> {
        return CouponContentAdapter()
    }

    override fun onLoadMore() {
        getList()
    }

    override fun onRefresh() {
        getList()
    }

    override fun initData() {
        super.initData()
        // Missing arguments fall back to 0; the adapter gets the index before any data arrives.
        index = arguments?.getInt("index", 0) ?: 0
        (mAdapter as CouponContentAdapter).setIndex(index)
        getList()
    }

    private fun getList() {
        // option carries the index, so instances made with different indexes send different
        // requests.
        othersViewModel.couponsList(postBody { put("page", PAGE_NUM); put("size", LIMIT); put("option", index) }, {
            val list = it.list
            setData(list)
        })
    }

    companion object {
        /**
         * Stores index under the key initData reads back.
         */
        fun newInstance(index: Int): CouponContentFragment {
            val assetsRewardDetailFragment = CouponContentFragment()
            val bundle = Bundle()
            bundle.putInt("index", index)
            assetsRewardDetailFragment.arguments = bundle
            return assetsRewardDetailFragment
        }
    }
}
