/*
 * Awaits repository.productQuery for the body; block receives the ProductQueryBean only after that
 * call returns.
 */
package com.st.shengtuo.vm

import com.calvivio.commom.net.bean.ProductQueryBean
import okhttp3.RequestBody

suspend fun fetchProductQuery(
    model: ShengTuoModel,
    postBody: RequestBody,
    block: (ProductQueryBean) -> Unit
) {
   model.apply {
       val result = repository.productQuery(postBody)
       block(result)
   }
}
