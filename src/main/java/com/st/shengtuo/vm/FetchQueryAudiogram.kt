/*
 * Suspends on the repository queryAudiogram call, then passes the QueryAudiogramBean to block in
 * the same coroutine.
 */
package com.st.shengtuo.vm

import com.calvivio.commom.net.bean.QueryAudiogramBean
import okhttp3.RequestBody

suspend fun fetchQueryAudiogram(
    model: ShengTuoModel,
    postBody: RequestBody,
    block: (QueryAudiogramBean) -> Unit
) {
   model.apply {
       val result = repository.queryAudiogram(postBody)
       block(result)
   }
}
