/*
 * Renders commodity cards from CommodityListBean.CommodityBean entries. Each card shows the
 * caption, the selling price, the original price struck through, the points followed by 锦鲤分, and a
 * main image with rounded corners.
 */
package com.st.shengtuo.adapter.linkage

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

class CommodityListAdapter(data: ArrayList<CommodityListBean.CommodityBean>) :
    BaseQuickAdapter<CommodityListBean.CommodityBean, BaseViewHolder>(
        R.layout.item_commodity_list,
        data
    ) {


    override fun convert(holder: BaseViewHolder, item: CommodityListBean.CommodityBean) {

        holder.setText(R.id.tv_commodity_title, item.caption)
        // Both prices use the fullwidth ￥ sign followed by the value's toString, so a selling
        // value of 9.9 reads ￥9.9.
        holder.setText(R.id.tv_commodity_true_price, "￥" + item.selling.toString())
        holder.setText(R.id.tv_commodity_expect_price, "￥" + item.original.toString())
        holder.setText(R.id.tv_pointChange, item.pointChange.toString() + "锦鲤分")
        // Assigning paintFlags replaces every flag the view had, so anti-aliasing must be set here
        // along with the strike-through.
        holder.getView<TextView>(R.id.tv_commodity_expect_price).paintFlags =
            Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
        // The corner radius is 4dp converted to pixels, which is about 12px on a density-3 screen.
        // The color_333333 placeholder fills the view until the image arrives.
        Glide.with(context).load(item.mainImage).apply(
            RequestOptions.bitmapTransform(RoundedCorners(SizeUtils.dp2px(4f)))
                .placeholder(R.color.color_333333)
        ).into(holder.getView<ImageView>(R.id.iv_commodity))

    }


}
