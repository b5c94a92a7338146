/*
 * Binds each money record of MoneyRecordListBean to one bill row: the order number and time lines
 * are each built by putting a string resource directly before the value, and the amount is shown
 * as plain text. A type label is chosen from the record's cur code and a title from its type code.
 * Only convert is overridden; BaseQuickAdapter inflates the layout given by layoutId and calls
 * convert for each row it shows.
 */
package com.st.shengtuo.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.calvivio.commom.net.bean.MoneyRecordListBean
import com.st.shengtuo.R

class BillContentAdapter(val layoutId: Int = R.layout.item_bill_content) :
    BaseQuickAdapter<MoneyRecordListBean.ListBean, BaseViewHolder>(layoutId) {
    override fun convert(holder: BaseViewHolder, item: MoneyRecordListBean.ListBean) {
        holder.setText(R.id.item_bill_id, context.getString(R.string.order_number) + item.id)
        holder.setText(R.id.item_bill_time, context.getString(R.string.time) + item.createdat)
        holder.setText(R.id.item_bill_price, item.Amt.toString())
        // Each of the four listed codes picks its own label; any other value, null included, falls
        // through to the cash label.
        when (item.cur) {
            "USD" -> {
                holder.setText(R.id.item_bill_type, context.getString(R.string.fish_bubbles))
            }
            "GBP" -> {
                holder.setText(R.id.item_bill_type, context.getString(R.string.integral))
            }
            "CNY" -> {
                holder.setText(R.id.item_bill_type, context.getString(R.string.coupon))
            }
            "EUR" -> {
                holder.setText(R.id.item_bill_type, context.getString(R.string.lottery_ticket))
            }
            else -> {
                holder.setText(R.id.item_bill_type, context.getString(R.string.cash))
            }
        }
        // Type codes are compared as strings, so for example "31" selects cash_in, while any code
        // not listed here shows cash_out.
        when (item.type) {
            "6" -> {
                holder.setText(R.id.item_bill_title, context.getString(R.string.give_gift))
            }
            "4" -> {
                holder.setText(R.id.item_bill_title, context.getString(R.string.recharge))
            }
            "24" -> {
                holder.setText(R.id.item_bill_title, context.getString(R.string.consumption))
            }
            "31" -> {
                holder.setText(R.id.item_bill_title, context.getString(R.string.cash_in))
            }
            else -> {
                holder.setText(R.id.item_bill_title, context.getString(R.string.cash_out))
            }
        }
    }
}
