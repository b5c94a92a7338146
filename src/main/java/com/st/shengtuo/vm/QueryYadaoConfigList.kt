/*
 * Forwards body to repository.queryYadaoConfigList and passes the returned ConfigListBean to
 * block.
 */
package com.st.shengtuo.vm

import com.calvivio.commom.net.bean.ConfigListBean
import okhttp3.RequestBody

suspend fun ShengTuoModel.queryYadaoConfigList(body: RequestBody, block: (ConfigListBean) -> Unit) {
    val bean = repository.queryYadaoConfigList(body)
    block(bean)
}
