/*
 * Lists classification names and colors each row from the bean's isSelected flag: color_ff2f6b for
 * a selected entry and color_333333 for the rest.
 */
package com.st.shengtuo.adapter.linkage

import android.util.Log

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.st.shengtuo.R
import com.st.shengtuo.net.bean.ClassificationBean

class LeftCopyAdapter(data: ArrayList<ClassificationBean>) :
    BaseQuickAdapter<ClassificationBean, BaseViewHolder>(R.layout.item_classification_left, data) {

    override fun convert(holder: BaseViewHolder, item: ClassificationBean) {
        holder.setText(R.id.tv_type, item.name)
        // The selection flag is logged at error level on every bind.
        Log.e("11111",item.isSelected.toString())
        // Both branches set a color, so a recycled row never keeps the previous item's highlight.
        if (item.isSelected) {
            holder.setTextColor(R.id.tv_type,context.getResources().getColor(R.color.color_ff2f6b))
        } else {
            holder.setTextColor(R.id.tv_type,context.getResources().getColor(R.color.color_333333))
        }
    }

}
