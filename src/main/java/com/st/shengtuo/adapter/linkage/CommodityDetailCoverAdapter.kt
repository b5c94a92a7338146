/*
 * Shows a commodity's cover images from the IntroImgDTO entries passed at construction, with Glide
 * loading each entry's url into its row's iv_classification_cover view.
 */
package com.st.shengtuo.adapter.linkage

import android.widget.ImageView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.calvivio.commom.net.bean.IntroImgDTO
import com.st.shengtuo.R

class CommodityDetailCoverAdapter(data: ArrayList<IntroImgDTO>) :
    BaseQuickAdapter<IntroImgDTO, BaseViewHolder>(R.layout.item_commodity_detail_cover, data) {

    override fun convert(holder: BaseViewHolder, item: IntroImgDTO) {
        Glide.with(context).load(item.url)
            .into(holder.getView<ImageView>(R.id.iv_classification_cover))
    }

}
