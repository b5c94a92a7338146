/*
 * Binds the commodities attached to a community post. Each SkuBean row shows its caption, its
 * selling and original prices prefixed with the yuan string, its points through the koi_points_num
 * format and its main image.
 */
package com.st.shengtuo.adapter.linkage

import android.widget.ImageView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.calvivio.commom.net.bean.DynamicListBean
import com.st.shengtuo.R

/**
 * 社区详情
 */
class CommunityDetailAdapter(val layoutId: Int= R.layout.item_community_detail) :
    BaseQuickAdapter<DynamicListBean.ListBean.SkuBean, BaseViewHolder>(layoutId) {

    override fun convert(holder: BaseViewHolder, item: DynamicListBean.ListBean.SkuBean) {
        holder.setText(R.id.tv_community_title, item.Caption)
        holder.setText(
            R.id.tv_community_true_price,
            context.getString(R.string.yuan) + item.Selling
        )
        holder.setText(
            R.id.tv_community_expect_price,
            context.getString(R.string.yuan) + item.Original
        )
        val pointChange = item.PointChange
        // String.format puts PointChange into koi_points_num using the default locale. The
        // resource's placeholder must match PointChange's type, or formatting throws.
        holder.setText(
            R.id.tv_pointChange,
            String.format(context.getString(R.string.koi_points_num), pointChange)
        )
        Glide.with(context).load(item.MainImage).into(holder.getView<ImageView>(R.id.iv_community))
    }

}
