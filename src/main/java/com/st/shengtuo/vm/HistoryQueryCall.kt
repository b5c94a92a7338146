/*
 * Queries history through the repository, then hands the resulting bean to the callback.
 */
package com.st.shengtuo.vm

import com.calvivio.commom.net.bean.HistoryQueryBean
import okhttp3.RequestBody

internal suspend fun ShengTuoModel.historyQueryCall(
    body: RequestBody,
    block: (HistoryQueryBean) -> Unit
) {
    val result = repository.historyQuery(body)
    block(result)
}
