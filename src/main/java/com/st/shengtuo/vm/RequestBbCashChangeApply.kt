/*
 * Wraps repository.bbCashChangeApply in launchReq; block receives the RechargeResultBean only if
 * that call returns normally.
 */
package com.st.shengtuo.vm

import com.calvivio.commom.net.bean.RechargeResultBean
import okhttp3.RequestBody

/**
 * b币提现申请接口
 */
fun OthersViewModel.bbCashChangeApply(postBody: RequestBody, block: (RechargeResultBean) -> Unit) {
    launchReq {
        val data = repository.bbCashChangeApply(postBody)
        block(data)
    }
}
