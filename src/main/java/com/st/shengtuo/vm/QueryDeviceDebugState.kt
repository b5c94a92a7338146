/*
 * Awaits the repository's device debug state query, then calls block with the bean; a thrown
 * exception skips block.
 */
package com.st.shengtuo.vm

import com.calvivio.commom.net.bean.QueryDeviceDebugStateBean
import okhttp3.RequestBody

suspend fun ShengTuoModel.queryDeviceDebugState(body: RequestBody, block: (QueryDeviceDebugStateBean) -> Unit) {
    val bean = repository.queryDeviceDebugState(body)
    block(bean)
}
