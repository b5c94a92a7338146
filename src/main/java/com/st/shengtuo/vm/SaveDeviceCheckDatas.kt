/*
 * Sends body through repository.saveDeviceCheckDatas and passes its BaseResponse to block; an
 * exception skips block.
 */
package com.st.shengtuo.vm

import com.calvivio.commom.net.bean.BaseResponse
import okhttp3.RequestBody

suspend fun ShengTuoModel.saveDeviceCheckDatas(
        body: RequestBody,
        block: (BaseResponse) -> Unit
) {
    val cheDomainListBean = repository.saveDeviceCheckDatas(body)
    block(cheDomainListBean)
}
