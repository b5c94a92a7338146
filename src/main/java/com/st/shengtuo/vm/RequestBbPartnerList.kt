/*
 * Calls repository.bbPartnerList inside launchReq; block gets the PartnerListBean, and an
 * exception skips it.
 */
package com.st.shengtuo.vm

import com.calvivio.commom.net.bean.PartnerListBean
import okhttp3.RequestBody

/**
 * b币 合伙人列表
 */
fun OthersViewModel.bbPartnerList(postBody: RequestBody, block: (PartnerListBean) -> Unit) {
    launchReq {
        val data = repository.bbPartnerList(postBody)
        block(data)
    }
}
