/*
 * Lists wallet turnover entries. The transaction type chooses the state label and its colour. The
 * createdat value is turned into a Date and formatted by Mytools.getTime, and Amt is shown after
 * the num label.
 */
package com.st.shengtuo.adapter

import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.calvivio.commom.net.bean.WalletTurnoverBean
import com.st.shengtuo.R
import com.st.shengtuo.common.Mytools
import java.util.Date

/**
 * 购买抽盒兑换鱼
 * */
class FishRecordContentAdapter(
    val layoutId: Int = R.layout.item_fish_record_content
) :
    BaseQuickAdapter<WalletTurnoverBean.ListBean, BaseViewHolder>(layoutId, null) {


    override fun convert(holder: BaseViewHolder, item: WalletTurnoverBean.ListBean) {
        item.run {
            // Only the exact string "30" counts as a gold-coin redemption. Any other type, null
            // included, is labelled as a lottery ticket purchase in the other colour.
            if ("30"==TransactionType) {
                holder.setText(R.id.fish_tv_state, context.getString(R.string.redeem_gold_coins))
                holder.setTextColor(R.id.fish_tv_state,ContextCompat.getColor(context,R.color.c26A596))
            } else {
                holder.setText(R.id.fish_tv_state, context.getString(R.string.purchase_lottery_tickets))
                holder.setTextColor(R.id.fish_tv_state,ContextCompat.getColor(context,R.color.color_ff2f6b))
            }
            // The second argument, 2, is passed through to Mytools.getTime to choose the output
            // format.
            holder.setText(R.id.fish_tv_time, Mytools.getTime(Date(createdat), 2))
            holder.setText(R.id.fish_tv_num, context.getString(R.string.num) + Amt)

        }
    }
}
