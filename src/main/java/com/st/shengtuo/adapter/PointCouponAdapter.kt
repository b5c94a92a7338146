/*
 * Binds a points-for-coupon option from a PointCouponBean list passed in at construction. The
 * name, giveaway text and amount come from the item. The item's isSelected flag swaps the row's
 * background image. A partial refresh with a payload redraws only that background, so a change of
 * selection does not reset the text.
 */
package com.st.shengtuo.adapter

import android.widget.RelativeLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.st.shengtuo.R
import com.st.shengtuo.net.bean.PointCouponBean

class PointCouponAdapter(data: ArrayList<PointCouponBean>) :
    BaseQuickAdapter<PointCouponBean, BaseViewHolder>(
        R.layout.item_point_coupon,
        data
    ) {
    override fun convert(holder: BaseViewHolder, item: PointCouponBean) {
        // The coupon value is placed right before the coupon label in the name. The same value
        // also fills the placeholder of the give_away_coupons format string below.
        holder.setText(R.id.item_coupon_name, "${item.coupon}${context.getString(R.string.coupon)}")
        holder.setText(
            R.id.item_coupon_deliver,
            String.format(context.getString(R.string.give_away_coupons), item.coupon)
        )
        holder.setText(R.id.item_coupon_amt, item.amt)
        val rlRoot = holder.getView<RelativeLayout>(R.id.rl_root)
        // Both branches set a background, so a recycled row always matches the selection state of
        // its current item.
        if (item.isSelected) {
            rlRoot.setBackgroundResource(R.mipmap.item_coupon_bg_red)
        } else {
            rlRoot.setBackgroundResource(R.mipmap.item_coupon_bg)
        }

    }

    /**
     * This runs when notifyItemChanged is given a payload. It repeats only the background step of
     * the full bind.
     */
    override fun convert(
        holder: BaseViewHolder,
        item: PointCouponBean,
        payloads: List<Any>
    ) {
        val rlRoot = holder.getView<RelativeLayout>(R.id.rl_root)
        if (item.isSelected) {
            rlRoot.setBackgroundResource(R.mipmap.item_coupon_bg_red)
        } else {
            rlRoot.setBackgroundResource(R.mipmap.item_coupon_bg)
        }
    }
}
