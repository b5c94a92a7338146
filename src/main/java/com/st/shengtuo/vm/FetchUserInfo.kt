/*
 * Awaits the model's repository loadUserInfo call and hands the LoginTBean it returns to block.
 */
package com.st.shengtuo.vm

import com.calvivio.commom.net.bean.LoginTBean
import okhttp3.RequestBody

suspend fun fetchUserInfo(
    model: ShengTuoModel,
    postBody: RequestBody,
    block: (LoginTBean) -> Unit
) {
   model.apply {
       val result = repository.loadUserInfo(postBody)
       block(result)
   }
}
