/*
 * Fills one row per sub-item of a box detail. Glide loads the main image and the prop-type badge
 * into their image views, and the caption and two prices are set as text.
 */
package com.st.shengtuo.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.calvivio.commom.net.bean.BoxDetailBean
import com.st.shengtuo.R

class BoxDetailAdapter(val layoutId: Int = R.layout.item_box_detail) :
    BaseQuickAdapter<BoxDetailBean.DataBean.SubItemsBean, BaseViewHolder>(layoutId) {
    override fun convert(holder: BaseViewHolder, item: BoxDetailBean.DataBean.SubItemsBean) {
        Glide.with(context).load(item.MainImage).into(holder.getView<ImageView>(R.id.item_box_detail_image))
        Glide.with(context).load(item.PropTypeImg).into(holder.getView<ImageView>(R.id.item_box_detail_prop))
        holder.setText(R.id.item_box_detail_title, item.Caption)
        // The original price follows the market reference label directly, and the selling price
        // gets a yuan sign; neither number is formatted.
        holder.setText(R.id.item_box_detail_price_original,context.getString(R.string.market_reference_price)+item.Original)
        holder.setText(R.id.item_box_detail_price_sell,"¥"+item.Selling)
    }

}
