/*
 * Shows each refund reason as its name plus a selection mark, choosing the selected or unselected
 * icon from the bean's selected flag.
 */
package com.st.shengtuo.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.st.shengtuo.R
import com.st.shengtuo.net.bean.RefundReasonBean

class RefundReasonAdapter(val layoutId: Int = R.layout.item_refund_reason) :

    BaseQuickAdapter<RefundReasonBean, BaseViewHolder>(layoutId) {

    override fun convert(holder: BaseViewHolder, item: RefundReasonBean) {
        holder.setText(R.id.item_refund_reason_name, item.name.toString())
        // Setting the icon in both cases keeps a recycled row from showing the previous item's
        // mark.
        holder.setImageResource(R.id.item_refund_reason_icon,if(item.selected) R.mipmap.revise_address_selected else R.mipmap.revise_address_unselect)

    }
}
