/*
 * Shows remote-debugging history records in a list. The base list activity displays them through
 * CustomerServiceHistoricalDataAdapter. initData registers the per-row update button, then loads
 * the record list once and hands it to setData. Tapping a row's update button opens
 * RemoteDebuggingTwoActivity with that record's id.
 */
package com.st.shengtuo.ui.activity

import android.content.Context
import android.content.Intent
import com.alibaba.fastjson.JSONObject
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.calvivio.commom.net.bean.DeviceDebugRecordBean
import com.st.shengtuo.R
import com.st.shengtuo.adapter.CustomerServiceHistoricalDataAdapter
import com.st.shengtuo.ext.postBody
import com.st.shengtuo.ui.base.BaseListActivity
import com.st.shengtuo.utils.HearingAidModel
import com.st.shengtuo.vm.ShengTuoModel
import com.st.shengtuo.vm.base.BaseVMFactory
import androidx.lifecycle.ViewModelProviders

/**
 * 客服调试历史记录
 */
class CustomerServiceHistoricalDataActivity :
    BaseListActivity<DeviceDebugRecordBean.DataBean.ListBean>() {

    /**
     * Lazily built from the shared factory, like the service-center screen, so the ViewModel is
     * only created once the activity exists.
     */
    private val shengTuoModel: ShengTuoModel by lazy {
        ViewModelProviders.of(
            this,
            BaseVMFactory.factory
        )[ShengTuoModel::class.java]
    }
    private var side: HearingAidModel.Side = HearingAidModel.Side.Left

    companion object {
        fun start(context: Context) {
            context.startActivity(
                Intent(
                    context,
                    CustomerServiceHistoricalDataActivity::class.java
                )
            )
        }
    }

    /**
     * A new adapter is returned for each call.
     */
    override fun getAdapter(): BaseQuickAdapter<DeviceDebugRecordBean.DataBean.ListBean, BaseViewHolder> {
        return CustomerServiceHistoricalDataAdapter()
    }

    override fun onLoadMore() {

    }

    override fun onRefresh() {

    }

    override fun initData() {
        super.initData()
        setTitle(getString(R.string.historical_data))
        // The child view id must be registered here, or the child-click listener below never fires
        // for it.
        mAdapter.addChildClickViewIds(R.id.item_customer_tv_update)
        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            val listBean = adapter.getItem(position) as DeviceDebugRecordBean.DataBean.ListBean
            when (view.id) {
                R.id.item_customer_tv_update -> {
                    RemoteDebuggingTwoActivity.start(this,listBean.id) //跳转远程调试
                }
            }
        }

        // An empty data object is sent, so the request carries no filter fields.
        val data = JSONObject()
        val postBody = postBody {
            put("data", data)
        }
        // The list is loaded only once from initData, and the whole returned list is handed to the
        // base class's setData.
        shengTuoModel.loadDeviceDebugRecordList(postBody) {
            val data = it.data.list
            setData(data)
        }
    }
}
