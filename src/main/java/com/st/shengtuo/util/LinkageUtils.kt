/*
 * Scrolls a RecyclerView vertically so that a chosen item lands near the middle of the visible
 * items, working from the first and last visible positions of its LinearLayoutManager.
 */
package com.st.shengtuo.util

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

object LinkageUtils {

    fun moveToMiddle(recyclerView: RecyclerView, position: Int) {
        // 取得當前RecyclerView顯示的第一個部件
        val firstVisiblePosition =
            (recyclerView.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
        // LastVisiblePosition
        val lastVisiblePosition =
            (recyclerView.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
        //計算RecyclerView中被點擊到的項目會在中間的位置
        val middle = (lastVisiblePosition + firstVisiblePosition) / 2
        // 與中間位置的距離
        var i = position - middle
        if (i < 0) { // 取絕對值
            i = -i
        }
        // If the distance is at least the number of attached children, there is no child to
        // measure, so the view jumps straight to the position.
        if (i >= recyclerView.childCount) {
            recyclerView.scrollToPosition(position) // 滾動到所需的位置
        } else {
            // Example: visible items 10 to 20 give a middle of 15, so position 18 gives i = 3 and
            // scrolls by the top of child 3.
            if (position < middle) { //顯示中間項目的位置
                recyclerView.scrollBy(0, -recyclerView.getChildAt(i).top)
            } else { //顯示中間項目的位置
                recyclerView.scrollBy(0, recyclerView.getChildAt(i).top)
            }
        }
    }

}
