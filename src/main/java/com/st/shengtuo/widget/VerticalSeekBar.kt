/*
 * Draws a vertical slider whose value maps linearly onto a track between the top and bottom
 * padding, inset by the thumb radius so the circle never leaves the view. A touch turns the
 * finger's y into a value through progressAt; the progress setter clamps that value to 0..max and
 * redraws, and onDraw turns it back into a y through yOf. In a drag, startChange runs once on
 * down. startChangeing runs with the new value on down and on each move, and stopChange runs with
 * the value where the finger lifted or the gesture was cancelled.
 */
package com.st.shengtuo.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

/**
 * A vertical slider: 0 at the bottom, max at the top. Dragging reports start, each change and the
 * final value to startAndStopListener.
 */
class VerticalSeekBar @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : View(context, attrs) {

    interface StartAndStopListener {
        fun startChange(vs: VerticalSeekBar?)
        fun stopChange(vs: VerticalSeekBar?, p: Int)
        fun startChangeing(vs: VerticalSeekBar?, p: Int)
    }

    var startAndStopListener: StartAndStopListener? = null

    /**
     * Setting max passes progress through its own setter again, so the current value is clamped
     * into the new range: with progress 30, setting max to 20 leaves progress at 20.
     */
    var max: Int = 40
        set(value) {
            field = value
            progress = progress
        }

    var progress: Int = 0
        set(value) {
            field = value.coerceIn(0, max)
            invalidate()
        }

    private val density = resources.displayMetrics.density
    private val thumbRadius = 10 * density
    private val trackPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#CCCCCC")
        strokeWidth = 4 * density
        strokeCap = Paint.Cap.ROUND
    }
    private val progressPaint = Paint(trackPaint).apply { color = Color.parseColor("#272829") }
    private val thumbPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#272829") }

    /**
     * Both track ends are inset by the thumb radius, so a thumb drawn at 0 or at max stays fully
     * inside the view.
     */
    private val trackTop get() = paddingTop + thumbRadius
    private val trackBottom get() = height - paddingBottom - thumbRadius

    /**
     * With trackTop 10, trackBottom 110 and max 40, p = 10 gives 110 - 100 * 10 / 40 = 85, a
     * quarter of the way up.
     */
    private fun yOf(p: Int): Float = trackBottom - (trackBottom - trackTop) * p / max.toFloat()

    private fun progressAt(y: Float): Int {
        val span = trackBottom - trackTop
        // Before layout the height is 0 and span is negative, so a touch then leaves the value
        // unchanged.
        if (span <= 0) return progress
        // A finger above or below the track gives a value outside 0..max, which the progress
        // setter clamps; with the track above, y = 60 gives round(50 / 100 * 40) = 20.
        return Math.round((trackBottom - y) / span * max)
    }

    override fun onDraw(canvas: Canvas) {
        val x = width / 2f
        val y = yOf(progress)
        canvas.drawLine(x, trackTop, x, trackBottom, trackPaint)
        // The dark stroke runs from the thumb down to the bottom, so the filled part grows upward
        // with the value.
        canvas.drawLine(x, y, x, trackBottom, progressPaint)
        canvas.drawCircle(x, y, thumbRadius, thumbPaint)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!isEnabled) return false
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // Keeps a scrolling parent from taking over the gesture once a vertical drag
                // starts here.
                parent?.requestDisallowInterceptTouchEvent(true)
                startAndStopListener?.startChange(this)
                progress = progressAt(event.y)
                startAndStopListener?.startChangeing(this, progress)
            }
            MotionEvent.ACTION_MOVE -> {
                progress = progressAt(event.y)
                startAndStopListener?.startChangeing(this, progress)
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                progress = progressAt(event.y)
                startAndStopListener?.stopChange(this, progress)
            }
        }
        // Returning true for every event, ACTION_DOWN included, keeps the moves and the up of the
        // same gesture coming to this view.
        return true
    }
}
