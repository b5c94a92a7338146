/*
 * Awaits repository.queryInfo with body, then passes its DeviceQueryInfoBean to block.
 */
package com.st.shengtuo.vm

import com.calvivio.commom.net.bean.DeviceQueryInfoBean
import okhttp3.RequestBody

suspend fun ShengTuoModel.queryInfo(body: RequestBody, block: (DeviceQueryInfoBean) -> Unit) {
    val bean = repository.queryInfo(body)
    block(bean)
}
