/*
 * Binds after-sale order rows: each OrderListBean.ListBean fills one item_refund_after row. Its
 * State chooses the status labels, the amount caption and the amount color, while its OrderItem
 * supplies the product image, title, price, quantity and specifications. Taps on the delete,
 * contact and root views go to whatever child-click listener the caller sets on the adapter.
 */
package com.st.shengtuo.adapter

import android.widget.ImageView

import androidx.core.content.ContextCompat

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.calvivio.commom.net.bean.OrderListBean
import com.st.shengtuo.R

class RefundAfterAdapter(val layoutId: Int = R.layout.item_refund_after) :
    BaseQuickAdapter<OrderListBean.ListBean, BaseViewHolder>(layoutId) {

    init {
        // Registering these ids makes BaseQuickAdapter forward taps on these views to its
        // child-click listener; a view left out of this list reports no child clicks.
        addChildClickViewIds(R.id.item_after_tv_delete, R.id.item_after_tv_contact, R.id.item_after_root)
    }

    override fun convert(holder: BaseViewHolder, item: OrderListBean.ListBean) {
        holder.setText(R.id.item_after_tv_time, item.CreateTime)
        // States 5 and 6 label the row as refund, and 7 and 8 as return_refund. The odd state of
        // each pair shows processing with should_be_refunded in color_ff2f6b, and the even one
        // shows refund_successfully with refunded in color_666666. For example, State 6 with
        // AmountDiscount 12.5 reads as the refunded text followed by ¥12.5. Any other State
        // matches no branch, so these three views are not set during this bind.
        when(item.State){
            5->{
                holder.setText(R.id.item_after_tv_status,context.getString(R.string.refund))
                holder.setText(R.id.item_after_refund_status,context.getString(R.string.processing))
                holder.setText(R.id.item_after_tv_actual_price,context.getString(R.string.should_be_refunded)+"¥"+item.AmountDiscount)
                holder.setTextColor(R.id.item_after_tv_actual_price,ContextCompat.getColor(context,R.color.color_ff2f6b))

            }
            6->{
                holder.setText(R.id.item_after_tv_status,context.getString(R.string.refund))
                holder.setText(R.id.item_after_refund_status,context.getString(R.string.refund_successfully))
                holder.setText(R.id.item_after_tv_actual_price,context.getString(R.string.refunded)+"¥"+item.AmountDiscount)
                holder.setTextColor(R.id.item_after_tv_actual_price,ContextCompat.getColor(context,R.color.color_666666))

            }
            7->{
                holder.setText(R.id.item_after_tv_status,context.getString(R.string.return_refund))
                holder.setText(R.id.item_after_refund_status,context.getString(R.string.processing))
                holder.setText(R.id.item_after_tv_actual_price,context.getString(R.string.should_be_refunded)+"¥"+item.AmountDiscount)
                holder.setTextColor(R.id.item_after_tv_actual_price,ContextCompat.getColor(context,R.color.color_ff2f6b))

            }
            8->{
                holder.setText(R.id.item_after_tv_status,context.getString(R.string.return_refund))
                holder.setText(R.id.item_after_refund_status,context.getString(R.string.refund_successfully))
                holder.setText(R.id.item_after_tv_actual_price,context.getString(R.string.refunded)+"¥"+item.AmountDiscount)
                holder.setTextColor(R.id.item_after_tv_actual_price,ContextCompat.getColor(context,R.color.color_666666))

            }
        }

        // Glide loads the main image asynchronously into the icon view, and the remaining fields
        // all come from the nested OrderItem.
        Glide.with(context).load(item.OrderItem.MainImage).into(holder.getView<ImageView>(R.id.item_after_iv_icon))
        holder.setText(R.id.item_after_tv_title, item.OrderItem.SKUCaption)
        holder.setText(R.id.item_after_tv_price, "¥" + item.OrderItem.Price)
        holder.setText(R.id.item_after_tv_num, "×" + item.OrderItem.Qty)
        holder.setText(R.id.item_after_tv_content, item.OrderItem.Specifications)

    }

}
