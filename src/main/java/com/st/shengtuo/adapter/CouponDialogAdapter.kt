/*
 * Renders coupon choices for a selection dialog and enables a row only when the amount passed in
 * reaches that coupon's threshold.
 */
package com.st.shengtuo.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.calvivio.commom.net.bean.CouponBean
import com.st.shengtuo.R
import android.widget.ImageView

/**
 * 优惠券选择弹窗选框
 */
class CouponDialogAdapter(private val amt: String, data: ArrayList<CouponBean.ListBean>) :
    BaseQuickAdapter<CouponBean.ListBean, BaseViewHolder>(R.layout.item_dialog_coupon, data) {
    override fun convert(holder: BaseViewHolder, item: CouponBean.ListBean) {
        holder.setText(R.id.tv_coupon_title, item.p.Full + "减" + item.p.Reduction)
        // Both values are parsed as numbers on every bind, so a non-numeric amt or Full throws.
        // For example, amt 100 with Full 120 gives a gray, non-clickable row, while Full 100 is
        // enabled because equality counts.
        if (amt.toDouble() >= item.p.Full.toDouble()) {//可使用
            holder.itemView.isClickable = true
            holder.setTextColorRes(R.id.tv_coupon_title, R.color.black)
            holder.setImageResource(R.id.iv_select, R.drawable.selector_pay)
        } else {
            holder.itemView.isClickable = false
            holder.setTextColorRes(R.id.tv_coupon_title, R.color.color_999999)
            holder.setImageResource(R.id.iv_select, R.mipmap.icon_oval_gray)
        }
        // The selected look comes only from item.select, whether or not the row is usable.
        holder.getView<ImageView>(R.id.iv_select).isSelected = item.select
    }
}
