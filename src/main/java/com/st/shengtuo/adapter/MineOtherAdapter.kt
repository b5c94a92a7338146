/*
 * Binds the entries at the bottom of the mine page, each with its name as text and its icon loaded
 * by Glide. Unlike the other adapters here, the data list is given at construction.
 */
package com.st.shengtuo.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.st.shengtuo.R
import com.st.shengtuo.net.bean.MineOtherBean

/**
 * 我的页面底部item
 * */
class MineOtherAdapter(data: ArrayList<MineOtherBean>) :
    BaseQuickAdapter<MineOtherBean, BaseViewHolder>(R.layout.item_mine_other, data) {
    override fun convert(holder: BaseViewHolder, item: MineOtherBean) {
        item.run {
            holder.setText(R.id.tv_other_title, name)
            Glide.with(context).load(icon)
                .into(holder.getView<ImageView>(R.id.iv_other_image))
        }
    }
}
