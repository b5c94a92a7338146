/*
 * Lists country entries from a code query, one row per entry, using a row layout that the
 * constructor can override.
 */
package com.st.shengtuo.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.calvivio.commom.net.bean.QueryCodeListBean
import com.st.shengtuo.R

class CountryAdapter(layoutId: Int = R.layout.item_country) :
    BaseQuickAdapter<QueryCodeListBean.DataBean.ListBean, BaseViewHolder>(layoutId) {
    override fun convert(helper: BaseViewHolder, item: QueryCodeListBean.DataBean.ListBean) {
        // Shows the name and the code in one text, joined by a full-width colon.
        helper.setText(R.id.country_tv_name, item.name + "：" + item.code)
    }
}
