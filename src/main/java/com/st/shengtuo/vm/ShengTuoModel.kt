/*
 * Turns each server call of the data repository into a method that takes a ready-made request body
 * and a callback. Each method hands its work to the base class's launch with a loading-dialog
 * flag. Inside launch's success block it calls the matching repository method and passes the
 * returned bean straight to the callback. Callers build every RequestBody themselves, and nothing
 * here parses, checks or keeps a result. The only state shared is the repository, the same
 * instance given to BaseViewModel, and no method here relies on another having run first.
 */
package com.st.shengtuo.vm

import com.calvivio.commom.net.bean.AddBean
import com.calvivio.commom.net.bean.BaseResponse
import com.calvivio.commom.net.bean.CallQueryListBean
import com.calvivio.commom.net.bean.ComplaintQueryBean
import com.calvivio.commom.net.bean.ConfigListBean
import com.calvivio.commom.net.bean.DeviceDebugRecordBean
import com.calvivio.commom.net.bean.DeviceQueryInfoBean
import com.calvivio.commom.net.bean.DownDeviceDebugRecordDataBean
import com.calvivio.commom.net.bean.GetCodeBean
import com.calvivio.commom.net.bean.HistoryQueryBean
import com.calvivio.commom.net.bean.HistoryUpdateBean
import com.calvivio.commom.net.bean.LoadDefaultDeviceSetDataBean
import com.calvivio.commom.net.bean.LoadDeviceSettingsJsonBean
import com.calvivio.commom.net.bean.LoginTBean
import com.calvivio.commom.net.bean.ProductQueryBean
import com.calvivio.commom.net.bean.QueryAudiogramBean
import com.calvivio.commom.net.bean.QueryCodeListBean
import com.calvivio.commom.net.bean.QueryConfigByCodeBean
import com.calvivio.commom.net.bean.QueryDeviceDebugStateBean
import com.calvivio.commom.net.bean.QueryDeviceInfoBean
import com.calvivio.commom.net.bean.QueryListBean
import com.calvivio.commom.net.bean.QueryUsersByPUserIdAddBean
import com.calvivio.commom.net.bean.SettingUpdateBean
import com.calvivio.commom.net.bean.UpdateAudiogramBean
import com.calvivio.commom.net.bean.UploadFileBean
import com.calvivio.commom.net.bean.UserAgreementBean
import com.st.shengtuo.vm.base.BaseViewModel
import com.st.shengtuo.vm.base.DataRepository
import kotlinx.coroutines.Job
import okhttp3.RequestBody
import java.io.File

/**
 * The repository is kept here and also passed to BaseViewModel, so calls from this class and from
 * the base class go through one instance. Because it is internal, code in the same module can call
 * it directly without going through launch.
 */
