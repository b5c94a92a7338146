/*
 * Binds commodity items to the same item_commodity card and fields as the commodity list: title,
 * selling price, struck-through original price, and points with a fixed unit suffix. Glide loads a
 * rounded image over a grey placeholder. No child click views are registered here.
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

class EmptyCollectAdapter(data: ArrayList<CommodityListBean.CommodityBean>) :
    BaseQuickAdapter<CommodityListBean.CommodityBean, BaseViewHolder>(
        R.layout.item_commodity, data
    ) {
    override fun convert(holder: BaseViewHolder, item: CommodityListBean.CommodityBean) {
        holder.setText(R.id.tv_commodity_title, item.caption)
        holder.setText(R.id.tv_commodity_true_price, "￥${item.selling}")
        // tv_original gets the original price with a yuan sign, and the next statement strikes it
        // through while dropping any other paint flags.
        holder.setText(R.id.tv_original, "￥${item.original}")
        holder.setText(R.id.tv_pointChange, "${item.pointChange}锦鲤分")
        holder.getView<TextView>(R.id.tv_original).paintFlags =
            Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
        // Corner radius is 4dp in pixels, for example 12 px at density 3, with a grey color shown
        // until the image arrives.
        Glide.with(context)
            .load(item.mainImage)
            .apply(
                RequestOptions.bitmapTransform(RoundedCorners(SizeUtils.dp2px(4f)))
                    .placeholder(R.color.color_333333)
            )
            .into(holder.getView<ImageView>(R.id.iv_commodity))

    }
}
