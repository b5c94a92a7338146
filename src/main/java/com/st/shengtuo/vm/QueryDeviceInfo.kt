/*
 * Forwards body to the repository's device info query and delivers the result to block.
 */
package com.st.shengtuo.vm

import com.calvivio.commom.net.bean.QueryDeviceInfoBean
import okhttp3.RequestBody

suspend fun ShengTuoModel.queryDeviceInfo(body: RequestBody, block: (QueryDeviceInfoBean) -> Unit) {
    val bean = repository.queryDeviceInfo(body)
    block(bean)
}
