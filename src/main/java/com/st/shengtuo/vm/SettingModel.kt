/*
 * Wraps DataRepository calls for settings, phone number, app version, image upload and shipping
 * addresses in coroutine jobs started by launch and run inside success. Each method returns its
 * Job and hands its result to a callback the caller supplies. The settings and mobile changes then
 * call profile before reporting back, and the version check records in AppVariate whether an
 * update exists.
 */
package com.st.shengtuo.vm

import com.blankj.utilcode.util.AppUtils
import com.calvivio.commom.net.bean.BaseResponse
import com.calvivio.commom.net.bean.ShippingAddressListBean
import com.calvivio.commom.net.bean.UpdateAppBean
import com.calvivio.commom.net.bean.UploadImageBean
import com.st.shengtuo.AppVariate
import com.st.shengtuo.vm.base.BaseViewModel
import com.st.shengtuo.vm.base.DataRepository
import kotlinx.coroutines.Job
import okhttp3.RequestBody
import java.io.File

class SettingModel(val repository: DataRepository):BaseViewModel(repository){




    /**
     * Calls profile after setting returns, so block gets true only once both calls finish, and the
     * setting result is not passed on.
     */
    fun setting(postBody: RequestBody, block:(isSuccess:Boolean)->Unit):Job= launch{
          success {
              val bean = repository.setting(postBody)
              repository.profile()
              block(true)
          }
      }

    /**
     * Follows the same order as setting: modifyMobile, then profile, then block(true).
     */
    fun modifyMobile(postBody: RequestBody, block:(isSuccess:Boolean)->Unit):Job= launch{
        success {
            val bean = repository.modifyMobile(postBody)
            repository.profile()
            block(true)
        }
    }

    fun appver(postBody: RequestBody, block:(bean:UpdateAppBean)->Unit):Job= launch{
        success {
            val bean = repository.appver(postBody)
            // For example, a server AppVersion of "1.2.0" and an installed version name of "1.1.0"
            // give true, and any mismatch counts. A null App or AppVersion gives false.
            AppVariate.isUpdate = bean.App?.AppVersion?.let { it != AppUtils.getAppVersionName() } ?: false
            block(bean)
        }
    }

    fun uploadImage(file: File, block: (bean:UploadImageBean) -> Unit):Job= launch{
        success {
            val image = repository.upload_image(file)
            block(image)
        }
    }

    fun shippingAddressList(block: (ShippingAddressListBean) -> Unit): Job = launch {
        success { block(repository.shippingAddressList()) }
    }

    fun addShippingAddress(postBody: RequestBody, block: (BaseResponse) -> Unit): Job = launch {
        success { block(repository.addShippingAddress(postBody)) }
    }

    fun editShippingAddress(postBody: RequestBody, block: (BaseResponse) -> Unit): Job = launch {
        success { block(repository.editShippingAddress(postBody)) }
    }

    /** Moves an unpaid order to another address: body {orderid, addressid}. */
    fun reviseAddress(postBody: RequestBody, block: (BaseResponse) -> Unit): Job = launch {
        success { block(repository.reviseAddress(postBody)) }
    }

}
