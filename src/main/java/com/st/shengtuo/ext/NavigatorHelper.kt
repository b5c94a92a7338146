/*
 * Builds a MagicIndicator tab strip tied to a ViewPager, with one colour-transition title for each
 * string in the array and a fixed-size line indicator. Tapping a title moves the pager, but
 * nothing here listens to page scrolls.
 */
package com.st.shengtuo.ext

import android.content.Context

import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager

import com.blankj.utilcode.util.SizeUtils
import com.st.shengtuo.R

import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView

/**
 * float is the horizontal padding in dp on each side of a title; for example, 10f becomes
 * SizeUtils.dp2px(10f), about 30 px at density 3.
 */
fun getNavigator(mContext: Context, array: Array<String>, view_pager: ViewPager,float: Float): CommonNavigator {
    val commonNavigator = CommonNavigator(mContext)
    commonNavigator.adapter = object : CommonNavigatorAdapter() {
        override fun getTitleView(context: Context, index: Int): IPagerTitleView {
            val simplePagerTitleView = ColorTransitionPagerTitleView(context)
            simplePagerTitleView.normalColor = ContextCompat.getColor(mContext,R.color.color_666666)
            simplePagerTitleView.selectedColor = ContextCompat.getColor(mContext, R.color.c333333)
            simplePagerTitleView.text = array[index]
            simplePagerTitleView.setPadding(SizeUtils.dp2px(float), 0, SizeUtils.dp2px(float),0)
            // Each listener captures its own index, so tapping the third title sets currentItem to
            // 2.
            simplePagerTitleView.setOnClickListener { view_pager.currentItem = index }
            return simplePagerTitleView
        }

        // Titles are requested only for indices below this count, so array[index] stays in bounds,
        // and an empty array shows no titles.
        override fun getCount(): Int {
            return array.size
        }

        override fun getIndicator(context: Context): IPagerIndicator {
            val indicator = LinePagerIndicator(context)
            // MODE_EXACTLY makes the line use the fixed 30 dp width set below rather than the
            // title's width.
            indicator.mode = LinePagerIndicator.MODE_EXACTLY
            indicator.setColors(ContextCompat.getColor(mContext, R.color.c272829))
            indicator.setLineWidth(SizeUtils.dp2px(30f).toFloat())
            indicator.setLineHeight(SizeUtils.dp2px(3f).toFloat())
            return indicator
        }
    }
    return commonNavigator

}
