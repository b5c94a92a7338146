/*
 * Shows a paged list of wallet turnover records with transaction types 31 and 30 for the user's
 * basic account. BaseListActivity supplies the list machinery through getAdapter, the PAGE_NUM and
 * LIMIT paging values, and setData. The first load in initData goes through getList, as do refresh
 * and load-more. getList posts the journals query and passes the returned list to setData.
 */
package com.st.shengtuo.ui.activity

import android.content.Context
import android.content.Intent

import androidx.lifecycle.ViewModelProviders

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.calvivio.commom.commom.user.UserManager
import com.calvivio.commom.net.bean.WalletTurnoverBean
import com.calvivio.trade.ui.base.BaseListActivity
import com.st.shengtuo.R
import com.st.shengtuo.adapter.FishRecordContentAdapter
import com.st.shengtuo.ext.postBody
import com.st.shengtuo.vm.OthersViewModel
import com.st.shengtuo.vm.base.BaseVMFactory

class FishRecordActivity : BaseListActivity<WalletTurnoverBean.ListBean>() {

    companion object {

        fun start(context: Context) {
            val intent = Intent(context, FishRecordActivity::class.java)
            context.startActivity(intent)
        }
    }

    private val othersViewModel by lazy { ViewModelProviders.of(this, BaseVMFactory.getFactory()).get(OthersViewModel::class.java) }

    override fun getAdapter(): BaseQuickAdapter<WalletTurnoverBean.ListBean, BaseViewHolder> {
        return FishRecordContentAdapter()
    }

    /**
     * Load-more and refresh send the same query; they differ only in the PAGE_NUM value in effect
     * when getList runs.
     */
    override fun onLoadMore() {
        getList()
    }

    override fun onRefresh() {
        getList()
    }

    override fun initData() {
        super.initData()
        title = getString(R.string.history_record)
        getList()
    }

    private fun getList() {
        othersViewModel.journals(postBody {

            // Needs cached user data; the !! throws when no user info is stored.
            put("ac", UserManager.getUserAllInfo().data!!.basicAcct)
            put("cur", "")
            // Both transaction types go in one comma-separated string, so a single request covers
            // them.
            put("transactiontype", "31,30")
            put("tbt","")
            put("type","")
            put("page", PAGE_NUM)
            put("size", LIMIT)
            put("begintm","")
            put("endtm","")
        }) {

            // Only the list from the response reaches setData; its other fields are not used here.
            setData(it.list)
        }
    }
}
