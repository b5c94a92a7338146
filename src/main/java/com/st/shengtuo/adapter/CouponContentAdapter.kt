/*
 * Lists coupons with title, spending threshold, validity date and reduction amount. Every row is
 * styled from one adapter-wide mode in index, not from the coupon itself, and callers pick the
 * mode with setIndex before rows are bound. In mode 1 rows are greyed out with the normal tag
 * image, and the action text uses IsUse to show whether a coupon is used or expired. Any other
 * value gives the colored available style.
 */
package com.st.shengtuo.adapter

import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.calvivio.commom.net.bean.CouponBean
import com.st.shengtuo.R

class CouponContentAdapter(val layoutId: Int = R.layout.item_coupon_content) :
    BaseQuickAdapter<CouponBean.ListBean, BaseViewHolder>(layoutId) {

    /**
     * Defaults to 0, so a new adapter shows coupons as available until setIndex(1) is called.
     */
    private var index=0
    override fun convert(holder: BaseViewHolder, item: CouponBean.ListBean) {
        holder.setText(R.id.item_coupon_title, item.p.Caption.toString())
        // The full_used resource is a format string filled with Full, using the default locale.
        val format = String.format(context.getString(R.string.full_used), item.p.Full)
        holder.setText(R.id.item_coupon_full, format)
        holder.setText(R.id.item_coupon_time, context.getString(R.string.valid_until) + item.p.ValidityTime)
        holder.setText(R.id.item_coupon_price, item.p.Reduction.toString())
        if(index==1){//不可用的优惠券
            holder.setTextColor(R.id.item_coupon_title, ContextCompat.getColor(context,R.color.color_666666))
            holder.setTextColor(R.id.item_coupon_full, ContextCompat.getColor(context,R.color.color_666666))
            holder.setTextColor(R.id.item_coupon_time, ContextCompat.getColor(context,R.color.color_666666))
            holder.setTextColor(R.id.item_coupon_price, ContextCompat.getColor(context,R.color.color_666666))
            holder.setTextColor(R.id.item_coupon_yuan, ContextCompat.getColor(context,R.color.color_666666))
            holder.setImageResource(R.id.item_coupon_tag,R.mipmap.coupon_tag_normal)
            holder.setTextColor(R.id.item_tv_to_user, ContextCompat.getColor(context,R.color.color_666666))
           // IsUse true shows the used text; false shows the expired text.
           if(item.p.IsUse){
               holder.setText(R.id.item_tv_to_user,context.getString(R.string.used))
           }else{
               holder.setText(R.id.item_tv_to_user,context.getString(R.string.expired))
           }
        }else{//可用
            holder.setTextColor(R.id.item_coupon_title, ContextCompat.getColor(context,R.color.color_333333))
            holder.setTextColor(R.id.item_coupon_full, ContextCompat.getColor(context,R.color.color_ff2f6b))
            holder.setTextColor(R.id.item_coupon_time, ContextCompat.getColor(context,R.color.color_999999))
            holder.setTextColor(R.id.item_coupon_price, ContextCompat.getColor(context,R.color.color_ff2f6b))
            holder.setTextColor(R.id.item_coupon_yuan, ContextCompat.getColor(context,R.color.color_ff2f6b))
            holder.setImageResource(R.id.item_coupon_tag,R.mipmap.icon_coupon_commodity)

        }
    }

    /**
     * Only stores the mode, so rows already bound keep their colors until the adapter binds them
     * again.
     */
    fun setIndex(index:Int){
        this.index=index
    }


}
