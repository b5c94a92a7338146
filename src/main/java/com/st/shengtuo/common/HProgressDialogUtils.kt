/*
 * Holds at most one horizontal ProgressDialog: the show call replaces any earlier dialog,
 * setProgress updates it, and cancel dismisses it and drops it.
 */
package com.st.shengtuo.common

import android.app.ProgressDialog
import android.content.Context

/**
 * One horizontal progress dialog at a time, for the APK download.
 */
@Suppress("DEPRECATION")
object HProgressDialogUtils {

    private var dialog: ProgressDialog? = null

    fun showHorizontalProgressDialog(context: Context, message: String, cancelable: Boolean) {
        // Replaces an earlier dialog instead of stacking a second one.
        cancel()
        dialog = ProgressDialog(context).apply {
            setProgressStyle(ProgressDialog.STYLE_HORIZONTAL)
            max = 100
            setMessage(message)
            setCancelable(cancelable)
            setCanceledOnTouchOutside(false)
            show()
        }
    }

    /** Progress in percent, 0..100. */
    fun setProgress(progress: Int) {
        dialog?.progress = progress
    }

    fun cancel() {
        dialog?.takeIf { it.isShowing }?.dismiss()
        // From here on, setProgress does nothing until the next show.
        dialog = null
    }
}
