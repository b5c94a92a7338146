/*
 * Awaits repository.uploadFile for the given file, then passes the UploadFileBean result to block.
 */
package com.st.shengtuo.vm

import com.calvivio.commom.net.bean.UploadFileBean

import java.io.File

internal suspend fun ShengTuoModel.requestUploadImage(file: File, block: (UploadFileBean) -> Unit){
    val bean = repository.uploadFile(file)
    block(bean)
}
