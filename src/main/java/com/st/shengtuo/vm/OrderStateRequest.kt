/*
 * Sends fCrId under key orderid in a POST body, fetches the order state, and passes it to block.
 */
package com.st.shengtuo.vm

import com.calvivio.commom.net.bean.OrderStateBean
import com.st.shengtuo.ext.postBody

suspend fun OthersViewModel.orderStateRequest(
    block: (OrderStateBean) -> Unit,
    fCrId: String
) {
    val body = postBody {
       put("orderid", fCrId)
    }
    val follow = repository.orderState(body)
    block(follow)
}
