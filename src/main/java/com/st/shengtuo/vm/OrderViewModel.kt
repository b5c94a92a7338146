/*
 * Runs order requests for screens: each method sends the caller's request body to the matching
 * DataRepository call inside the launch and success helpers from BaseViewModel, then passes the
 * result to the caller's callback. The returned Job lets the caller follow or cancel that request.
 */
package com.st.shengtuo.vm

import com.calvivio.commom.net.bean.BaseResponse
import com.calvivio.commom.net.bean.OrderDetailBean
import com.calvivio.commom.net.bean.OrderListBean
import com.st.shengtuo.vm.base.BaseViewModel
import com.st.shengtuo.vm.base.DataRepository
import kotlinx.coroutines.Job
import okhttp3.RequestBody

/**
 * The same repository goes to the base class, so both share one instance.
 */
class OrderViewModel(private val repository: DataRepository) : BaseViewModel(repository) {
    /**
     * The callback runs inside success, so whether it fires on a failed call is up to
     * BaseViewModel.
     */
    fun orderList(postBody: RequestBody, block: (OrderListBean) -> Unit): Job = launch {
        success {
            block(repository.orderList(postBody))
        }
    }

    fun orderAfterList(postBody: RequestBody, block: (OrderListBean) -> Unit): Job = launch {
        success {
            block(repository.orderAfterList(postBody))
        }
    }

    fun orderDetail(postBody: RequestBody, block: (OrderDetailBean) -> Unit): Job = launch {
        success {
            block(repository.orderDetail(postBody))
        }
    }

    /**
     * These actions give a plain BaseResponse, so callers read the outcome from it rather than
     * from a typed bean.
     */
    fun orderOperation(postBody: RequestBody, block: (BaseResponse) -> Unit): Job = launch {
        success {
            block(repository.orderOperation(postBody))
        }
    }

    fun cancelOrder(postBody: RequestBody, block: (BaseResponse) -> Unit): Job = launch {
        success {
            block(repository.cancelOrder(postBody))
        }
    }

    fun applyRefund(postBody: RequestBody, block: (BaseResponse) -> Unit): Job = launch {
        success {
            block(repository.applyRefund(postBody))
        }
    }

    fun applyReturnRefund(postBody: RequestBody, block: (BaseResponse) -> Unit): Job = launch {
        success {
            block(repository.applyReturnRefund(postBody))
        }
    }
}
