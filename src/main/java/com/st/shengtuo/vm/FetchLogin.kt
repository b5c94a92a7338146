/*
 * Awaits the repository login call for the body and hands the returned LoginTBean to block.
 */
package com.st.shengtuo.vm

import com.calvivio.commom.net.bean.LoginTBean
import okhttp3.RequestBody

suspend fun fetchLogin(
    model: ShengTuoModel,
    postBody: RequestBody,
    block: (LoginTBean) -> Unit
) {
   model.apply {
       val result = repository.login(postBody)
       block(result)
   }
}
