/*
 * Wraps four notice endpoints behind one ViewModel. Each method builds a POST body from its
 * non-null arguments and calls the matching API method. It then applies the loading transformer
 * and an RxLifecycle binding tied to the given activity, and hands the parsed result to the
 * caller's callback. The methods share no state, so each call is independent. Only updatenotice
 * passes failures back to the caller.
 */
package com.st.shengtuo.vm

import androidx.lifecycle.ViewModel
import com.calvivio.commom.net.HttpManager
import com.calvivio.commom.net.bean.BaseResponse
import com.calvivio.commom.net.bean.UpdateNoticeBean
import com.st.shengtuo.common.BaseObserver
import com.st.shengtuo.common.RxjavaHelper
import com.st.shengtuo.ext.postBody
import com.st.shengtuo.ui.base.BaseActivity
import com.trello.rxlifecycle2.android.ActivityEvent

/**
 *    desc   : 新闻 viewModel
 */
class NewsViewModel : ViewModel() {

    /**
     * @param noticeid 资源id
     */
    fun updatenotice(
        context: BaseActivity,
        noticeid: String? = null,
        status: Int? = null,
        noticetype: Int? = 0,
        isShowDialog: Boolean = false,
        error: (Throwable) -> Unit,
        block: (UpdateNoticeBean) -> Unit
    ) {
        // Each key is added only when its argument is non-null. Because noticetype defaults to 0,
        // it is sent unless the caller passes null explicitly.
        val body = postBody {
            noticeid?.let { put("noticeid", it) }
            status?.let { put("status", it) }
            noticetype?.let { put("noticetype", it) }
        }
        // Binding until ActivityEvent.STOP disposes the request once the activity stops, so block
        // may never run if the user leaves before the response arrives.
        HttpManager.getApi().updatenotice(body)
            .compose(RxjavaHelper.loadNet(context, isShowDialog))
            .compose(context.bindUntilEvent(ActivityEvent.STOP))
            .subscribe(object : BaseObserver<UpdateNoticeBean>() {
                override fun handleData(response: UpdateNoticeBean) {
                    block(response)
                }

                // Failures go to the caller's error callback, and true is returned to
                // BaseObserver.
                override fun handleError(e: Throwable): Boolean {
                    error.invoke(e)
                    return true
                }
            })
    }

    fun viewnotice(
        context: BaseActivity,
        noticeid: String? = null,
        status: Int? = null,
        noticetype: String? = null,
        block: (UpdateNoticeBean) -> Unit
    ) {
        // Here noticetype is a String that defaults to null, so unlike the other methods it is
        // omitted unless the caller supplies it.
        val body = postBody {
            noticeid?.let { put("noticeid", it) }
            status?.let { put("status", it) }
            noticetype?.let { put("noticetype", it) }
        }
        HttpManager.getApi().viewnotice(body)
            .compose(RxjavaHelper.loadNet(context))
            .compose(context.bindUntilEvent(ActivityEvent.STOP))
            .subscribe(object : BaseObserver<UpdateNoticeBean>() {
                // Only success is delivered; no error callback exists for this call.
                override fun handleData(response: UpdateNoticeBean) {
                    block(response)
                }
            })
    }

    fun deletenotice(
        context: BaseActivity,
        ids: String? = null,
        noticetype: Int? = 0,
        block: () -> Unit
    ) {
        // The ids go in as a single string, and block receives no data, only a signal of success.
        val body = postBody {
            ids?.let { put("ids", it) }
            noticetype?.let { put("noticetype", it) }
        }
        HttpManager.getApi().deletenotice(body)
            .compose(RxjavaHelper.loadNet(context))
            .compose(context.bindUntilEvent(ActivityEvent.STOP))
            .subscribe(object : BaseObserver<BaseResponse>() {
                override fun handleData(response: BaseResponse) {
                    block()
                }
            })
    }

    fun mkreadnotic(
        context: BaseActivity,
        ids: String? = null,
        noticetype: Int? = 0,
        block: () -> Unit
    ) {
        // Same body shape as deletenotice, sent to the mark-read endpoint instead.
        val body = postBody {
            ids?.let { put("ids", it) }
            noticetype?.let { put("noticetype", it) }
        }
        HttpManager.getApi().mkreadnotic(body)
            .compose(RxjavaHelper.loadNet(context))
            .compose(context.bindUntilEvent(ActivityEvent.STOP))
            .subscribe(object : BaseObserver<BaseResponse>() {
                override fun handleData(response: BaseResponse) {
                    block()
                }
            })
    }
}
