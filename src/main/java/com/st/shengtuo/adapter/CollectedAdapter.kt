/*
 * Shows collected goods with a title, the current price, a struck-through original price, points
 * with a fixed unit suffix and a rounded image. Besides binding, convert registers the content
 * area and the tv_delete button as child click views. A child click listener on this adapter then
 * gets taps on either view and can tell them apart by view id.
 */
package com.st.shengtuo.adapter

import android.graphics.Paint
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.SizeUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.calvivio.commom.net.bean.CommodityListBean
import com.st.shengtuo.R

class CollectedAdapter(data: ArrayList<CommodityListBean.CommodityBean>) :
    BaseQuickAdapter<CommodityListBean.CommodityBean, BaseViewHolder>(
        R.layout.item_collect_commodity_list,
        data
    ) {
    override fun convert(holder: BaseViewHolder, item: CommodityListBean.CommodityBean) {
        holder.setText(R.id.tv_commodity_title, item.caption)
        holder.setText(R.id.tv_commodity_true_price, "￥${item.selling}")
        holder.setText(R.id.tv_commodity_expect_price, "￥${item.original}")
        holder.setText(R.id.tv_pointChange, "${item.pointChange}锦鲤分")
        // Assigning paintFlags replaces any flags the view had, leaving only strike-through and
        // anti-aliasing.
        holder.getView<TextView>(R.id.tv_commodity_expect_price).paintFlags =
            Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
        // Corners are 4dp turned into pixels, for example 12 px on a screen of density 3, and a
        // grey color shows while the image loads.
        Glide.with(context)
            .load(item.mainImage)
            .apply(
                RequestOptions.bitmapTransform(RoundedCorners(SizeUtils.dp2px(4f)))
                    .placeholder(R.color.color_333333)
            )
            .into(holder.getView<ImageView>(R.id.iv_commodity))
        addChildClickViewIds(R.id.content)
        addChildClickViewIds(R.id.tv_delete)
        bindViewClickListener(holder, R.id.content)
        bindViewClickListener(holder, R.id.tv_delete)

    }
}
