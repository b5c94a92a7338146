/*
 * Sends the body through the repository's deleteUser and hands the response to the callback.
 */
package com.st.shengtuo.vm

import com.calvivio.commom.net.bean.BaseResponse
import okhttp3.RequestBody

internal suspend fun ShengTuoModel.deleteUserCall(
    body: RequestBody,
    block: (BaseResponse) -> Unit
) {
    val result = repository.deleteUser(body)
    block(result)
}
