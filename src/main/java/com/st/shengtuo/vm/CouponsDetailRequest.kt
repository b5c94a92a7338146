/*
 * Suspends while the repository fetches a complaint detail for the posted body, then hands the
 * result to block.
 */
package com.st.shengtuo.vm

import com.calvivio.commom.net.bean.ComplaintsDetailBean
import okhttp3.RequestBody

suspend fun OthersViewModel.couponsDetailRequest(body: RequestBody,
                      block: (ComplaintsDetailBean) -> Unit, ) {
    val couponsDetail = repository.complaintDetail(body)
    block(couponsDetail)
}
