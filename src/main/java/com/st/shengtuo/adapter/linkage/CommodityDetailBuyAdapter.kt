/*
 * Lists a commodity's specification groups for purchase: each SpecificationsSkuBean row shows its
 * title and a TagFlowLayout built from its value strings. Tapping a tag reports the group's row
 * position, the tag's index and this adapter to the listener given at construction, so the caller
 * can act on the choice.
 */
package com.st.shengtuo.adapter.linkage

import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.calvivio.commom.net.bean.SpecificationsSkuBean
import com.st.shengtuo.R
import com.st.shengtuo.ext.inflateView
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import com.zhy.view.flowlayout.TagFlowLayout

class CommodityDetailBuyAdapter(
    data: ArrayList<SpecificationsSkuBean>,
    private val commodityDetailBuySelectListener: CommodityDetailBuySelectListener
) :
    BaseQuickAdapter<SpecificationsSkuBean, BaseViewHolder>(R.layout.item_commodity_detail_buy, data) {

    override fun convert(holder: BaseViewHolder, item: SpecificationsSkuBean) {
        holder.setText(R.id.tv_title, item.title)
        val flaw = holder.getView<TagFlowLayout>(R.id.flaw)
        // The row position is read from the holder when the tag is tapped, not when the row is
        // bound, so it matches the row's current place in the list.
        flaw.setOnTagClickListener { _, position, _ ->
            commodityDetailBuySelectListener.onSelectCommodityDetail(
                holder.layoutPosition,
                position,
                this
            )
            false
        }
        // A new TagAdapter is built from item.value on every bind. Each tag inflates flow_tag and
        // shows its string, and a null string appears as the text null.
        flaw.adapter = object : TagAdapter<String>(item.value) {
            override fun getView(parent: FlowLayout?, position: Int, item: String?): View {
                return inflateView(
                    context,
                    R.layout.flow_tag,
                    parent
                ) {
                    val text = this.getView<TextView>(R.id.tv_tag)
                    text.text = item.toString()

                }

            }

        }
    }

    interface CommodityDetailBuySelectListener {
        fun onSelectCommodityDetail(
            parentPosition: Int,
            position: Int,
            adapter: CommodityDetailBuyAdapter
        )
    }
}
