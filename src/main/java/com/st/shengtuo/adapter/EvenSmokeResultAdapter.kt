/*
 * Shows each opened-box result as a row. The main image and the prop-type tag image are loaded
 * with Glide, the caption becomes the title, and Original, after the currency string, becomes the
 * price. The list starts null and is filled later through the base adapter.
 */
package com.st.shengtuo.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.calvivio.commom.net.bean.BoxOpenResultBean
import com.st.shengtuo.R

class EvenSmokeResultAdapter(
    val layoutId: Int = R.layout.item_even_smoke_result
) :
    BaseQuickAdapter<BoxOpenResultBean.DataBean, BaseViewHolder>(layoutId, null) {
    override fun convert(holder: BaseViewHolder, item: BoxOpenResultBean.DataBean) {
        item.run {
            Glide.with(context).load(MainImage).into(
                holder.getView<ImageView>(R.id.even_result_iv_image)
            )
            Glide.with(context).load(PropTypeImg).into(
                holder.getView<ImageView>(R.id.even_result_iv_tag)
            )
            holder.setText(R.id.even_result_tv_title,Caption)
            // Original is appended as it stands, with no number formatting.
            holder.setText(R.id.even_result_tv_price,context.getString(R.string.yuan)+Original)
        }
    }
}
