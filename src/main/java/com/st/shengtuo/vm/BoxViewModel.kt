/*
 * Passes box detail, open-result and list requests to the shared repository, each inside a
 * coroutine started by the base class's launch and wrapped in its success block, then hands the
 * result to the caller's callback. Each method returns that coroutine's Job, so the caller can
 * cancel it.
 */
package com.st.shengtuo.vm

import com.calvivio.commom.net.bean.BoxDetailBean
import com.calvivio.commom.net.bean.BoxListBean
import com.calvivio.commom.net.bean.BoxOpenResultBean
import com.st.shengtuo.vm.base.BaseViewModel
import com.st.shengtuo.vm.base.DataRepository
import kotlinx.coroutines.Job
import okhttp3.RequestBody

class BoxViewModel(private val repository: DataRepository) : BaseViewModel(repository) {
    //boxDetail
    fun boxDetail(postBody: RequestBody, block: (BoxDetailBean) -> Unit): Job = launch {
        success {
            val boxDetail = repository.boxDetail(postBody)
            // The callback runs only after the repository call returns, so a call that throws
            // never reaches it.
            block(boxDetail)
        }
    }
    //boxOpenResult
    fun boxOpenResult(postBody: RequestBody, block: (BoxOpenResultBean) -> Unit): Job = launch {
        success {
            val boxOpenResult = repository.boxOpenResult(postBody)
            block(boxOpenResult)
        }
    }
    //boxList
    fun boxList(postBody: RequestBody, block: (BoxListBean) -> Unit): Job = launch {
        success {
            val boxList = repository.boxList(postBody)
            block(boxList)
        }
    }
}
