/*
 * Awaits repository.wxlogin with the posted body, then passes the LoginTBean result to block.
 */
package com.st.shengtuo.vm

import com.calvivio.commom.net.bean.LoginTBean

import okhttp3.RequestBody

internal suspend fun ShengTuoModel.requestWxlogin(postBody: RequestBody, block: (LoginTBean) -> Unit){
    val bean = repository.wxlogin(postBody)
    block(bean)
}
