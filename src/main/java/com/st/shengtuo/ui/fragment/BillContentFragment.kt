/*
 * Lists money records in a paged list under a fixed header, filtered by an options value given at
 * creation. newInstance stores the index in the arguments, and initData reads it back and loads
 * the first batch. Refresh and load-more both resend the same request, and setData hands each
 * result to the base class.
 */
package com.st.shengtuo.ui.fragment

import android.os.Bundle
import androidx.lifecycle.ViewModelProviders
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.calvivio.commom.net.bean.MoneyRecordListBean
import com.calvivio.trade.ui.base.BaseListFragment
import com.st.shengtuo.R
import com.st.shengtuo.adapter.BillContentAdapter
import com.st.shengtuo.ext.postBody
import com.st.shengtuo.vm.OthersViewModel
import com.st.shengtuo.vm.base.BaseVMFactory

class BillContentFragment : BaseListFragment<MoneyRecordListBean.ListBean>() {


    private val othersViewModel: OthersViewModel by lazy {
        ViewModelProviders.of(
            this,
            BaseVMFactory.factory
        ).get(OthersViewModel::class.java)
    }

    /**
     * Sent as the options filter, this defaults to 0 when there are no arguments or the index key
     * is absent.
     */
    var index: Int = 0

    override fun getAdapter(): BaseQuickAdapter<MoneyRecordListBean.ListBean, BaseViewHolder> {
        return BillContentAdapter()
    }

    override fun onLoadMore() {
        getList()
    }

    override fun onRefresh() {
        getList()
    }

    override fun initData() {
        super.initData()
        index = arguments?.getInt("index", 0) ?: 0
        addHeader(R.layout.layout_header_bill)

        getList()
    }

    private fun getList() {
        othersViewModel.bbMoneyRecord(postBody {
            put("page", PAGE_NUM)
            put("size", LIMIT)
            put("options", index)
        }) {
            setData(it.list)
        }
    }

    companion object {

        /**
         * Stores index under the same key that initData reads, so the value survives when the
         * fragment is recreated from its arguments.
         */
        fun newInstance(index: Int): BillContentFragment {
            val assetsRewardDetailFragment = BillContentFragment()
            val bundle = Bundle()
            bundle.putInt("index", index)
            assetsRewardDetailFragment.arguments = bundle
            return assetsRewardDetailFragment
        }
    }
}
