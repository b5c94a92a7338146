/*
 * Suspends while the repository fetches system messages or notices for the body, then passes them
 * to block.
 */
package com.st.shengtuo.vm

import com.calvivio.commom.net.bean.SysMsgOrNoticeBean
import okhttp3.RequestBody

suspend fun OthersViewModel.sysMsgOrNoticeRequest(body: RequestBody,
                                                         block: (SysMsgOrNoticeBean) -> Unit) {
    val sysMsgOrNotice = repository.sysMsgOrNotice(body)
    block(sysMsgOrNotice)
}
