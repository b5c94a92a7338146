package com.st.shengtuo.widget

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager

/**
 * A grid that measures all of its children, so a RecyclerView inside a scroll view takes the
 * full height of its rows instead of scrolling by itself.
 */
class FullyGridLayoutManager(
    context: Context, spanCount: Int, orientation: Int, reverseLayout: Boolean
) : GridLayoutManager(context, spanCount, orientation, reverseLayout) {

    override fun isAutoMeasureEnabled(): Boolean = true

    override fun canScrollVertically(): Boolean = false
}
