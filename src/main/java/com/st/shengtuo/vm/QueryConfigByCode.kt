/*
 * Awaits the repository's config-by-code query for body, then passes the returned bean to block.
 */
package com.st.shengtuo.vm

import com.calvivio.commom.net.bean.QueryConfigByCodeBean
import okhttp3.RequestBody

suspend fun ShengTuoModel.queryConfigByCode(body: RequestBody, block: (QueryConfigByCodeBean) -> Unit) {
    val bean = repository.queryConfigByCode(body)
    block(bean)
}
