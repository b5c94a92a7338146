/*
 * Calls repository.bbMoneyRecord with postBody inside launchReq and passes the MoneyRecordListBean
 * to block.
 */
package com.st.shengtuo.vm

import com.calvivio.commom.net.bean.MoneyRecordListBean
import okhttp3.RequestBody

/**
 * b币 提现记录
 */
fun OthersViewModel.bbMoneyRecord(postBody: RequestBody, block: (MoneyRecordListBean) -> Unit) {
    launchReq {
        val data = repository.bbMoneyRecord(postBody)
        block(data)
    }
}
