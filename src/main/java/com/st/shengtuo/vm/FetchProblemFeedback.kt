/*
 * Runs the repository problemFeedback request with the body and passes the returned BaseResponse
 * to block.
 */
package com.st.shengtuo.vm

import com.calvivio.commom.net.bean.BaseResponse
import okhttp3.RequestBody

suspend fun fetchProblemFeedback(
    model: ShengTuoModel,
    postBody: RequestBody,
    block: (BaseResponse) -> Unit
) {
   model.apply {
       val result = repository.problemFeedback(postBody)
       block(result)
   }
}
