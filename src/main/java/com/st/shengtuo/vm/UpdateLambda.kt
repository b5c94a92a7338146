/*
 * Awaits repository.update with the posted body, then passes the LoginTBean result to block.
 */
package com.st.shengtuo.vm

import com.calvivio.commom.net.bean.LoginTBean

import okhttp3.RequestBody

internal suspend fun ShengTuoModel.requestUpdate(postBody: RequestBody, block: (LoginTBean) -> Unit){
    val bean = repository.update(postBody)
    block(bean)
}
