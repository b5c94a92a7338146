/*
 * Awaits repository.settingUpdate with the posted body, then passes the returned bean to block.
 */
package com.st.shengtuo.vm

import com.calvivio.commom.net.bean.SettingUpdateBean

import okhttp3.RequestBody

internal suspend fun ShengTuoModel.requestSettingUpdate(postBody: RequestBody, block: (SettingUpdateBean) -> Unit){
    val bean = repository.settingUpdate(postBody)
    block(bean)
}
