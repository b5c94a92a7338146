/*
 * Gives screens login, one-key login, SMS, code-check, registration and logout actions. Each one
 * builds or takes a request body, calls the matching DataRepository method inside a launch/success
 * block, and passes the result to a caller callback. Only login, sendSms, sendsmsnewold, register
 * and logout ask for the loading indicator; oneKeyLogin and verificationCode pass false.
 */
package com.st.shengtuo.vm

import com.calvivio.commom.net.bean.BaseResponse
import com.calvivio.commom.net.bean.LoginBean
import com.st.shengtuo.ext.postBody
import com.st.shengtuo.ext.toLogin
import com.st.shengtuo.ui.base.BaseActivity
import com.st.shengtuo.vm.base.BaseViewModel
import com.st.shengtuo.vm.base.DataRepository
import okhttp3.RequestBody

/**
 * 说明 MVVM模式：ViewModel层
 */
class LoginViewModel(private val repository: DataRepository) : BaseViewModel(repository) {
    /** 登录验证 */
    fun login(tel: String, pwd: String? = null, verifycode: String? = null, block: (LoginBean) -> Unit) =
        launch(isShowLoading = true) {
            success {
                // pwd and verifycode are both nullable, so one method covers password login and
                // code login, and all three keys are assigned on every call.
                val postBody = postBody {
                    this["tel"] = tel
                    this["pwd"] = pwd
                    this["verifycode"] = verifycode
                }
                val signin = repository.signin(postBody)
                // block runs only after signin returns; if signin throws, the callback is never
                // reached.
                block(signin)
            }
        }

    /**
     * 一键登录
     */
    fun oneKeyLogin( token: String,block: (LoginBean) -> Unit) = launch(isShowLoading = false) {
        success {
            val postBody = postBody {
                put("token",token)
                // The token goes out with a fixed platform value.
                put("platform","Android")
            }
            val signin = repository.oneKeyLogin(postBody)
            block(signin)
        }
    }


    /**
     * 发送验证码
     */
    fun sendSms(postBody: RequestBody, block: (BaseResponse) -> Unit) {
        launch(isShowLoading = true) {
            success {
                val sendSms = repository.sendSms(postBody)
                block(sendSms)
            }
        }
    }

    fun sendsmsnewold(postBody: RequestBody, block: (BaseResponse) -> Unit) {
        launch(isShowLoading = true) {
            success {
                // Same flow as sendSms, but it calls repository.sendsmsnewold instead.
                val sendSms = repository.sendsmsnewold(postBody)
                block(sendSms)
            }
        }
    }

    /**
     * 退出登录
     */
    fun logout(context: BaseActivity) {
        launch(isShowLoading = true) {
            success {
                repository.signout()
                // Navigation to the login screen happens only after signout completes without
                // throwing.
                toLogin(context, true)
            }
        }
    }

    /**
     * 验证码检测
     */
    fun verificationCode(verifycode: String, block: (BaseResponse) -> Unit) {
        launch(isShowLoading = false) {
            success {
                val postBody = postBody {
                    this["verifycode"] = verifycode
                }
                val sendSms = repository.verificationCode(postBody)
                // The caller gets the raw BaseResponse and must inspect it to decide whether the
                // code matched.
                block(sendSms)
            }
        }
    }

    /**
     * 注册
     */
    fun register(postBody: RequestBody, block: (BaseResponse) -> Unit) {
        launch(isShowLoading = true) {
            success {
                val sendSms = repository.register(postBody)
                block(sendSms)
            }
        }
    }


}
