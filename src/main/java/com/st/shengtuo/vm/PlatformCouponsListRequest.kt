/*
 * Suspends for the repository's platform coupon list call on the body; block runs only if that
 * call returns.
 */
package com.st.shengtuo.vm

import com.calvivio.commom.net.bean.PlatformCouponBean
import okhttp3.RequestBody

suspend fun OthersViewModel.platformCouponsListRequest(body: RequestBody,
                                               block: (PlatformCouponBean) -> Unit) {
    val platformCouponsList = repository.platformCouponsList(body)
    block(platformCouponsList)
}
