/*
 * Binds each discount entry of a box list into a row. It loads the entry's image and shows a real
 * price worked out from the adapter's selling value. It also shows a struck-through original
 * price, unless disc is "1". Because selling is a var read on every bind, changing it affects only
 * rows bound after the change. The gold line depends on the logged-in user's info from
 * UserManager.
 */
package com.st.shengtuo.adapter

import android.graphics.Paint
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.calvivio.commom.commom.user.UserManager
import com.calvivio.commom.net.bean.BoxListBean
import com.st.shengtuo.R
import com.st.shengtuo.common.Mytools

class EvenSmokeAdapter(
    var selling:String,
    val layoutId: Int = R.layout.item_even_smoke
) :
    BaseQuickAdapter<BoxListBean.ListBean.DiscountsBean, BaseViewHolder>(layoutId, null) {
    override fun convert(holder: BaseViewHolder, item: BoxListBean.ListBean.DiscountsBean) {
        item.run {
            Glide.with(context)
                .load(image)
                .into(holder.getView<ImageView>(R.id.even_iv_bg))
            // itemSell comes from Mytools.doubleMul on selling and key, and it feeds both the
            // original price text and the real price.
            val itemSell=Mytools.doubleMul(selling,key);
            holder.getView<TextView>(R.id.item_even_tv_original_price).run {
                // A disc of exactly "1" hides the original price, so only the real price is shown.
                if (disc=="1"){
                    this.visibility=View.GONE
                }else{
                    this.visibility=View.VISIBLE
                    // Assigning flags replaces every paint flag, anti-aliasing included, so
                    // isAntiAlias is set again right after.
                    this.paint.apply {
                        flags = Paint.STRIKE_THRU_TEXT_FLAG
                        isAntiAlias=true
                    }
                    this.text=this@EvenSmokeAdapter.context.getString(R.string.yuan)+Mytools.leaveNf(itemSell)
                }
            }
            // The real price is Mytools.floatMul of itemSell and disc, prefixed with the currency
            // string.
            holder.setText(R.id.item_even_tv_real_price,context.getString(R.string.yuan)+Mytools.floatMul(itemSell,disc))

            // The gold text is set only when both the user info and its data are non-null;
            // otherwise the view keeps whatever text it already had.
            UserManager.getUserAllInfo()?.run {
                data?.run {
                    holder.setText(R.id.item_even_tv_gold,String.format(
                        context.getString(
                            R.string.can_get_golds
                        ),Mytools.doubleMul(FishBubbleProportion,selling)
                    ))
                }
            }
        }
    }
}
