/*
 * Suspends on the repository's debug record data download and passes the resulting bean to the
 * callback.
 */
package com.st.shengtuo.vm

import com.calvivio.commom.net.bean.DownDeviceDebugRecordDataBean
import okhttp3.RequestBody

internal suspend fun ShengTuoModel.downDeviceDebugRecordDataCall(
    body: RequestBody,
    block: (DownDeviceDebugRecordDataBean) -> Unit
) {
    val result = repository.downDeviceDebugRecordData(body)
    // Runs only if the request returns; a thrown exception skips it.
    block(result)
}
