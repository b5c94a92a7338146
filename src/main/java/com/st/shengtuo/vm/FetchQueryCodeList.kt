/*
 * Awaits repository.queryCodeList with the body; if it throws, the exception propagates and block
 * never runs.
 */
package com.st.shengtuo.vm

import com.calvivio.commom.net.bean.QueryCodeListBean
import okhttp3.RequestBody

suspend fun fetchQueryCodeList(
    model: ShengTuoModel,
    postBody: RequestBody,
    block: (QueryCodeListBean) -> Unit
) {
   model.apply {
       val result = repository.queryCodeList(postBody)
       block(result)
   }
}
