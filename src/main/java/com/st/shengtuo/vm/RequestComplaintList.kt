/*
 * Calls repository.complaintList inside launchReq and forwards the ComplaintsBean to block without
 * transformation.
 */
package com.st.shengtuo.vm

import com.calvivio.commom.net.bean.ComplaintsBean
import okhttp3.RequestBody

/**
 * 投诉列表
 */
fun OthersViewModel.complaintList(postBody: RequestBody, block: (ComplaintsBean) -> Unit) {
    launchReq {
        val data = repository.complaintList(postBody)
        block(data)
    }
}
