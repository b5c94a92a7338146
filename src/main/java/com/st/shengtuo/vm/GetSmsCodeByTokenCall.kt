/*
 * Requests an SMS code through the repository's token variant and passes the response to the
 * callback.
 */
package com.st.shengtuo.vm

import com.calvivio.commom.net.bean.GetCodeBean
import okhttp3.RequestBody

internal suspend fun ShengTuoModel.getSmsCodeByTokenCall(
    body: RequestBody,
    block: (GetCodeBean) -> Unit
) {
    val result = repository.getSmsCodeByToken(body)
    block(result)
}
