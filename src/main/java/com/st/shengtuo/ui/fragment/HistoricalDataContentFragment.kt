/*
 * Loads the signed-in user's complaint records and shows them in a list, filtered by the "index"
 * argument that newInstance stores. Init, refresh and load more all re-request the full list
 * through the lazily built view model. Long-pressing an item opens a delete dialog; confirming
 * deletes that record and then reloads the list.
 */
package com.st.shengtuo.ui.fragment

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders
import com.alibaba.fastjson.JSONObject
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.calvivio.commom.commom.user.UserManager
import com.calvivio.commom.net.bean.ComplaintQueryBean
import com.calvivio.trade.ui.base.BaseListFragment
import com.st.shengtuo.R
import com.st.shengtuo.adapter.HistoricalDataAdapter
import com.st.shengtuo.common.DialogUtils
import com.st.shengtuo.ext.postBody
import com.st.shengtuo.vm.ShengTuoModel
import com.st.shengtuo.vm.base.BaseVMFactory

class HistoricalDataContentFragment : BaseListFragment<ComplaintQueryBean.DataBean.ListBean>() {

    private var index:Int = 0

    override fun getAdapter(): BaseQuickAdapter<ComplaintQueryBean.DataBean.ListBean, BaseViewHolder> {
        return HistoricalDataAdapter()
    }

    override fun onLoadMore() {
        getData()
    }

    override fun onRefresh() {
        getData()
    }

    override fun initData() {
        super.initData()
        // index must be set before getData runs, because the result callback filters on it;
        // without arguments it stays 0 and every record is shown.
        index = arguments?.getInt("index") ?: 0
        getData()
    }

    private fun getData() {
        val userId = UserManager.getUserInfo().data.userId
        val jsonObject = JSONObject()
        jsonObject.put("userId",userId)
        val body = postBody {
            put("data", jsonObject)
        }

        // The request carries only userId and no page value, so load more gets the same list as
        // refresh.
        shengTuoModel.complaintQuery(body) {
            val dataList = it.data.list
            // index 0 shows everything, 1 only status "0", any other only status "1"
            when (index) {
                0 -> setData(dataList)
                1 -> setData(dataList.filter { bean -> bean.status == "0" })
                else -> setData(dataList.filter { bean -> bean.status == "1" })
            }
        }

        // The listener is set again on every getData call, replacing the previous one, so it is in
        // place after the first load.
        mAdapter.setOnItemLongClickListener { adapter, _, position ->
            val bean = adapter.getItem(position) as ComplaintQueryBean.DataBean.ListBean
            DialogUtils.deleteComplaint(mContext as FragmentActivity)
                .setOnViewClickListener { _, view, tDialog ->
                    if (view.id == R.id.dialog_delete_complaint_tv_confirm) {
                        delete(bean.id)
                    }
                    // Any click routed to this listener closes the dialog, whether or not it was
                    // the confirm button.
                    tDialog.dismiss()
                }
                .create().show()
            false
        }
    }

    fun delete(id: String) {
        val jsonObject = JSONObject()
        jsonObject.put("id",id)
        val body = postBody {
            put("data", jsonObject)
        }

        shengTuoModel.deleteComplaint(body) {
            // Reloading after the delete re-applies the current index filter to the new list.
            getData()
        }
    }


    private val shengTuoModel: ShengTuoModel by lazy {
        // The view model is scoped to this fragment and built on first use.
        ViewModelProviders.of(this, BaseVMFactory.factory).get(ShengTuoModel::class.java)
    }

    companion object {
        fun newInstance(index:Int) : HistoricalDataContentFragment {
            val contentFragment = HistoricalDataContentFragment()
            val bundle = Bundle()
            bundle.putInt("index", index)
            contentFragment.arguments = bundle
            return contentFragment
        }
    }
}
