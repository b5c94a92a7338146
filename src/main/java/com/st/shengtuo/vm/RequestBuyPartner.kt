/*
 * Calls repository.buyPartner inside launchReq and hands the BaseResponse to block unchanged.
 */
package com.st.shengtuo.vm

import com.calvivio.commom.net.bean.BaseResponse
import okhttp3.RequestBody

/**
 * b币购买合伙人
 */
fun OthersViewModel.buyPartner(postBody: RequestBody, block: (BaseResponse) -> Unit) {
    launchReq {
        val data = repository.buyPartner(postBody)
        block(data)
    }
}
