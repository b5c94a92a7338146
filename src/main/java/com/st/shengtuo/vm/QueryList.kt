/*
 * Forwards body to repository.queryList and invokes block with the returned QueryListBean.
 */
package com.st.shengtuo.vm

import com.calvivio.commom.net.bean.QueryListBean
import okhttp3.RequestBody

suspend fun ShengTuoModel.queryList(body: RequestBody, block: (QueryListBean) -> Unit) {
    val bean = repository.queryList(body)
    block(bean)
}
