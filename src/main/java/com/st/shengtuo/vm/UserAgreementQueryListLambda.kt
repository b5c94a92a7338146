/*
 * Awaits repository.userAgreementQueryList with the posted body; if that call throws, the
 * exception propagates and block is skipped.
 */
package com.st.shengtuo.vm

import com.calvivio.commom.net.bean.UserAgreementBean

import okhttp3.RequestBody

internal suspend fun ShengTuoModel.requestUserAgreementQueryList(postBody: RequestBody, block: (UserAgreementBean) -> Unit){
    val bean = repository.userAgreementQueryList(postBody)
    block(bean)
}
