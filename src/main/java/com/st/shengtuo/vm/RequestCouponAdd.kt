/*
 * Calls repository.couponAdd inside launchReq; block is invoked once with its BaseResponse, only
 * after it returns.
 */
package com.st.shengtuo.vm

import com.calvivio.commom.net.bean.BaseResponse
import okhttp3.RequestBody

/**
 * 添加优惠券接口
 */
fun OthersViewModel.couponAdd(postBody: RequestBody, block: (BaseResponse) -> Unit) {
    launchReq {
        val data = repository.couponAdd(postBody)
        block(data)
    }
}
