/*
 * Awaits the repository logout call and hands its BaseResponse to block; a thrown error skips
 * block.
 */
package com.st.shengtuo.vm

import com.calvivio.commom.net.bean.BaseResponse
import okhttp3.RequestBody

suspend fun fetchLogout(
    model: ShengTuoModel,
    postBody: RequestBody,
    block: (BaseResponse) -> Unit
) {
   model.apply {
       val result = repository.logout(postBody)
       block(result)
   }
}
