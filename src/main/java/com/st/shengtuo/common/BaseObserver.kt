package com.st.shengtuo.common

import com.blankj.utilcode.util.ToastUtils
import com.calvivio.commom.net.bean.BaseResponse
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

/**
 * Splits a server reply into success (BaseResponse.isSuccess), a refused request and a transport
 * error. The refusal and the error get default handling unless the override returns true.
 */
abstract class BaseObserver<T : BaseResponse> : Observer<T> {

    abstract fun handleData(response: T)

    /** A refused request. Return true when handled; false also toasts the text for its error code. */
    open fun handleFail(response: T): Boolean = false

    /** A transport or parse error. Return true when handled; false shows it and reports it. */
    open fun handleError(e: Throwable): Boolean = false

    override fun onSubscribe(d: Disposable) {}

    override fun onNext(t: T) {
        if (t.isSuccess) {
            handleData(t)
        } else if (!handleFail(t)) {
            ResponseFactory.handleMsg(t.error ?: t.msg ?: "") { ToastUtils.showShort(it) }
        }
    }

    override fun onError(e: Throwable) {
        if (!handleError(e)) {
            Mytools.showError(e)
            EventBusHelper.sendNetErrorEvent(true)
        }
    }

    override fun onComplete() {}
}
