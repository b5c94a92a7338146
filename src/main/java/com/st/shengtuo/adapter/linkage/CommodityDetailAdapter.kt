/*
 * Shows the image sources passed at construction, one item_commodity_detail row per string, with
 * Glide loading each one into iv_classification.
 */
package com.st.shengtuo.adapter.linkage

import android.widget.ImageView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.st.shengtuo.R

class CommodityDetailAdapter(data: ArrayList<String>) :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_commodity_detail, data) {

    override fun convert(holder: BaseViewHolder, item: String) {
        Glide.with(context).load(item).into(holder.getView<ImageView>(R.id.iv_classification))
    }

}
