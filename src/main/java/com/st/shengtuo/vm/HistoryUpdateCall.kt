/*
 * Sends a history update through the repository and passes its response to the callback.
 */
package com.st.shengtuo.vm

import com.calvivio.commom.net.bean.HistoryUpdateBean
import okhttp3.RequestBody

internal suspend fun ShengTuoModel.historyUpdateCall(
    body: RequestBody,
    block: (HistoryUpdateBean) -> Unit
) {
    val result = repository.historyUpdate(body)
    block(result)
}
