package com.st.shengtuo.adapter.linkage

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.calvivio.commom.net.bean.DynamicListBean
import com.st.shengtuo.R

/**
 * The community feed: author, text, first picture and likes of each post. The like icon
 * (iv_like) is a child click; a change passed as a payload redraws only the likes.
 */
class CommunityChildAdapter(val layoutId: Int = R.layout.item_community_child) :
    BaseQuickAdapter<DynamicListBean.ListBean, BaseViewHolder>(layoutId) {

    override fun convert(holder: BaseViewHolder, item: DynamicListBean.ListBean) {
        Glide.with(context).load(item.HeadImage).into(holder.getView<ImageView>(R.id.item_community_iv_head))
        holder.setText(R.id.item_community_tv_name, item.NickName)
        holder.setText(R.id.item_community_tv_content, item.Content)
        // The cover is the first of the comma-separated AllUrl.
        val cover = item.AllUrl?.split(",")?.firstOrNull { it.isNotEmpty() }
        holder.setGone(R.id.item_community_iv_cover, cover == null)
        Glide.with(context).load(cover).into(holder.getView<ImageView>(R.id.item_community_iv_cover))
        bindLike(holder, item)
    }

    override fun convert(holder: BaseViewHolder, item: DynamicListBean.ListBean, payloads: List<Any>) {
        bindLike(holder, item)
    }

    private fun bindLike(holder: BaseViewHolder, item: DynamicListBean.ListBean) {
        holder.setImageResource(
            R.id.iv_like,
            if (item.IsGiveLike == 1) android.R.drawable.btn_star_big_on else android.R.drawable.btn_star_big_off
        )
        holder.setText(R.id.item_community_tv_like, item.GiveLike.toString())
    }
}
