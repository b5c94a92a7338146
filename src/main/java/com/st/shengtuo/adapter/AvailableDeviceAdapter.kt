/*
 * Binds each BLEDeviceWrapper to one row of a BaseQuickAdapter list and shows only the device's
 * name. The row layout can be swapped through the constructor.
 */
package com.st.shengtuo.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.st.shengtuo.R
import com.st.shengtuo.utils.BLEDeviceWrapper

/**
 * 可用设备
 */
class AvailableDeviceAdapter(val layoutId:Int= R.layout.item_available_device) : BaseQuickAdapter<BLEDeviceWrapper, BaseViewHolder>(layoutId) {

    override fun convert(holder: BaseViewHolder, item: BLEDeviceWrapper) {
        holder.setText(R.id.item_available_device_name,item.name)
    }
}
