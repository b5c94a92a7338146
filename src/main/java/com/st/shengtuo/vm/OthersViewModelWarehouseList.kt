/*
 * Suspends on the repository's warehouseList call and hands the resulting WarehouseListBean to
 * block unchanged.
 */
package com.st.shengtuo.vm

import com.calvivio.commom.net.bean.WarehouseListBean
import okhttp3.RequestBody

suspend fun OthersViewModel.warehouseList(postBody: RequestBody, block: (WarehouseListBean) -> Unit) {
    val response = repository.warehouseList(postBody)
    block.invoke(response)
}
