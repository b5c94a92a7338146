/*
 * Suspends on the model's repository loadDeviceSettingsJson call with the given body, then passes
 * the result to block.
 */
package com.st.shengtuo.vm

import com.calvivio.commom.net.bean.LoadDeviceSettingsJsonBean
import okhttp3.RequestBody

suspend fun fetchDeviceSettingsJson(
    model: ShengTuoModel,
    postBody: RequestBody,
    block: (LoadDeviceSettingsJsonBean) -> Unit
) {
   model.apply {
       val result = repository.loadDeviceSettingsJson(postBody)
       block(result)
   }
}
