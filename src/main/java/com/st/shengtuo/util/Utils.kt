/*
 * Thin wrappers over the utilcode library's toast and soft-keyboard helpers.
 */
package com.st.shengtuo.util

import android.app.Activity
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.ToastUtils

object Utils {

    fun showShort(msg: String) {
        ToastUtils.showShort(msg)
    }

    fun closeSoftKeyboard(activity: Activity) {
        KeyboardUtils.hideSoftInput(activity)
    }
}
