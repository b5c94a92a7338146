/*
 * Shows one child category as a label over its cover image, which Glide loads with a center crop
 * and then 4-pixel rounded corners. It fills the grid inside each RightCopyAdapter card.
 */
package com.st.shengtuo.adapter.linkage

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.st.shengtuo.App
import com.st.shengtuo.R
import com.st.shengtuo.net.bean.ClassificationChildBean

class RightCopySmallAdapter(data: ArrayList<ClassificationChildBean>) :
    BaseQuickAdapter<ClassificationChildBean, BaseViewHolder>(R.layout.item_right_small_classification, data) {
    override fun convert(holder: BaseViewHolder, item: ClassificationChildBean) {
        holder.setText(R.id.tv_small, item.showTitle)
        // Cropping runs before rounding, so the corners are cut from the filled image.
        val options = RequestOptions()
            .transforms(CenterCrop(), RoundedCorners(4))
        // Using the application instance ties the request to the app's lifetime rather than this
        // screen's.
        Glide.with(App.instance).load(item.smallCover)
            .apply(options).into(holder.getView<ImageView>(R.id.iv_new_topic_cover))
    }
}
