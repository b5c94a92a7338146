/*
 * Renders a list of users with name and avatar, marking the row whose userId equals the id given
 * at construction as selected and every other row as choosable.
 */
package com.st.shengtuo.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.calvivio.commom.net.bean.QueryUsersByPUserIdAddBean
import com.st.shengtuo.R

class SelectUserAdapter(val mUserId: String, val layoutId: Int = R.layout.item_select_user) : BaseQuickAdapter<QueryUsersByPUserIdAddBean.DataBean.ListBean, BaseViewHolder>(layoutId) {


    override fun convert(holder: BaseViewHolder, bean: QueryUsersByPUserIdAddBean.DataBean.ListBean) {
        holder.setText(R.id.item_user_tv_name, bean.userName)
        holder.setText(R.id.item_user_tv_time, bean.userName)

        // Glide loads the avatar from userHeader into the row's ImageView, showing the launcher
        // icon until the image arrives.
        Glide.with(context)
                .load(bean.userHeader)
                .placeholder(R.mipmap.ic_launcher)
                .into(holder.getView<ImageView>(R.id.item_user_iv_avatar))

        // An exact string match on mUserId decides the label and background; setting both in each
        // branch stops a recycled row from keeping the previous user's selected state.
        if (mUserId == bean.userId) {
            holder.setText(R.id.item_tv_select_user, context.getString(R.string.selected))
            holder.setBackgroundResource(R.id.item_tv_select_user, R.drawable.shape_c999999_radius_2)
        } else {
            holder.setText(R.id.item_tv_select_user, context.getString(R.string.choose))
            holder.setBackgroundResource(R.id.item_tv_select_user, R.drawable.shape_c272829_radius_2)
        }
    }
}
