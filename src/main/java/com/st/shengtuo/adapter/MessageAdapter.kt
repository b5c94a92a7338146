/*
 * Renders notice messages with their caption and a formatted time, and styles each row as read or
 * unread from its status.
 */
package com.st.shengtuo.adapter

import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.calvivio.commom.net.bean.UpdateNoticeBean
import com.st.shengtuo.R
import com.st.shengtuo.common.Mytools
import java.util.Date

/**
 * 消息
 */
class MessageAdapter(val layoutId:Int= R.layout.item_message) : BaseQuickAdapter<UpdateNoticeBean.ListBean, BaseViewHolder>(layoutId) {

    override fun convert(helper: BaseViewHolder, item: UpdateNoticeBean.ListBean) {
        helper.setText(R.id.item_message_tv_content,item.Caption)
        // createdat is read as epoch milliseconds for Date and then formatted by Mytools.getTime.
        helper.setText(R.id.item_message_tv_time, Mytools.getTime(Date(item.createdat),2))
        // Only Status 0 counts as unread, giving black text and the unread speaker icon. Any other
        // value gets gray text and the read icon.
        if (item.Status==0){//未读
            helper.setTextColor(R.id.item_message_tv_content,ContextCompat.getColor(context,R.color.black))
            helper.setTextColor(R.id.item_message_tv_time,ContextCompat.getColor(context,R.color.black))
            helper.setBackgroundResource(R.id.item_message_iv_speaker,R.mipmap.icon_message_unread)
        }else{//已读
            helper.setTextColor(R.id.item_message_tv_content,ContextCompat.getColor(context,R.color.color_999999))
            helper.setTextColor(R.id.item_message_tv_time,ContextCompat.getColor(context,R.color.color_999999))
            helper.setBackgroundResource(R.id.item_message_iv_speaker,R.mipmap.icon_message_read)
        }
    }
}
