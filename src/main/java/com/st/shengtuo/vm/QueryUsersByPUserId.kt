/*
 * Awaits the repository's users-by-PUserId query, then calls block once; if the query throws,
 * block never runs.
 */
package com.st.shengtuo.vm

import com.calvivio.commom.net.bean.QueryUsersByPUserIdAddBean
import okhttp3.RequestBody

suspend fun ShengTuoModel.queryUsersByPUserId(body: RequestBody, block: (QueryUsersByPUserIdAddBean) -> Unit) {
    val bean = repository.queryUsersByPUserId(body)
    block(bean)
}
