/*
 * Loads default device settings through the repository and passes the bean to the callback.
 */
package com.st.shengtuo.vm

import com.calvivio.commom.net.bean.LoadDefaultDeviceSetDataBean
import okhttp3.RequestBody

internal suspend fun ShengTuoModel.loadDefaultDeviceSetDataCall(
    body: RequestBody,
    block: (LoadDefaultDeviceSetDataBean) -> Unit
) {
    val result = repository.loadDefaultDeviceSetData(body)
    // The callback runs in the caller's coroutine, after the suspending request completes.
    block(result)
}
