/*
 * Shows each market navigation entry as an icon and a title.
 */
package com.st.shengtuo.adapter

import android.net.Uri
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.calvivio.commom.net.bean.MarketBean
import com.st.shengtuo.R

class CommodityClassificationAdapter(data: ArrayList<MarketBean.MarketDetailBean.NavigationDTO>) :
    BaseQuickAdapter<MarketBean.MarketDetailBean.NavigationDTO,
            BaseViewHolder>(R.layout.item_classification, data) {

    override fun convert(holder: BaseViewHolder, item: MarketBean.MarketDetailBean.NavigationDTO) {
        Glide.with(context)
            .load(
                if (item.title == "更多") {
                    R.mipmap.icon_more_classification
                } else {
                    Uri.parse(item.img)
                }
            )
            .apply(
                RequestOptions.placeholderOf(R.mipmap.icon_temp_avatar)
            )
            .into(holder.getView<ImageView>(R.id.iv_classification))
        holder.setText(R.id.tv_classification_title, item.title)
    }

}
