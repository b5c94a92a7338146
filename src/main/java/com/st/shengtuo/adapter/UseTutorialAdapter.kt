/*
 * Shows each tutorial entry from a product query as a row holding its title and its name, with no
 * other logic or state.
 */
package com.st.shengtuo.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.calvivio.commom.net.bean.ProductQueryBean
import com.st.shengtuo.R

class UseTutorialAdapter(val layoutId: Int = R.layout.item_use_tutorial) : BaseQuickAdapter<ProductQueryBean.DataBean.ListBean, BaseViewHolder>(layoutId) {


    override fun convert(holder: BaseViewHolder, bean: ProductQueryBean.DataBean.ListBean) {
        holder.setText(R.id.item_tutorial_tv_title, bean.title)
        holder.setText(R.id.item_tutorial_tv_name, bean.name)
    }
}
