/*
 * Binds one partner-grade option, showing the grade name and its price followed by the coupon
 * label. The item's own isSelected flag picks the selected or unselected check icon and the name
 * colour. Whoever changes the selection must update isSelected and notify the adapter for the row
 * to redraw.
 */
package com.st.shengtuo.adapter

import androidx.annotation.LayoutRes
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.calvivio.commom.net.bean.InvitePartnerPriceBean
import com.st.shengtuo.R

class PartnerTypeAdapter(@LayoutRes val layoutId: Int = R.layout.item_partner_type) :
    BaseQuickAdapter<InvitePartnerPriceBean.ListBean, BaseViewHolder>(layoutId) {
    override fun convert(holder: BaseViewHolder, item: InvitePartnerPriceBean.ListBean) {
        with(holder) {
            setText(R.id.item_type_tv_name, item.Grade)
            // Price is text here, so the coupon string is appended directly; for example "100"
            // becomes "100" plus the coupon label.
            setText(R.id.item_type_tv_price, item.Price + context.getString(R.string.coupon))
            // Both branches set both the icon and the colour. This makes sure a recycled row never
            // keeps the look of its previous selection state.
            if (item.isSelected) {
                setImageResource(R.id.item_type_iv_select, R.mipmap.revise_address_selected)
                setTextColor(
                    R.id.item_type_tv_name,
                    ContextCompat.getColor(context, R.color.color_333333)
                )
            } else {
                setImageResource(R.id.item_type_iv_select, R.mipmap.revise_address_unselect)
                setTextColor(
                    R.id.item_type_tv_name,
                    ContextCompat.getColor(context, R.color.color_666666)
                )
            }
        }

    }


}
