package com.st.shengtuo.vm.base

import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.Utils
import com.calvivio.commom.net.Api
import com.calvivio.commom.net.bean.BaseResponse
import com.calvivio.commom.net.exception.ApiException
import com.st.shengtuo.common.ResponseFactory
import com.st.shengtuo.ext.toLogin
import kotlinx.coroutines.suspendCancellableCoroutine
import retrofit2.Call
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Response
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

open class BaseRepository(netWork: Api) {

    /**
     * Awaits the call and returns its body. A transport error, an HTTP error, an empty body or a
     * failure reply (BaseResponse.isSuccess false) throws instead, so the caller's fail block runs.
     * A failure reply also shows its message; an invalid session (code 401 or SessionNotExist)
     * sends the user to the login screen.
     */
    suspend fun <T> Call<T>.awiat(): T {
        val body = suspendCancellableCoroutine<T> { cont ->
            cont.invokeOnCancellation { cancel() }
            enqueue(object : Callback<T> {
                override fun onResponse(call: Call<T>, response: Response<T>) {
                    val body = response.body()
                    when {
                        !response.isSuccessful -> cont.resumeWithException(HttpException(response))
                        body == null -> cont.resumeWithException(ApiException(response.code(), "empty body"))
                        else -> cont.resume(body)
                    }
                }

                override fun onFailure(call: Call<T>, t: Throwable) {
                    cont.resumeWithException(t)
                }
            })
        }
        if (body is BaseResponse && !body.isSuccess) {
            if (body.code == 401 || body.error == "SessionNotExist") {
                toLogin(Utils.getApp(), false)
            } else {
                ResponseFactory.handleMsg(body.error ?: body.msg ?: "") { ToastUtils.showShort(it) }
            }
            throw ApiException(body.code, body.msg)
        }
        return body
    }
}
