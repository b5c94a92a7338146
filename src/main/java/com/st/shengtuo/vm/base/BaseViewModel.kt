/*
 * Runs ViewModel work in viewModelScope, with callbacks registered through a ResultData builder:
 * success holds the suspend work, fail reacts to an exception, and finally runs last. launch
 * catches exceptions inside the coroutine body, while asyncRequest reads the outcome in a
 * completion handler. When a dialog flag is set, a loading dialog is built on the top activity,
 * shown before success and dismissed at the end.
 */
package com.st.shengtuo.vm.base

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.blankj.utilcode.util.ActivityUtils
import com.orhanobut.logger.Logger
import com.calvivio.commom.util.DialogUtil
import com.calvivio.commom.util.tdialog.TDialog
import com.st.shengtuo.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

open class BaseViewModel(private val repository: DataRepository) : ViewModel() {
    /**
     * Uses the runtime subclass, so each ViewModel gets its own name; canonicalName is null for
     * anonymous classes.
     */
    private val TAG = this::class.java.canonicalName

    protected fun launch(
        handleError: Boolean = false,
        showDialog: Boolean = false,
        context: CoroutineContext = EmptyCoroutineContext,
        showLoadingDialog: Boolean = false,
        isShowLoading: Boolean = false,
        showProgress: Boolean = false,
        block: ResultData.() -> Unit
    ): Job {
        return viewModelScope.launch(context) {
            // apply only registers the callbacks; no work runs until _success is invoked below.
            val data = ResultData().apply(block)
            var dialog: TDialog? = null
            try {
                // Any of these four flags gives the same loading dialog.
                if (showDialog || showLoadingDialog || isShowLoading || showProgress) {
                    // The cast fails unless the top activity is a FragmentActivity; being inside
                    // try, that failure goes to fail.
                    val activity = ActivityUtils.getTopActivity() as FragmentActivity
                    dialog = DialogUtil.loadingDialog(
                        activity,
                        activity.getString(R.string.commom_layout_loding)
                    )
                }
                dialog?.show()
                data._success.invoke()
            } catch (e: Exception) {
                Logger.e("error=--==>${e.message}")
                data._fail.invoke()
                dialog?.dismiss()
                e.printStackTrace()
            } finally {
                // Reached on success, failure and cancellation, so the dialog is gone before the
                // finally callback runs.
                dialog?.dismiss()
                data._finally.invoke()
            }
        }
    }

    /**
     * For the request helpers in vm/: runs block as the success of launch, without a dialog.
     */
    internal fun launchReq(block: suspend CoroutineScope.() -> Unit): Job =
        launch { success { coroutineScope(block) } }

    protected fun asyncRequest(
        handleError: Boolean = false,
        showDialog: Boolean = false,
        block: ResultData.() -> Unit
    ) {
        val data = ResultData().apply(block)
        var dialog: TDialog? = null
        // An exception thrown here stays in the Deferred rather than being thrown, and the
        // completion handler receives it as e, which is null on success.
        viewModelScope.async {
            if (showDialog) {
                val activity = ActivityUtils.getTopActivity() as FragmentActivity
                dialog = DialogUtil.loadingDialog(
                    activity,
                    activity.getString(R.string.commom_layout_loding)
                )
            }
            dialog?.show()
            data._success.invoke()
        }.invokeOnCompletion { e ->
            Logger.e("error=--==>${e}")
            dialog?.dismiss()
            e?.let {
                data._fail.invoke()
            }
            data._finally.invoke()
            e?.printStackTrace()
        }
    }

    class ResultData {
        /**
         * Only success is suspend: fail and finally are also called from the completion handler,
         * which cannot suspend.
         */
        var _success: suspend () -> Unit = {}
        var _fail: () -> Unit = {}
        var _finally: () -> Unit = {}

        /**
         * onSuccess:请求成功回调
         */
        fun success(block: suspend () -> Unit) {
            // Each call replaces the previous block, so registering twice keeps only the last.
            _success = block
        }

        /**
         * onFailed:请求失败回调
         */
        fun fail(block: () -> Unit) {
            _fail = block
        }

        /**
         * onFinally:请求完成回调(无论是否成功)
         */
        fun `finally`(block: () -> Unit) {
            _finally = block
        }
    }
}
