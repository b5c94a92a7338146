/*
 * Scales ViewPager pages by their distance from the centre, down to MIN_SCALE at one page width or
 * more away.
 */
package com.st.shengtuo.common

import android.view.View
import androidx.viewpager.widget.ViewPager
import kotlin.math.abs

open class HomePageTransform : ViewPager.PageTransformer {
    override fun transformPage(page: View, position: Float) {
        // scale = max(0.8, 1 - |position|): position 0.1 gives 0.9, 0.25 gives 0.8, and at ±1 or
        // beyond every branch yields 0.8.
        val scale = MIN_SCALE.coerceAtLeast(1 - abs(position))
        if (position <= -1) {
            page.scaleX = MIN_SCALE
            page.scaleY = MIN_SCALE
        } else if (position < 0) {
            page.scaleX = scale
            page.scaleY = scale
        } else if (position >= 0 && position < 1) {
            page.scaleX = scale
            page.scaleY = scale
        } else if (position >= 1) {
            page.scaleX = scale
            page.scaleY = scale
        }
    }

    companion object {
        const val MIN_SCALE = 0.8f
    }
}
