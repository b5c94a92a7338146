/*
 * Awaits repository.zfblogin with the posted body, then passes its LoginTBean to block within the
 * same coroutine.
 */
package com.st.shengtuo.vm

import com.calvivio.commom.net.bean.LoginTBean

import okhttp3.RequestBody

internal suspend fun ShengTuoModel.requestZfblogin(postBody: RequestBody, block: (LoginTBean) -> Unit){
    val bean = repository.zfblogin(postBody)
    block(bean)
}
