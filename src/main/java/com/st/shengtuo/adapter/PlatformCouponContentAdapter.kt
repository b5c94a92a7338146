/*
 * Binds a platform coupon row: title, minimum-spend text, validity text, and a discount shown
 * either as an amount or as a percentage. The claim button's state is drawn in setStatus, and both
 * bind paths call it. A partial refresh with a payload runs only setStatus, so it redraws just the
 * claim button and leaves the other text alone.
 */
package com.st.shengtuo.adapter

import androidx.annotation.LayoutRes
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.calvivio.commom.net.bean.PlatformCouponBean
import com.st.shengtuo.R

class PlatformCouponContentAdapter(@LayoutRes val layoutId: Int = R.layout.item_platform_coupon_content) :
    BaseQuickAdapter<PlatformCouponBean.ListBean, BaseViewHolder>(layoutId) {

    override fun convert(holder: BaseViewHolder, item: PlatformCouponBean.ListBean) {
        with(holder) {
            setText(R.id.item_coupon_title, item.p.Caption)
            val s1 = String.format(context.getString(R.string.full_used), item.p.Full)
            setText(R.id.item_coupon_full, s1)
            val format = String.format(
                context.getString(R.string.valid_for_30_days_after_pick_up),
                item.p.ValidityTime
            )
            setText(
                R.id.item_tv_time, format
            )
            // DiscountType 1 shows Reduction as an amount and keeps the currency label visible.
            // Any other type adds "%" and hides that label, so a Reduction of "8" is shown as
            // "8%".
            if (item.p.DiscountType == 1) {
                setText(R.id.item_coupon_price, item.p.Reduction)
                setGone(R.id.item_coupon_yuan, false)
            } else {
                setText(R.id.item_coupon_price, item.p.Reduction + "%")
                setGone(R.id.item_coupon_yuan, true)
            }
        }

        // The full bind ends with the same claim-button update that the payload path uses. This
        // keeps both paths in step.
        setStatus(holder, item)
    }

    /**
     * This overload runs when the row is refreshed with a payload. It skips the title, price and
     * validity binding on purpose, and only the claim button is redrawn.
     */
    override fun convert(
        holder: BaseViewHolder,
        item: PlatformCouponBean.ListBean,
        payloads: List<Any>
    ) {
        setStatus(holder, item)
    }

    private fun setStatus(holder: BaseViewHolder, item: PlatformCouponBean.ListBean) {
        with(holder) {
            //未领取，领取为0.已领取，等于1.点击领取和已领取状态不同
            if (item.p.Have == 1) {
                setText(R.id.item_tv_get_user, context.getString(R.string.received2))
                setTextColor(
                    R.id.item_tv_get_user,
                    ContextCompat.getColor(context, R.color.color_999999)
                )
                setBackgroundResource(
                    R.id.item_tv_get_user,
                    R.drawable.bg_999999_stroke_radius4
                )
            } else {
                setText(R.id.item_tv_get_user, context.getString(R.string.click_to_receive))
                setTextColor(R.id.item_tv_get_user, ContextCompat.getColor(context, R.color.white))
                setBackgroundResource(R.id.item_tv_get_user, R.drawable.bg_ff2f6b_radius4)
            }
        }


    }

}
