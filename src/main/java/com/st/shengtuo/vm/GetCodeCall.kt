/*
 * Requests a code through the repository and passes the resulting bean to the callback.
 */
package com.st.shengtuo.vm

import com.calvivio.commom.net.bean.GetCodeBean
import okhttp3.RequestBody

internal suspend fun ShengTuoModel.getCodeCall(
    body: RequestBody,
    block: (GetCodeBean) -> Unit
) {
    val result = repository.getCode(body)
    block(result)
}
