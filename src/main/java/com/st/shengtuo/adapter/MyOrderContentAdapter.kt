/*
 * Fills one order-list row from an OrderListBean.ListBean. Every action button and the delete
 * control are first hidden, and then the order's State (0 to 4) decides the status text, the
 * colour of the status and paid-amount text, and which action buttons appear with which labels.
 * Price, freight, image and line-item fields are filled last, the same way for every state. The
 * buttons are only relabelled here; their clicks are handled outside this adapter.
 */
package com.st.shengtuo.adapter

import android.widget.ImageView
import androidx.annotation.LayoutRes
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.calvivio.commom.net.bean.OrderListBean
import com.st.shengtuo.R

class MyOrderContentAdapter(@LayoutRes val layoutId: Int = R.layout.item_my_order_content) :
    BaseQuickAdapter<OrderListBean.ListBean, BaseViewHolder>(layoutId) {
    /**
     * Rows are recycled, so visibility has to be reset on every bind. Otherwise a button shown for
     * a previous order would stay visible on the new one.
     */
    override fun convert(holder: BaseViewHolder, item: OrderListBean.ListBean) {
        with(holder) {
            setText(R.id.list_tv_time, item.CreateTime)
            // All four action buttons and the delete control start GONE. Each State branch below
            // turns back on only the ones it needs. A State outside 0 to 4 matches no branch: the
            // row then shows no buttons and keeps whatever status text and colours the view
            // already had.
            setGone(R.id.item_order_tv_one, true)
            setGone(R.id.item_order_tv_two, true)
            setGone(R.id.item_order_tv_three, true)
            setGone(R.id.item_order_tv_four, true)
            setGone(R.id.list_tv_delete, true)
            // Each branch also colours list_tv_actual_price. Its text is set further down, after
            // this block, but setting the colour and the text does not depend on their order.
            when (item.State) {
                0 -> {
                    //待付款
                    setText(R.id.list_tv_status, context.getString(R.string.waiting_for_buyers_payment))
                    setTextColor(R.id.list_tv_status, ContextCompat.getColor(context, R.color.cFF2F6B))
                    setTextColor(
                        R.id.list_tv_actual_price,
                        ContextCompat.getColor(context, R.color.cFF2F6B)
                    )
                    // setVisible(true) switches these views from GONE back to VISIBLE, which
                    // undoes the reset above. State 0 uses buttons two, three and four, and leaves
                    // button one hidden.
                    setVisible(R.id.item_order_tv_two, true)
                    setVisible(R.id.item_order_tv_three, true)
                    setVisible(R.id.item_order_tv_four, true)
                    setText(R.id.item_order_tv_two, context.getString(R.string.cancel_order))
                    setText(R.id.item_order_tv_three, context.getString(R.string.revise_address))
                    setText(R.id.item_order_tv_four, context.getString(R.string.to_pay))

                }
                1 -> {
                    //待发货
                    setText(R.id.list_tv_status, context.getString(R.string.wait_delivery))
                    setTextColor(R.id.list_tv_status, ContextCompat.getColor(context, R.color.cFF2F6B))
                    setTextColor(
                        R.id.list_tv_actual_price,
                        ContextCompat.getColor(context, R.color.cFF2F6B)
                    )
                    // State 1 shows only the first button.
                    setVisible(R.id.item_order_tv_one, true)
                    setText(R.id.item_order_tv_one, context.getString(R.string.remind_the_shipment))
                }
                2 -> {
                    setText(R.id.list_tv_status, context.getString(R.string.take_delivery))
                    setTextColor(R.id.list_tv_status, ContextCompat.getColor(context, R.color.cFF2F6B))
                    setTextColor(
                        R.id.list_tv_actual_price,
                        ContextCompat.getColor(context, R.color.cFF2F6B)
                    )
                    // State 2 uses the status colour of states 0 and 1, and shows buttons three
                    // and four.
                    setVisible(R.id.item_order_tv_three, true)
                    setVisible(R.id.item_order_tv_four, true)
                    setText(R.id.item_order_tv_three, context.getString(R.string.contact_the_merchant))
                    setText(
                        R.id.item_order_tv_four,
                        context.getString(R.string.confirm_the_receipt_of_goods)
                    )
                }
                3 -> {
                    //已完成
                    setText(R.id.list_tv_status, context.getString(R.string.order_completed))
                    setTextColor(R.id.list_tv_status, ContextCompat.getColor(context, R.color.c333333))
                    setTextColor(
                        R.id.list_tv_actual_price,
                        ContextCompat.getColor(context, R.color.c333333)
                    )
                    setVisible(R.id.item_order_tv_three, true)
                    setText(R.id.item_order_tv_three, context.getString(R.string.one_more_order))
                    // Only states 3 and 4 reveal the delete control. Both also reuse button three
                    // with the same one_more_order label.
                    setVisible(R.id.list_tv_delete, true)
                }
                4 -> {
                    //已关闭
                    setText(R.id.list_tv_status, context.getString(R.string.order_closed))
                    setTextColor(
                        R.id.list_tv_status,
                        ContextCompat.getColor(context, R.color.color_666666)
                    )
                    setTextColor(
                        R.id.list_tv_actual_price,
                        ContextCompat.getColor(context, R.color.color_666666)
                    )
                    setVisible(R.id.item_order_tv_three, true)
                    setVisible(R.id.list_tv_delete, true)
                    setText(R.id.item_order_tv_three, context.getString(R.string.one_more_order))
                }
            }
            // The image is reloaded through Glide on every bind, so a recycled ImageView gets this
            // order's MainImage.
            Glide.with(context).load(item.OrderItem.MainImage).into(getView<ImageView>(R.id.list_iv_icon))
            setText(
                R.id.list_tv_shipping,
                if (item.Freight == 0) context.getString(R.string.free_shipping) else "¥${item.Freight}"
            )
            // AmountFinal is put into the placeholder of the total_price2 format string. The paid
            // line below joins the real_payment label to AmountDiscount.
            val format = String.format(context.getString(R.string.total_price2), item.AmountFinal)
            setText(R.id.list_tv_all_price, format)
            setText(
                R.id.list_tv_actual_price,
                context.getString(R.string.real_payment) + "¥${item.AmountDiscount}"
            )
            // Only the single OrderItem on the entry is shown: its caption, unit price, quantity
            // (for example "×2") and specifications.
            setText(R.id.list_tv_title, item.OrderItem.SKUCaption)
            setText(R.id.list_tv_price, "¥${item.OrderItem.Price}")
            setText(R.id.list_tv_num, "×${item.OrderItem.Qty}")
            setText(R.id.list_tv_content, item.OrderItem.Specifications)
        }
    }
}
