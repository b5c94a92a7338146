/*
 * Shows each box of BoxListBean as a list row with name, selling price and icon, and Glide loads
 * the icon from MainImage.
 */
package com.st.shengtuo.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.calvivio.commom.net.bean.BoxListBean
import com.st.shengtuo.R

class BoxListAdapter(val layoutId: Int = R.layout.item_box_list) :
    BaseQuickAdapter<BoxListBean.ListBean, BaseViewHolder>(layoutId) {
    override fun convert(holder: BaseViewHolder, item: BoxListBean.ListBean) {
        holder.setText(R.id.item_box_list_name, item.Caption.toString())
        // toString turns a null price into the text "null" instead of leaving the view empty.
        holder.setText(R.id.item_box_list_price, item.Selling.toString())
        Glide.with(context).load(item.MainImage).into(holder.getView<ImageView>(R.id.item_box_list_icon))

    }
}
