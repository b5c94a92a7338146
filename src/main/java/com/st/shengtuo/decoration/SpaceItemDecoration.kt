package com.st.shengtuo.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * spacePx between neighbouring items: between the columns and rows of a grid, between the rows
 * of a list. The outer edges get none.
 */
class SpaceItemDecoration(private val spacePx: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) return
        val spanCount = (parent.layoutManager as? GridLayoutManager)?.spanCount ?: 1
        val column = position % spanCount
        outRect.left = column * spacePx / spanCount
        outRect.right = spacePx - (column + 1) * spacePx / spanCount
        outRect.top = if (position >= spanCount) spacePx else 0
    }
}
