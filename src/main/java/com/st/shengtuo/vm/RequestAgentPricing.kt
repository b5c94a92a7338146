/*
 * Sends postBody through repository.agentPricing inside launchReq and hands the returned bean to
 * block.
 */
package com.st.shengtuo.vm

import com.calvivio.commom.net.bean.InvitePartnerPriceBean
import okhttp3.RequestBody

/**
 * 我的价格方案详情
 */
fun OthersViewModel.agentPricing(postBody: RequestBody, block: (InvitePartnerPriceBean) -> Unit) {
    launchReq {
        val data = repository.agentPricing(postBody)
        block(data)
    }
}
