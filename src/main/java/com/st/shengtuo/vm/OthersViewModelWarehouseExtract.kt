/*
 * Sends the request body through the repository's warehouseExtract call, then hands the
 * BaseResponse to block.
 */
package com.st.shengtuo.vm

import com.calvivio.commom.net.bean.BaseResponse
import okhttp3.RequestBody

suspend fun OthersViewModel.warehouseExtract(postBody: RequestBody, block: (BaseResponse) -> Unit) {
    val response = repository.warehouseExtract(postBody)
    block.invoke(response)
}
