/*
 * Posts postBody via repository.complaintAdd inside launchReq; block runs afterwards with the
 * BaseResponse.
 */
package com.st.shengtuo.vm

import com.calvivio.commom.net.bean.BaseResponse
import okhttp3.RequestBody

/**
 * 添加投诉接口
 */
fun OthersViewModel.complaintAdd(postBody: RequestBody, block: (BaseResponse) -> Unit) {
    launchReq {
        val data = repository.complaintAdd(postBody)
        block(data)
    }
}
