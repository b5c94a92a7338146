/*
 * Builds a price-range filter from a TagFlowLayout with six fixed labels. It preselects the tag
 * whose index is given by integral. When a tag is tapped, it passes that tag's label text to the
 * listener.
 */
package com.st.shengtuo.ui.pop

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import com.st.shengtuo.R
import com.st.shengtuo.ext.inflateView
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import com.zhy.view.flowlayout.TagFlowLayout

/**
 * integral must be decimal integer text; toInt throws NumberFormatException for anything else,
 * such as an empty string.
 */
class ScreenPricePopWindow(private val mContext: Context, private val integral: String,
                           private val mOnScreenPriceClickListener: OnScreenPriceClickListener?) : FrameLayout(mContext) {

    interface OnScreenPriceClickListener {
        fun clickLuckyCharm(string: String)
    }

    init {
        initView(mContext)
    }

    private fun initView(context: Context) {
        val screenDateView = LayoutInflater.from(context).inflate(R.layout.pop_screen_price_commodity, this, true)
        val tfl = screenDateView.findViewById<TagFlowLayout>(R.id.tfl)
        val split = arrayOf("全部", "0~5W", "5~15W", "15~30W", "30~50W", "50W以上")
        // The adapter list is built from split in the same order, so a tag position is also an
        // index into split.
        tfl.adapter = object : TagAdapter<String>(split.toList()) {
            override fun getView(parent: FlowLayout?, position: Int, s: String?): View {
                return context.inflateView(R.layout.flow_tag, parent) { holder ->
                    holder.getView<TextView>(R.id.tv_tag).text = s.toString()
                }
            }
        }
        // The listener receives the label itself, not the index. For example, tapping position 2
        // passes "5~15W".
        tfl.setOnTagClickListener { view, position, parent ->
            mOnScreenPriceClickListener?.clickLuckyCharm(split[position])
            false
        }
        // This runs after the adapter is assigned, so the index refers to the labels above. For
        // example, integral "0" selects "全部".
        tfl.adapter.setSelectedList(integral.toInt())
    }
}
