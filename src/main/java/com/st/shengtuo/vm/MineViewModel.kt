/*
 * Runs DataRepository requests through the base class's launch with success and fail handlers.
 * Profile results are saved through UserManager and published on the profile LiveData, while the
 * other calls report back only through their callbacks.
 */
package com.st.shengtuo.vm

import androidx.lifecycle.MutableLiveData
import com.calvivio.commom.commom.user.UserManager
import com.calvivio.commom.net.bean.ProfileBean
import com.calvivio.commom.net.bean.VerificationBean
import com.st.shengtuo.vm.base.BaseViewModel
import com.st.shengtuo.vm.base.DataRepository
import okhttp3.RequestBody

class MineViewModel(private val repository: DataRepository) : BaseViewModel(repository) {
    /**
     * Holds the last fetched profile; a failed request sets it to null, so observers must handle
     * null.
     */
    val  profile = MutableLiveData<ProfileBean>()
    fun  profile(block:()->Unit) =
        launch {
            success {
                // apply keeps the response as this, so it is saved, published and only then passed
                // to block.
                repository.profile().apply {
                    UserManager.saveUserAllInfo(this)
                    profile.value = this
                    block()
                }
            }
            fail {
              profile.value = null
            }
        }

    fun  modifypwd(postBody: RequestBody,block:(Boolean)->Unit) {
        launch(showProgress = true) {
            success {
                repository.modifypwd(postBody)
                // Reached only if modifypwd returns without throwing, so the callback only ever
                // receives true.
                block(true)
            }
        }
    }

    fun  resetPwd(postBody: RequestBody,block:(Boolean)->Unit) {
        launch(showProgress = true) {
            success {
                repository.resetPwd(postBody)
                block(true)
            }
        }
    }

    fun  terminated(postBody: RequestBody,block:(Boolean)->Unit) {
        launch(showProgress = true) {
            success {
                repository.terminated(postBody)
                // As with modifypwd and resetPwd, a thrown error never reaches the callback.
                block(true)
            }
        }
    }

    fun  verification(postBody: RequestBody, block: (VerificationBean) -> Unit) =
        launch(showProgress = true) {
            success {
                // A null verification result skips block, so the caller gets no callback.
                repository.verification(postBody)?.run(block)
            }
        }


}
