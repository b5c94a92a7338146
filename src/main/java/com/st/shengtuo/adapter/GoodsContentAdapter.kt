/*
 * Shows each warehouse item with its main image loaded by Glide, its SKU caption as the title, and
 * its specifications as the content line.
 */
package com.st.shengtuo.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.calvivio.commom.net.bean.WarehouseListBean
import com.st.shengtuo.R

class GoodsContentAdapter(
    val layoutId: Int = R.layout.item_goods_content
) :
    BaseQuickAdapter<WarehouseListBean.DataBean.ListBean, BaseViewHolder>(layoutId, null) {

    override fun convert(holder: BaseViewHolder, item: WarehouseListBean.DataBean.ListBean) {
        item.run {
            Glide.with(context).load(MainImage).into(holder.getView<ImageView>(R.id.goods_iv_icon))
            holder.setText(R.id.goods_tv_title,SKUCaption)
            holder.setText(R.id.goods_tv_content,Specifications)
        }
    }
}
