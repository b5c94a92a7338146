/*
 * Builds a three-option sort menu from a layout and keeps at most one option selected. It marks
 * the starting option from the comp code, then forwards each tap to the optional listener. Every
 * click handler flips its own option and clears the other two before the callback runs.
 */
package com.st.shengtuo.ui.pop

import android.content.Context
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.LinearLayout

import com.st.shengtuo.R

/**
 * comp picks the starting option. "0" is comprehensive, "1" is score and "2" is new products. Any
 * other string leaves all three unselected.
 */
class ScreenMenuPopWindow(private val mContext: Context, private var comp: String,
                          private val mOnScreenMenuClickListener: OnScreenMenuClickListener?) : FrameLayout(mContext) {

    interface OnScreenMenuClickListener {
        fun clickComprehensive()
        fun clickScore()
        fun clickNewProducts()
    }

    init {
        initView(mContext)
    }

    private fun initView(context: Context) {
        // With attachToRoot true, the inflated views become children of this FrameLayout, so the
        // findViewById lookups below search them.
        val screenDateView = LayoutInflater.from(context).inflate(R.layout.pop_screen_menu_commodity, this, true)
        val comprehensive = screenDateView.findViewById<LinearLayout>(R.id.ll_comprehensive)
        val score = screenDateView.findViewById<LinearLayout>(R.id.ll_score)
        val newProducts = screenDateView.findViewById<LinearLayout>(R.id.ll_new_products)
        // For example, comp "1" selects only the score option. A later tap on comprehensive then
        // sets comprehensive to selected and clears score.
        when(comp) {
            "0" -> {
                comprehensive.isSelected = true
                score.isSelected = false
                newProducts.isSelected = false
            }
            "1" -> {
                comprehensive.isSelected = false
                score.isSelected = true
                newProducts.isSelected = false
            }
            "2" -> {
                comprehensive.isSelected = false
                score.isSelected = false
                newProducts.isSelected = true
            }
            else -> {
                comprehensive.isSelected = false
                score.isSelected = false
                newProducts.isSelected = false
            }
        }
        comprehensive.setOnClickListener {
            // This line flips the option rather than forcing it on. A second tap on the selected
            // option therefore leaves nothing selected, yet clickComprehensive still fires. The
            // callback takes no argument, so it cannot tell the two cases apart.
            comprehensive.isSelected = !comprehensive.isSelected
            score.isSelected = false
            newProducts.isSelected = false
            mOnScreenMenuClickListener?.clickComprehensive()
        }
        score.setOnClickListener {
            score.isSelected = !score.isSelected
            comprehensive.isSelected = false
            newProducts.isSelected = false
            mOnScreenMenuClickListener?.clickScore()
        }
        newProducts.setOnClickListener {
            newProducts.isSelected = !newProducts.isSelected
            comprehensive.isSelected = false
            score.isSelected = false
            mOnScreenMenuClickListener?.clickNewProducts()
        }
    }
}
