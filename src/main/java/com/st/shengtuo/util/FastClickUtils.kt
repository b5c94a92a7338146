/*
 * Throttles clicks with one shared last-click timestamp, so an accepted call to either check
 * restarts the window for both, and a rejected call leaves the timestamp unchanged.
 */
package com.st.shengtuo.util

/**
 * 快速点击处理
 */
object FastClickUtils {
    /** 最后点击时间  */
    private var lastClickTime: Long = 0

    /** 正常间隔时间 */
    private const val SHORT_DELAY_TIME = 1000

    /** 正常间隔时间 */
    private const val SHORT_DELAY_THREE_TIME = 3000

    /**
     * 快速点击处理 1秒内不可点击
     */
    fun isQuickClick(): Boolean {
        val time = System.currentTimeMillis()
        return if (time - lastClickTime < SHORT_DELAY_TIME) {
            true
        } else {
            // Only accepted clicks move the timestamp: after one at t, a call at t+800 gives true
            // and one at t+1200 gives false.
            lastClickTime = time
            false
        }
    }

    /**
     * 快速点击处理 3秒内不可点击
     */
    fun isThreeQuickClick(): Boolean {
        val time = System.currentTimeMillis()
        return if (time - lastClickTime < SHORT_DELAY_THREE_TIME) {
            true
        } else {
            lastClickTime = time
            false
        }
    }
}
