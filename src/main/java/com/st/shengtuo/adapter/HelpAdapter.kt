/*
 * Lists help entries from a device info query. Each row shows the entry's name as a title and its
 * content as body text, in a layout the constructor can override.
 */
package com.st.shengtuo.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.calvivio.commom.net.bean.DeviceQueryInfoBean
import com.st.shengtuo.R

/**
 * 帮助adapter
 */
class HelpAdapter(val layoutId:Int= R.layout.item_help) : BaseQuickAdapter<DeviceQueryInfoBean.DataBean.ListBean, BaseViewHolder>(layoutId) {

    override fun convert(holder: BaseViewHolder, item: DeviceQueryInfoBean.DataBean.ListBean) {
        holder.setText(R.id.item_help_tv_name,item.name)
        holder.setText(R.id.item_help_tv_content,item.content)
    }
}
