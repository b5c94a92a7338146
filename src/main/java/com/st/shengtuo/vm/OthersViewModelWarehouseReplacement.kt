package com.st.shengtuo.vm

import com.calvivio.commom.net.bean.BaseResponse
import okhttp3.RequestBody

suspend fun OthersViewModel.warehouseReplacement(postBody: RequestBody, block: (BaseResponse) -> Unit) {
    val response = repository.warehouseReplacement(postBody)
    // Refresh the profile before handing the result to the caller
    repository.profile()
    // If profile() throws, this replacement response never reaches block.
    block.invoke(response)
}
