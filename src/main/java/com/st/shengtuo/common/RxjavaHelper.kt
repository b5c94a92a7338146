package com.st.shengtuo.common

import com.calvivio.commom.util.DialogUtil
import com.calvivio.commom.util.tdialog.TDialog
import com.st.shengtuo.R
import com.st.shengtuo.ui.base.BaseActivity
import io.reactivex.ObservableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Thread and loading-dialog wiring for the Rx requests of ApiService.
 */
object RxjavaHelper {

    /**
     * Runs the request on io and delivers on the main thread. With showDialog, a loading dialog is
     * shown from subscription until the request ends or is disposed.
     */
    fun <T> loadNet(context: BaseActivity, showDialog: Boolean = true): ObservableTransformer<T, T> =
        ObservableTransformer { upstream ->
            var dialog: TDialog? = null
            upstream.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe {
                    if (showDialog) {
                        dialog = DialogUtil.loadingDialog(context, context.getString(R.string.commom_layout_loding))
                        dialog?.show()
                    }
                }
                .doFinally { dialog?.dismiss() }
        }

    /** Runs the request on io and delivers on the main thread. */
    fun <T> ioMain(): ObservableTransformer<T, T> = ObservableTransformer { upstream ->
        upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }
}
