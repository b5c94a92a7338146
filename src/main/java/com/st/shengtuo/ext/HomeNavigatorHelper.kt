/*
 * Builds a CommonNavigator that shows one tab title per entry of the given string array, each
 * inflated from layout_home_page with its text in tv_content. No indicator is supplied. Selection
 * is shown by scaling each title's root view between 0.83 and full size as titles are selected and
 * deselected. Tapping a title moves the given ViewPager to that title's index, so each array
 * position should match a page of that pager.
 */
package com.st.shengtuo.ext

import android.content.Context
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.viewpager.widget.ViewPager

import com.st.shengtuo.R

import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView

fun getHomeNavigator(
    mContext: Context,
    array: Array<String>,
    view_pager: ViewPager
): CommonNavigator {
    var commonNavigator = CommonNavigator(mContext)
    commonNavigator.setAdapter(object : CommonNavigatorAdapter() {
        override fun getCount(): Int {
            // The tab count follows the array, so an empty array produces a navigator with no
            // titles.
            return array.size
        }
        // Returning null supplies no indicator, so the only visual sign of selection is the
        // scaling below.
        override fun getIndicator(context: Context?): IPagerIndicator? {
            return null
        }
        override fun getTitleView(context: Context, index: Int): IPagerTitleView? {
            var simplePagerTitleView = CommonPagerTitleView(context)
            simplePagerTitleView.setContentView(R.layout.layout_home_page)
            var root = simplePagerTitleView.findViewById<RelativeLayout>(R.id.root)
            var tv_content = simplePagerTitleView.findViewById<TextView>(R.id.tv_content)
            simplePagerTitleView.setOnPagerTitleChangeListener(object :
                CommonPagerTitleView.OnPagerTitleChangeListener {
                // onLeave and onEnter do nothing, so the scale switches between 0.83 and 1 instead
                // of following the scroll percentage.
                override fun onLeave(
                    index: Int,
                    totalCount: Int,
                    leavePercent: Float,
                    leftToRight: Boolean
                ) {
                }

                override fun onDeselected(index: Int, totalCount: Int) {
                    // A deselected title shrinks to 83 percent in both axes; for example, a 100 px
                    // wide root draws 83 px wide.
                    root.scaleX = 0.83f
                    root.scaleY = 0.83f
                }

                override fun onSelected(index: Int, totalCount: Int) {
                    root.scaleX = 1f
                    root.scaleY = 1f
                }

                override fun onEnter(
                    index: Int,
                    totalCount: Int,
                    enterPercent: Float,
                    leftToRight: Boolean
                ) {
                }

            })
            // The index always lies in 0 until array.size because getCount returns array.size, so
            // this lookup stays in bounds.
            tv_content.text = array[index]
            // Each listener keeps the index of its own title, so a tap selects the matching
            // ViewPager page.
            simplePagerTitleView.setOnClickListener(View.OnClickListener {
                view_pager.setCurrentItem(index)
            })

            return simplePagerTitleView
        }

    })

    return commonNavigator
}
