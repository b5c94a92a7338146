/*
 * Both animations drive layoutParams.height through one helper that requests a layout on each
 * frame. At the end they restore WRAP_CONTENT so the view sizes itself again. expand measures the
 * view first to learn its end height.
 */
package com.st.shengtuo.util

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.view.View
import android.view.ViewGroup

/**
 * Height animations that open and close a view.
 */
object AnimUtil {

    private const val DURATION = 300L

    /** Shows the view and grows it from 0 to its measured height. */
    fun expand(view: View) {
        // Measures at the parent's width when it is known, so wrapped text gets its real height;
        // before the parent is laid out, the width is left unspecified.
        val width = (view.parent as? View)?.width ?: 0
        view.measure(
            if (width > 0) View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY)
            else View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        val target = view.measuredHeight
        // Set to 0 before the view becomes visible, so it never shows at full height for a frame.
        view.layoutParams.height = 0
        view.visibility = View.VISIBLE
        animate(view, 0, target) {
            view.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            view.requestLayout()
        }
    }

    /** Shrinks the view from its height to 0, then hides it. */
    fun collapse(view: View) {
        // Starts from the laid-out height; a view not yet laid out has height 0 and just hides.
        animate(view, view.height, 0) {
            view.visibility = View.GONE
            view.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        }
    }

    private fun animate(view: View, from: Int, to: Int, end: () -> Unit) {
        ValueAnimator.ofInt(from, to).apply {
            duration = DURATION
            addUpdateListener {
                view.layoutParams.height = it.animatedValue as Int
                view.requestLayout()
            }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    end()
                }
            })
            start()
        }
    }
}
