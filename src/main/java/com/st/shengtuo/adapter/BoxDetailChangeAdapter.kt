/*
 * Binds each BoxListBean list item to a compact row that shows only the item's main image, loaded
 * through Glide, and its caption; the item's price fields are not used here.
 */
package com.st.shengtuo.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.calvivio.commom.net.bean.BoxListBean
import com.st.shengtuo.R

class BoxDetailChangeAdapter(val layoutId: Int = R.layout.item_box_detail_change) :
    BaseQuickAdapter<BoxListBean.ListBean, BaseViewHolder>(layoutId) {
    override fun convert(holder: BaseViewHolder, item: BoxListBean.ListBean) {
        Glide.with(context).load(item.MainImage).into(holder.getView<ImageView>(R.id.item_change_image))
        holder.setText(R.id.item_change_name, item.Caption)
    }
}
