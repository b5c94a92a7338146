/*
 * Lists users for management, showing each user's name, creation time and avatar.
 */
package com.st.shengtuo.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.calvivio.commom.net.bean.QueryUsersByPUserIdAddBean
import com.st.shengtuo.R

class UserManagementAdapter(val layoutId: Int = R.layout.item_user_management) : BaseQuickAdapter<QueryUsersByPUserIdAddBean.DataBean.ListBean, BaseViewHolder>(layoutId) {


    override fun convert(holder: BaseViewHolder, bean: QueryUsersByPUserIdAddBean.DataBean.ListBean) {
        holder.setText(R.id.item_user_tv_name, bean.userName)
        holder.setText(R.id.item_user_tv_time, bean.createTime)

        // The avatar is fetched by Glide from userHeader using the adapter's context, and the
        // launcher icon fills the ImageView while it loads.
        Glide.with(context)
                .load(bean.userHeader)
                .placeholder(R.mipmap.ic_launcher)
                .into(holder.getView<ImageView>(R.id.item_user_iv_avatar))
    }
}
