package com.st.shengtuo.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.viewpager.widget.ViewPager

/**
 * A ViewPager inside ConsecutiveScrollerLayout: it hands the layout the view of its current page,
 * which scrolls on together with the views above it.
 */
class ConsecutiveViewPager @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : ViewPager(context, attrs), IConsecutiveScroller {

    override fun getScrolledViews(): List<View> = listOf(getCurrentScrollerView())

    /** The child that shows the current page, or the pager itself while there is none. */
    override fun getCurrentScrollerView(): View {
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            val lp = child.layoutParams as LayoutParams
            if (!lp.isDecor && child.left <= scrollX && child.right > scrollX) {
                return child
            }
        }
        return this
    }
}
