/*
 * Suspends for the repository's coupon list call on the given body, then passes the CouponBean to
 * block.
 */
package com.st.shengtuo.vm

import com.calvivio.commom.net.bean.CouponBean
import okhttp3.RequestBody

suspend fun OthersViewModel.couponsListRequest(body: RequestBody,
                                                block: (CouponBean) -> Unit) {
    val couponsList = repository.couponsList(body)
    block(couponsList)
}
