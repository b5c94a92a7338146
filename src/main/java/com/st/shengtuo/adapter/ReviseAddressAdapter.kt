/*
 * Binds each shipping address to a selectable row, showing the contact person, the phone and the
 * region name followed directly by the detailed address, plus a tick image that reflects
 * isSelected.
 */
package com.st.shengtuo.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.calvivio.commom.net.bean.ShippingAddressListBean
import com.st.shengtuo.R

class ReviseAddressAdapter(val layoutId: Int = R.layout.item_revise_address) : BaseQuickAdapter<ShippingAddressListBean.DataBean, BaseViewHolder>(layoutId) {


    override fun convert(holder: BaseViewHolder, bean: ShippingAddressListBean.DataBean) {
        holder.setText(R.id.item_revise_tv_name, bean.ContactPerson)
        holder.setText(R.id.item_revise_tv_mobile, bean.Tel)
        holder.setText(R.id.item_revise_tv_address, bean.RegionName + bean.DetailedAddress)

        // Both branches set the image, so a recycled row never keeps the icon of the address it
        // showed before.
        if (bean.isSelected) {
            holder.setImageResource(R.id.item_revise_iv_select, R.mipmap.revise_address_selected)
        } else {
            holder.setImageResource(R.id.item_revise_iv_select, R.mipmap.revise_address_unselect)
        }
    }
}
