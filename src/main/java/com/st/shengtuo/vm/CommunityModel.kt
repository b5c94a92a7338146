/*
 * A view model that passes community-post requests to a DataRepository. Each method starts a job
 * through the inherited launch and, inside success, calls the repository method of the same name
 * with the given request body. It then hands the result to the caller's block.
 */
package com.st.shengtuo.vm

import com.calvivio.commom.net.bean.BaseResponse
import com.calvivio.commom.net.bean.DynamicListBean
import com.calvivio.commom.net.bean.GiveLikeBean
import com.calvivio.commom.net.bean.TagBean
import com.st.shengtuo.vm.base.BaseViewModel
import com.st.shengtuo.vm.base.DataRepository
import kotlinx.coroutines.Job
import okhttp3.RequestBody

/**
 * The repository goes to the base class and is also kept here, so the methods below can call it
 * directly.
 */
class CommunityModel(private val repository: DataRepository) : BaseViewModel(repository) {

    /**
     * The returned Job lets callers cancel or join the request. The block runs inside the launched
     * coroutine, not before this method returns.
     */
    fun dynamicAdd(postBody: RequestBody, block: (BaseResponse) -> Unit): Job = launch {
        success {
            block(repository.dynamicAdd(postBody))
        }
    }

    /**
     * Gives the same DynamicListBean type as dynamicList, but through the repository's
     * personal-list call.
     */
    fun dynamicPersonalList(postBody: RequestBody, block: (DynamicListBean) -> Unit): Job = launch {
        success {
            block(repository.dynamicPersonalList(postBody))
        }
    }

    fun dynamicSet(postBody: RequestBody, block: (BaseResponse) -> Unit): Job = launch {
        success {
            block(repository.dynamicSet(postBody))
        }
    }

    fun dynamicDel(postBody: RequestBody, block: (BaseResponse) -> Unit): Job = launch {
        success {
            block(repository.dynamicDel(postBody))
        }
    }

    /**
     * Unlike add, set and delete, this hands block a GiveLikeBean rather than a plain
     * BaseResponse.
     */
    fun dynamicGiveLike(postBody: RequestBody, block: (GiveLikeBean) -> Unit): Job = launch {
        success {
            block(repository.dynamicGiveLike(postBody))
        }
    }

    fun dynamicTag(postBody: RequestBody, block: (TagBean) -> Unit): Job = launch {
        success {
            block(repository.dynamicTag(postBody))
        }
    }
    fun dynamicList(postBody: RequestBody, block: (DynamicListBean) -> Unit): Job = launch {
        success {
            block(repository.dynamicList(postBody))
        }
    }

}
