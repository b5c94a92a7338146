/*
 * Builds a POST body carrying the id under key fcrid, fetches recharge info, and hands it to
 * block.
 */
package com.st.shengtuo.vm

import com.calvivio.commom.net.bean.RechargeResultBean
import com.st.shengtuo.ext.postBody

suspend fun OthersViewModel.fcrInfoRequest(
    block: (RechargeResultBean) -> Unit,
    fCrId: String
) {
    val body = postBody {
        put("fcrid", fCrId)
    }
    val follow = repository.fcrInfo(body)
    block(follow)
}
