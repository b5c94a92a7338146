/*
 * Fills each paired-device row from a ConnectBean: its deviceName as the label, with the status
 * view shown only while isConnect is true.
 */
package com.st.shengtuo.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.calvivio.commom.net.bean.ConnectBean
import com.st.shengtuo.R

class PairedDeviceAdapter(val layoutId: Int = R.layout.item_paired_device) : BaseQuickAdapter<ConnectBean, BaseViewHolder>(layoutId) {


    override fun convert(holder: BaseViewHolder, bean: ConnectBean) {
        holder.setText(R.id.item_paired_device_name, bean.deviceName)
        holder.setVisible(R.id.item_paired_device_status, bean.isConnect)
    }
}
