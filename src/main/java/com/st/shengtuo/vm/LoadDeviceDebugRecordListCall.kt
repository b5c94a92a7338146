/*
 * Loads the device debug record list through the repository and passes the bean to the callback.
 */
package com.st.shengtuo.vm

import com.calvivio.commom.net.bean.DeviceDebugRecordBean
import okhttp3.RequestBody

internal suspend fun ShengTuoModel.loadDeviceDebugRecordListCall(
    body: RequestBody,
    block: (DeviceDebugRecordBean) -> Unit
) {
    val result = repository.loadDeviceDebugRecordList(body)
    // Skipped if the repository call throws, because the exception propagates to the caller.
    block(result)
}