class ShengTuoModel(internal val repository: DataRepository) :
    BaseViewModel(repository) {
    /**
     * 获取验证码
     */
    fun getCode(postBody: RequestBody, block: (GetCodeBean) -> Unit) = launch(showLoadingDialog = true) {
        // The repository call sits inside the success lambda, so no request goes out until success
        // runs that lambda. If getCode throws, block is never reached, and any failure handling is
        // left to launch and success.
        success { block(repository.getCode(postBody)) }
    }
    /**
     * Follows the same path as getCode and delivers the same GetCodeBean type, but calls the
     * token-based SMS endpoint; the body is forwarded unchanged.
     */
    fun getSmsCodeByToken(postBody: RequestBody, block: (GetCodeBean) -> Unit) = launch(showLoadingDialog = true) {
        success { block(repository.getSmsCodeByToken(postBody)) }
    }
    /**
     * 登录
     */
    fun login(postBody: RequestBody, block: (LoginTBean) -> Unit) =
        launch(showLoadingDialog = true) {
            // block gets the LoginTBean exactly as the repository returned it. Keeping any token
            // or user data from it is up to the caller, since this method stores nothing.
            success { block(repository.login(postBody)) }
        }
    /**
     * Passes showLoadingDialog = false, unlike login, but yields the same LoginTBean type, so one
     * callback can handle either result.
     */
    fun loadUserInfo(postBody: RequestBody, block: (LoginTBean) -> Unit) =
        launch(showLoadingDialog = false) {
            success { block(repository.loadUserInfo(postBody)) }
        }
    /**
     * 查看工号列表（网点信息，医疗机构）
     */
    fun queryCodeList(
        postBody: RequestBody,
        block: (QueryCodeListBean) -> Unit
    ) = launch(showLoadingDialog = true) {
        // Returns a QueryCodeListBean, which is a different type from queryList's QueryListBean
        // even though both are list lookups.
        success { block(repository.queryCodeList(postBody)) }
    }
    /**
     * 查看列表信息（经销商，网点信息，医疗机构）
     */
    fun queryList(postBody: RequestBody, block: (QueryListBean) -> Unit) = launch(showLoadingDialog = true) {
        success { block(repository.queryList(postBody)) }
    }
    /**
     * 用户列表（所有用户）更新
     */
    fun update(postBody: RequestBody, block: (LoginTBean) -> Unit) =
        launch(showLoadingDialog = true) {
            // The update result comes back typed as LoginTBean, the same bean that login produces,
            // not a bean of its own.
            success { block(repository.update(postBody)) }
        }
    /**
     * 添加子用户
     */
    fun add(postBody: RequestBody, block: (AddBean) -> Unit) =
        launch(showLoadingDialog = true) {
            success { block(repository.add(postBody)) }
        }
    /**
     * 根据父用户id查询子用户列表
     */
    fun queryUsersByPUserId(
        postBody: RequestBody,
        block: (QueryUsersByPUserIdAddBean) -> Unit
    ) =
        launch(showLoadingDialog = true) {
            // The parent user id has to be inside postBody, because this method takes no separate
            // id argument.
            success { block(repository.queryUsersByPUserId(postBody)) }
        }
    /**
     * 删除子用户
     */
    fun deleteChildUser(postBody: RequestBody, block: (BaseResponse) -> Unit) =
        launch(showLoadingDialog = true) {
            // Only a BaseResponse comes back, so no updated child-user list is delivered with the
            // deletion.
            success { block(repository.deleteChildUser(postBody)) }
        }
    /**
     * 移动终端绑定经销商
     */
    fun binding(postBody: RequestBody, block: (BaseResponse) -> Unit) =
        launch(showLoadingDialog = false) {
            // One of the calls that passes showLoadingDialog = false; the result is a plain
            // BaseResponse.
            success { block(repository.binding(postBody)) }
        }
    /**
     * 绑定手机号码
     */
    fun bindPhonenumber(postBody: RequestBody, block: (LoginTBean) -> Unit) =
        launch(showLoadingDialog = true) {
            success { block(repository.bindPhonenumber(postBody)) }
        }
    /**
     * 根据Bluetooth查询听力图表(用于蓝牙端)
     */
    fun queryAudiogram(postBody: RequestBody, block: (QueryAudiogramBean) -> Unit) =
        launch(showLoadingDialog = true) {
            // Pairs with updateAudiogram below. Both forward the body unchanged and differ only in
            // repository endpoint and bean type.
            success { block(repository.queryAudiogram(postBody)) }
        }
    /**
     * Audiogram更新(用于蓝牙更新听力图表)
     */
    fun updateAudiogram(postBody: RequestBody, onSuccess: (UpdateAudiogramBean) -> Unit) =
        launch(showLoadingDialog = true) {
            // The callback is named onSuccess instead of block, but it is called in the same way,
            // inside success with the repository result.
            success { onSuccess(repository.updateAudiogram(postBody)) }
        }
    /**
     * 查询项目有无
     */
    fun historyQuery(postBody: RequestBody, block: (HistoryQueryBean) -> Unit) =
        launch(showLoadingDialog = true) {
            success { block(repository.historyQuery(postBody)) }
        }

    /**
     * 根据项目id更新用户信息
     */
    fun historyUpdate(postBody: RequestBody, block: (HistoryUpdateBean) -> Unit) =
        launch(showLoadingDialog = true) {
            // Like every method here, it returns whatever launch returns, so callers can keep that
            // value without waiting for the callback.
            success { block(repository.historyUpdate(postBody)) }
        }
    /**
     * 查询屏幕显示控制
     */
    fun queryDeviceInfo(postBody: RequestBody, block: (QueryDeviceInfoBean) -> Unit) =
        launch(showLoadingDialog = true) {
            success { block(repository.queryDeviceInfo(postBody)) }
        }
    /**
     * 设备设置更新
     */
    fun settingUpdate(postBody: RequestBody, block: (SettingUpdateBean) -> Unit) =
        launch(showLoadingDialog = true) {
            // Sends the body to settingUpdate and gives block the SettingUpdateBean the repository
            // returns.
            success { block(repository.settingUpdate(postBody)) }
        }
    /**
     * 用户约束列表：查询用户约束
     */
    fun userAgreementQueryList(postBody: RequestBody, block: (UserAgreementBean) -> Unit) =
        launch(showLoadingDialog = true) {
            success { block(repository.userAgreementQueryList(postBody)) }
        }
    /**
     * 查询产品
     */
    fun productQuery(postBody: RequestBody, block: (ProductQueryBean) -> Unit) =
        launch(showLoadingDialog = true) {
            success { block(repository.productQuery(postBody)) }
        }
    /**
     * 查询服务电话
     */
    fun callQueryList(postBody: RequestBody, block: (CallQueryListBean) -> Unit) =
        launch(showLoadingDialog = true) {
            success { block(repository.callQueryList(postBody)) }
        }
    /**
     * 问题反馈
     */
    fun problemFeedback(postBody: RequestBody, block: (BaseResponse) -> Unit) =
        launch(showLoadingDialog = true) {
            // problemFeedback and complaintFeedback both yield only a BaseResponse; complaintQuery
            // below is the call that returns data.
            success { block(repository.problemFeedback(postBody)) }
        }
    /**
     * 投诉反馈
     */
    fun complaintFeedback(postBody: RequestBody, block: (BaseResponse) -> Unit) =
        launch(showLoadingDialog = true) {
            success { block(repository.complaintFeedback(postBody)) }
        }

    /**
     * 投诉反馈查询
     */
    fun complaintQuery(postBody: RequestBody, block: (ComplaintQueryBean) -> Unit) =
        launch(showLoadingDialog = true) {
            success { block(repository.complaintQuery(postBody)) }
        }
    /**
     * 查看听力图
     */
    fun queryInfo(postBody: RequestBody, block: (DeviceQueryInfoBean) -> Unit) =
        launch(showLoadingDialog = true) {
            success { block(repository.queryInfo(postBody)) }
        }
    /**
     * 保存听力图
     */
    fun saveDeviceCheckDatas(postBody: RequestBody, onSuccess: (BaseResponse) -> Unit) =
        launch(showLoadingDialog = false) {
            // Saves with showLoadingDialog = false. The result goes to onSuccess only if the
            // repository call returns without throwing.
            success { onSuccess(repository.saveDeviceCheckDatas(postBody)) }
        }
    /**
     * 获取默认数据
     */
    fun loadDeviceSettingsJson(postBody: RequestBody, block: (LoadDeviceSettingsJsonBean) -> Unit) =
        launch(showLoadingDialog = false) {
            // Also passes false, so loading these default settings uses the non-dialog setting of
            // launch.
            success { block(repository.loadDeviceSettingsJson(postBody)) }
        }

    /**
     * 上传文件
     */
    fun uploadImage(
        file: File,
        block: (UploadFileBean) -> Unit,
    ) = launch {
        // The only method that calls launch with no arguments, so it gets launch's default
        // showLoadingDialog value. The File is handed to repository.uploadFile as it is, and that
        // method builds the request.
        success { block(repository.uploadFile(file)) }
    }
    /**
     * 退出登录
     */
    fun logout(postBody: RequestBody, block: (BaseResponse) -> Unit) =
        launch(showLoadingDialog = true) {
            success { block(repository.logout(postBody)) }
        }
    /**
     * 注销用户
     */
    fun deleteUser(postBody: RequestBody, block: (BaseResponse) -> Unit) =
        launch(showLoadingDialog = true) {
            // Uses the same path and result type as logout but calls the account-deletion
            // endpoint.
            success { block(repository.deleteUser(postBody)) }
        }
    /**
     * 查询耳道配置列表
     */
    fun queryYadaoConfigList(postBody: RequestBody, onSuccess: (ConfigListBean) -> Unit) =
        launch(showLoadingDialog = true) {
            // Delivers the ConfigListBean through onSuccess, in the same way as updateAudiogram.
            success { onSuccess(repository.queryYadaoConfigList(postBody)) }
        }
    /**
     * app端将设备调试记录上传到后台
     */
    fun addDeviceDebugRecord(postBody: RequestBody, block: (BaseResponse) -> Unit) =
        launch(showLoadingDialog = true) {
            // Uploads a debug record. loadDeviceDebugRecordList, queryDeviceDebugState and
            // downDeviceDebugRecordData below read data back through their own endpoints.
            success { block(repository.addDeviceDebugRecord(postBody)) }
        }
    /**
     * app端查询设备调试记录列表
     */
    fun loadDeviceDebugRecordList(postBody: RequestBody, block: (DeviceDebugRecordBean) -> Unit) =
        launch(showLoadingDialog = true) {
            success { block(repository.loadDeviceDebugRecordList(postBody)) }
        }
    /**
     * app端查询设备是否调试中
     */
    fun queryDeviceDebugState(postBody: RequestBody, block: (QueryDeviceDebugStateBean) -> Unit) =
        launch(showLoadingDialog = true) {
            success { block(repository.queryDeviceDebugState(postBody)) }
        }
    /**
     * app下载调试记录数据
     */
    fun downDeviceDebugRecordData(postBody: RequestBody, block: (DownDeviceDebugRecordDataBean) -> Unit) =
        launch(showLoadingDialog = true) {
            success { block(repository.downDeviceDebugRecordData(postBody)) }
        }
    /**
     * app端调试页面，获取默认数据（包含输出限制）
     */
    fun loadDefaultDeviceSetData(postBody: RequestBody, block: (LoadDefaultDeviceSetDataBean) -> Unit) =
        launch(showLoadingDialog = true) {
            // Returns a LoadDefaultDeviceSetDataBean, which is a separate type from the
            // LoadDeviceSettingsJsonBean that loadDeviceSettingsJson returns.
            success { block(repository.loadDefaultDeviceSetData(postBody)) }
        }
    /**
     * 获取微信授权
     */
    fun wxlogin(postBody: RequestBody, block: (LoginTBean) -> Unit) =
        launch(showLoadingDialog = false) {
            // wxlogin and zfblogin both pass showLoadingDialog = false and return LoginTBean, the
            // same type as login.
            success { block(repository.wxlogin(postBody)) }
        }
    /**
     * 获取支付宝授权
     */
    fun zfblogin(postBody: RequestBody, block: (LoginTBean) -> Unit) =
        launch(showLoadingDialog = false) {
            success { block(repository.zfblogin(postBody)) }
        }
    /**
     * 删除问题反馈
     */
    fun deleteComplaint(postBody: RequestBody, block: (BaseResponse) -> Unit) =
        launch(showLoadingDialog = false) {
            // Deletes with showLoadingDialog = false, unlike the feedback calls above, which pass
            // true.
            success { block(repository.deleteComplaint(postBody)) }
        }
    /**
     * 普通查询:查网点、商户
     */
    fun queryConfigByCode(postBody: RequestBody, onSuccess: (QueryConfigByCodeBean) -> Unit) =
        launch(showLoadingDialog = true) {
            // Like every other method here, it forwards postBody unchanged, so the body's fields
            // decide what the query looks up.
            success { onSuccess(repository.queryConfigByCode(postBody)) }
        }
}
