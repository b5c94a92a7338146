/*
 * Lays out up to nine image cells, three to a row. setAdapter rebuilds the children from the
 * adapter's urls and has the adapter load each cell's image. When there are more than nine urls,
 * the ninth cell is wrapped in a frame with a dark "+N" label on top, and its tap goes to
 * extraClicked instead of itemClicked. onMeasure makes every cell the same square from the
 * available width, and onLayout places child i by its index.
 */
package com.st.shengtuo.widget.nine

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

/**
 * Up to nine square images in rows of three. With more than nine, the ninth cell is covered by
 * "+N", the number of images not shown, and a tap on it is an extra-view click.
 */
class NineGridView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : ViewGroup(context, attrs) {

    private val gap = (4 * resources.displayMetrics.density).toInt()

    fun setAdapter(adapter: ImageAdapter) {
        // Removing the old cells first lets a second call replace the grid instead of adding to
        // it.
        removeAllViews()
        val total = adapter.urls.size
        for (position in 0 until minOf(total, MAX)) {
            val image = ImageView(context).apply { scaleType = ImageView.ScaleType.CENTER_CROP }
            adapter.load(image, position)
            // With 12 urls the label reads "+4": 12 - 9 + 1 counts the three images never loaded
            // plus the ninth, which the label covers.
            if (position == MAX - 1 && total > MAX) {
                val cell = FrameLayout(context)
                cell.addView(image)
                cell.addView(TextView(context).apply {
                    text = "+${total - MAX + 1}"
                    gravity = Gravity.CENTER
                    textSize = 20f
                    setTextColor(Color.WHITE)
                    setBackgroundColor(Color.parseColor("#66000000"))
                })
                // The listener sits on the whole frame, so a tap on the covered ninth image is
                // reported as an extra click, not as item 8.
                cell.setOnClickListener { adapter.extraClicked(it) }
                addView(cell)
            } else {
                image.setOnClickListener { adapter.itemClicked(it, position) }
                addView(image)
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = MeasureSpec.getSize(widthMeasureSpec)
        // With a width of 1000, no padding and an 8 px gap: (1000 - 16) / 3 = 328 px per cell.
        val cell = (width - paddingLeft - paddingRight - gap * (COLUMNS - 1)) / COLUMNS
        // Rounds up, so 7 children need 3 rows.
        val rows = (childCount + COLUMNS - 1) / COLUMNS
        // Clamped at 0 for when the padding and gaps leave no room.
        val cellSpec = MeasureSpec.makeMeasureSpec(maxOf(cell, 0), MeasureSpec.EXACTLY)
        for (i in 0 until childCount) getChildAt(i).measure(cellSpec, cellSpec)
        // Three rows of 328 with two 8 px gaps give a height of 1000.
        val height = if (rows == 0) 0 else rows * cell + (rows - 1) * gap
        setMeasuredDimension(width, height + paddingTop + paddingBottom)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            // Child i sits in column i % 3 and row i / 3. Every child was measured to the same
            // cell size, so its own size gives the step.
            val left = paddingLeft + (i % COLUMNS) * (child.measuredWidth + gap)
            val top = paddingTop + (i / COLUMNS) * (child.measuredHeight + gap)
            child.layout(left, top, left + child.measuredWidth, top + child.measuredHeight)
        }
    }

    companion object {
        private const val COLUMNS = 3
        private const val MAX = 9
    }
}
