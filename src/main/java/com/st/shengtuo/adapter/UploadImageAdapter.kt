/*
 * Displays image sources as thumbnails: Glide loads each String item into the upload_iv_image view
 * of an item_suggestion_upload row.
 */
package com.st.shengtuo.adapter

import android.widget.ImageView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.st.shengtuo.R

class UploadImageAdapter(val layoutId: Int = R.layout.item_suggestion_upload) :
    BaseQuickAdapter<String, BaseViewHolder>(layoutId) {
    override fun convert(holder: BaseViewHolder, item: String) {
        Glide.with(context).load(item).into(holder.getView<ImageView>(R.id.upload_iv_image))
    }

}
