/*
 * Lists device debugging records, one row per record, showing a device name and the time the
 * record was created.
 */
package com.st.shengtuo.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.calvivio.commom.net.bean.DeviceDebugRecordBean
import com.st.shengtuo.R
import com.st.shengtuo.utils.Configuration
import com.st.shengtuo.utils.HearingAidModel

/**
 * 客户服务历史数据记录
 */
class CustomerServiceHistoricalDataAdapter(val layoutId:Int= R.layout.item_customer_service_historical_data) : BaseQuickAdapter<DeviceDebugRecordBean.DataBean.ListBean, BaseViewHolder>(layoutId) {

    override fun convert(holder: BaseViewHolder, item: DeviceDebugRecordBean.DataBean.ListBean) {
        // 设备名称
        val descriptor = Configuration.instance().getDescriptor(HearingAidModel.Side.Left)
        // The name comes from the left-side descriptor in the shared Configuration, not from the
        // record, so every row shows the same name. With no descriptor, the text is set from null.
        holder.setText(R.id.item_customer_tv_name,descriptor?.name)
        // 调试时间
        holder.setText(R.id.item_customer_tv_time,item.createTime)
    }
}
