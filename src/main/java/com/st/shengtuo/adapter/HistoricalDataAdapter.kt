package com.st.shengtuo.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.calvivio.commom.net.bean.ComplaintQueryBean
import com.st.shengtuo.R

/**
 * One row for each feedback the user sent: its text, time, state and the reply once processed.
 */
class HistoricalDataAdapter(val layoutId: Int = R.layout.item_historical_data) :
    BaseQuickAdapter<ComplaintQueryBean.DataBean.ListBean, BaseViewHolder>(layoutId) {

    override fun convert(holder: BaseViewHolder, item: ComplaintQueryBean.DataBean.ListBean) {
        holder.setText(R.id.item_historical_tv_content, item.content)
        holder.setText(R.id.item_historical_tv_time, item.createTime)
        // Status "0" is waiting for processing; "1" is processed and may carry a reply.
        holder.setText(
            R.id.item_historical_tv_status,
            context.getString(if (item.status == "1") R.string.processed else R.string.to_be_processed)
        )
        holder.setText(R.id.item_historical_tv_result, item.proResult)
        holder.setGone(R.id.item_historical_tv_result, item.status != "1" || item.proResult.isNullOrEmpty())
    }
}
