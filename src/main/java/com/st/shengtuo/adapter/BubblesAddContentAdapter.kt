/*
 * Binds each partner of PartnerListBean to a row with the head image loaded through Glide, the
 * partner's caption, and the introducer's caption after the invite_people label.
 */
package com.st.shengtuo.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.calvivio.commom.net.bean.PartnerListBean
import com.st.shengtuo.R

class BubblesAddContentAdapter(val layoutId: Int = R.layout.item_bubbles_added_content) :
    BaseQuickAdapter<PartnerListBean.DataBean.ListData, BaseViewHolder>(layoutId) {
    override fun convert(holder: BaseViewHolder, item: PartnerListBean.DataBean.ListData) {
        Glide.with(context).load(item.HeadImage).into(holder.getView<ImageView>(R.id.item_bubbles_header))
        holder.setText(R.id.fish_tv_name,item.Caption)
        holder.setText(R.id.fish_tv_invite,context.getString(R.string.invite_people)+item.IntroducerCaption)
        // Cumulative is passed straight to setText, so it shows with no prefix or unit.
        holder.setText(R.id.fish_tv_price,item.Cumulative)
    }

}
