/*
 * Renders complaint and suggestion records, one row each, with a type icon, the content text and
 * its time.
 */
package com.st.shengtuo.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.calvivio.commom.net.bean.ComplaintsBean
import com.st.shengtuo.R

class FeedbackRecordAdapter(val layoutId: Int = R.layout.item_feedback_record) :
    BaseQuickAdapter<ComplaintsBean.DataBean, BaseViewHolder>(layoutId, null) {

    override fun convert(holder: BaseViewHolder, item: ComplaintsBean.DataBean) {
        item.run {
            // Only a Complainttype of 0 gets the complaint icon; every other value falls through
            // to the suggestion icon.
            if (Complainttype==0){
                holder.setImageResource(R.id.feedback_type,R.mipmap.icon_complaint)
            }else{
                holder.setImageResource(R.id.feedback_type,R.mipmap.icon_suggestion)
            }
            holder.setText(R.id.feedback_tv_title,Content)
            holder.setText(R.id.feedback_tv_time,Time)
        }
    }
}
