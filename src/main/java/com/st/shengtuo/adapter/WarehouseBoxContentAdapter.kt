/*
 * Fills warehouse box rows from WarehouseListBean list entries, showing each entry's SKUCaption as
 * the name beside its main image.
 */
package com.st.shengtuo.adapter

import android.widget.ImageView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.calvivio.commom.net.bean.WarehouseListBean
import com.st.shengtuo.R

class WarehouseBoxContentAdapter(val layoutId: Int = R.layout.item_warehouse_box_content) :
    BaseQuickAdapter<WarehouseListBean.DataBean.ListBean, BaseViewHolder>(layoutId) {

    override fun convert(holder: BaseViewHolder, item: WarehouseListBean.DataBean.ListBean) {
        // Glide's into() clears any earlier request on this ImageView, so a recycled row does not
        // receive an older item's image.
        Glide.with(context).load(item.MainImage).into(holder.getView<ImageView>(R.id.item_warehouse_box_icon))
        holder.setText(R.id.item_warehouse_box_name, item.SKUCaption)

    }
}
