/*
 * Awaits repository.updateAudiogram with the posted body; block runs only if that call returns
 * normally.
 */
package com.st.shengtuo.vm

import com.calvivio.commom.net.bean.UpdateAudiogramBean

import okhttp3.RequestBody

internal suspend fun ShengTuoModel.requestUpdateAudiogram(postBody: RequestBody, block: (UpdateAudiogramBean) -> Unit){
    val bean = repository.updateAudiogram(postBody)
    block(bean)
}
