/*
 * Wraps a single Api instance so that each public suspend method calls the Api method of matching
 * or near-matching name and returns the result of awiat() on what it returns. Most methods are
 * plain pass-throughs that take a prepared RequestBody or no argument. A few add a side effect
 * around that result. signin and oneKeyLogin store the returned session in UserManager, and
 * profile stores the whole returned bean there. banners and cur go through the private cache
 * helper, which writes each good result to ACache and reads it back when the call fails. The two
 * file uploads build a multipart part before calling the Api.
 */
package com.st.shengtuo.vm.base

import com.blankj.utilcode.util.Utils
import com.calvivio.commom.commom.user.UserManager
import com.calvivio.commom.net.Api
import com.calvivio.commom.net.bean.LoginBean
import com.calvivio.commom.net.bean.ProfileBean
import com.calvivio.commom.net.bean.UploadFileBean
import com.calvivio.commom.net.bean.UploadImageBean
import com.calvivio.commom.utils.ACache

import java.io.File
import java.io.Serializable
import java.util.concurrent.CancellationException

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

/**
 * The constructor's Api is passed up to BaseRepository and also kept as a private property here,
 * so every request in this class goes through that one instance.
 */
class DataRepository(private val netWork: Api) : BaseRepository(netWork) {

    // Stores a fresh result under the given name; falls back to the stored copy when loading or storing fails.
    private suspend fun <T> cache(name: String, block: suspend () -> T): T {
        return try {
            // apply hands back the block's own result after storing it, so the caller gets the
            // fresh value. Nothing is written when block() throws, which leaves the previous
            // stored copy in place.
            block().apply {
                // The result must be Serializable for this cast. If it is not, the
                // ClassCastException is caught below, and the caller gets the stored copy (or the
                // exception) even though the request itself succeeded.
                ACache.get(Utils.getApp()).put(name, this as Serializable)
            }
        } catch (e: Exception) {
            // Rethrowing cancellation lets a cancelled coroutine stop as cancelled, instead of
            // being answered with the stored copy. kotlinx.coroutines' CancellationException is
            // this same Java type, so coroutine cancellation is matched here.
            if (e is CancellationException) throw e
            // Every failure is printed, including those that are then answered from the stored
            // copy.
            e.printStackTrace()
            // This cast to T is unchecked, so a stored object of another type is not caught here
            // and only fails where the caller uses it. If nothing is stored under the name,
            // the original exception is thrown to the caller.
            ACache.get(Utils.getApp()).getAsObject(name) as T? ?: throw e
        }
    }

    /**
     * The session is saved before the bean is returned, so code that runs after this call returns
     * already sees the new session. If awiat() throws, saveSession is never reached and the
     * previous session stays.
     */
    suspend fun signin(postBody: RequestBody): LoginBean {
        val awiat = netWork.signin(postBody).awiat()
        UserManager.saveSession(awiat.session)
        return awiat
    }
    /**
     * Follows the same order as signin. The session from the response is saved first, then the
     * same LoginBean is returned, and nothing is saved when the request fails.
     */
    suspend fun oneKeyLogin(postBody: RequestBody): LoginBean {
        val awiat = netWork.oneKeyLogin(postBody).awiat()
        UserManager.saveSession(awiat.session)
        return awiat
    }

    /**
     * The whole ProfileBean is handed to UserManager.saveUserAllInfo before being returned, so
     * stored user data is replaced only after a successful response.
     */
    suspend fun profile(): ProfileBean {
        val awiat = netWork.profile().awiat()
        UserManager.saveUserAllInfo(awiat)
        return awiat
    }

     /**
      * Unlike banners and cur, this result is not cached, so a failure here reaches the caller
      * directly.
      */
     suspend fun country() = netWork.country().awiat()

    /**
     * The part is always labelled image/jpeg whatever the file actually holds, and is sent under
     * the form field name "file" with the file's own name. OkHttp's file-backed RequestBody reads
     * the file when the request is written, not at this line.
     */
    suspend fun upload_image(file: File): UploadImageBean {
        val requestBody = RequestBody.create(MediaType.parse("image/jpeg"), file)
        val formData = MultipartBody.Part.createFormData("file", file.name, requestBody)
        return netWork.upload_image(formData).awiat()
    }

    /**
     * The ACache key is "banner", so the stored copy is shared with any other code that reads or
     * writes that name. For example, if one call succeeds and a later call fails, the later call
     * returns the list stored by the first. If the very first call fails, the exception is thrown.
     */
    suspend fun banners() = cache("banner") {
        netWork.banners().awiat()
    }
    /**
     * Cached under the key "cur" by the same rules as banners. The return type is whatever
     * netWork.cur().awiat() yields, and the stored copy is cast back to that type.
     */
    suspend fun cur() = cache("cur") {
        netWork.cur().awiat()
    }
    /**
     * From here on, most methods pass the body through and return the awiat() result with no extra
     * handling, so any exception from awiat() reaches the caller unchanged.
     */
    suspend fun ins(postBody: RequestBody) = netWork.ins(postBody).awiat()

    /**
     * No session or user data is cleared in UserManager here. This method only returns the
     * server's reply.
     */
    suspend fun signout() = netWork.signout().awiat()

    /**
     * The public name differs in case from the Api method it calls, netWork.sendsms.
     */
    suspend fun sendSms(postBody: RequestBody) = netWork.sendsms(postBody).awiat()
    suspend fun sendsmsnewold(postBody: RequestBody) = netWork.sendsmsnewold(postBody).awiat()

    suspend fun verification(postBody: RequestBody) = netWork.verification(postBody).awiat()

    suspend fun staffservice() = netWork.staffservice().awiat()

    suspend fun verificationCode(postBody: RequestBody) = netWork.verificationCode(postBody).awiat()

    suspend fun register(postBody: RequestBody) = netWork.register(postBody).awiat()

    suspend fun match_offer(postBody: RequestBody) = netWork.match_offer(postBody).awiat()

    suspend fun respond_offer(postBody: RequestBody) = netWork.respond_offer(postBody).awiat()

    suspend fun biz() = netWork.biz().awiat()

    suspend fun modifypwd(postBody: RequestBody) = netWork.modifypwd(postBody).awiat()

    suspend fun sendbizpwd() = netWork.sendbizpwd().awiat()

    suspend fun add_contact(postBody: RequestBody) = netWork.add_contact(postBody).awiat()

    suspend fun acct_summary() = netWork.acct_summary().awiat()
    /**
     * The expression body continues on the next line. It is still a single pass-through call.
     */
    suspend fun useroracct_verifypwd(postBody: RequestBody) =
        netWork.useroracct_verifypwd(postBody).awiat()

    suspend fun otc_offer_list(postBody: RequestBody) = netWork.otc_offer_list(postBody).awiat()

    suspend fun transfer(postBody: RequestBody) = netWork.transfer(postBody).awiat()

    suspend fun find_msg(postBody: RequestBody) = netWork.find_msg(postBody).awiat()

    suspend fun path_list(postBody: RequestBody) = netWork.path_list(postBody).awiat()

    suspend fun sysMsgOrNotice(postBody: RequestBody) = netWork.sysMsgOrNotice(postBody).awiat()

    suspend fun configs(postBody: RequestBody ) = netWork.configs(postBody).awiat()

    suspend fun newsList(postBody: RequestBody ) = netWork.newsList(postBody).awiat()

    suspend fun calendarList(postBody: RequestBody ) = netWork.calendarList(postBody).awiat()

    suspend fun matchInsList(postBody: RequestBody) = netWork.matchInsList(postBody).awiat()

    suspend fun markPathList(postBody: RequestBody) = netWork.markPathList(postBody).awiat()

    suspend fun addordel_markpath(postBody: RequestBody) = netWork.addordel_markpath(postBody).awiat()

    suspend fun toggle_bookmark(postBody: RequestBody) = netWork.toggle_bookmark(postBody).awiat()
    suspend fun codepath(postBody: RequestBody) = netWork.codepath(postBody).awiat()

    suspend fun pending(postBody: RequestBody) = netWork.pending(postBody).awiat()

    suspend fun marketopen(postBody: RequestBody) = netWork.marketopen(postBody).awiat()

    suspend fun marketpending(postBody: RequestBody) = netWork.marketpending(postBody).awiat()

    suspend fun doubleMerge(postBody: RequestBody) = netWork.doubleMerge(postBody).awiat()
    suspend fun examination(postBody: RequestBody) = netWork.examination(postBody).awiat()

    suspend fun marketclose(postBody: RequestBody) = netWork.marketclose(postBody).awiat()
    suspend fun marketclose_batch(postBody: RequestBody) = netWork.marketclose_batch(postBody).awiat()

    suspend fun modify(postBody: RequestBody) = netWork.modify(postBody).awiat()

    suspend fun cancel(postBody: RequestBody) = netWork.cancel(postBody).awiat()

    suspend fun paychannelcat() = netWork.paychannelcat().awiat()


    /**
     * The host list and handshake requests are plain pass-throughs. Any use of their results is
     * left to the caller.
     */
    suspend fun getHostList(postBody: RequestBody) = netWork.getHostList(postBody).awiat()
    suspend fun getHandshake(postBody: RequestBody) = netWork.getHandshake(postBody).awiat()

    suspend fun appIndex(postBody: RequestBody) = netWork.appIndex(postBody).awiat()

    suspend fun setting(postBody: RequestBody) = netWork.setting(postBody).awiat()

    suspend fun resetPwd(postBody: RequestBody) = netWork.resetPwd(postBody).awiat()

    suspend fun modifyMobile(postBody: RequestBody) = netWork.modifyMobile(postBody).awiat()

    suspend fun terminated(postBody: RequestBody) = netWork.terminated(postBody).awiat()

    suspend fun getCode(postBody: RequestBody) = netWork.getCode(postBody).awiat()

    suspend fun appver(postBody: RequestBody) = netWork.appver(postBody).awiat()

    suspend fun getSmsCodeByToken(postBody: RequestBody) = netWork.getSmsCodeByToken(postBody).awiat()

    /**
     * Unlike signin and oneKeyLogin, this login does not save anything to UserManager, so a caller
     * that needs the session must store it itself.
     */
    suspend fun login(postBody: RequestBody) = netWork.login(postBody).awiat()

    suspend fun loadUserInfo(postBody: RequestBody) = netWork.loadUserInfo(postBody).awiat()

    suspend fun queryCodeList(postBody: RequestBody) = netWork.queryCodeList(postBody).awiat()

    suspend fun queryList(postBody: RequestBody) = netWork.queryList(postBody).awiat()

    suspend fun update(postBody: RequestBody) = netWork.update(postBody).awiat()

    suspend fun add(postBody: RequestBody) = netWork.add(postBody).awiat()

    suspend fun queryUsersByPUserId(postBody: RequestBody) = netWork.queryUsersByPUserId(postBody).awiat()

    suspend fun deleteChildUser(postBody: RequestBody) = netWork.deleteChildUser(postBody).awiat()

    suspend fun binding(postBody: RequestBody) = netWork.binding(postBody).awiat()

    suspend fun bindPhonenumber(postBody: RequestBody) = netWork.bindPhonenumber(postBody).awiat()

    suspend fun queryAudiogram(postBody: RequestBody) = netWork.queryAudiogram(postBody).awiat()

    suspend fun updateAudiogram(postBody: RequestBody) = netWork.updateAudiogram(postBody).awiat()

    suspend fun historyQuery(postBody: RequestBody) = netWork.historyQuery(postBody).awiat()

    suspend fun historyUpdate(postBody: RequestBody) = netWork.historyUpdate(postBody).awiat()

    suspend fun queryDeviceInfo(postBody: RequestBody) = netWork.queryDeviceInfo(postBody).awiat()

    suspend fun settingUpdate(postBody: RequestBody) = netWork.settingUpdate(postBody).awiat()

    suspend fun userAgreementQueryList(postBody: RequestBody) = netWork.userAgreementQueryList(postBody).awiat()

    suspend fun productQuery(postBody: RequestBody) = netWork.productQuery(postBody).awiat()

    suspend fun callQueryList(postBody: RequestBody) = netWork.callQueryList(postBody).awiat()

    suspend fun problemFeedback(postBody: RequestBody) = netWork.problemFeedback(postBody).awiat()

    suspend fun complaintFeedback(postBody: RequestBody) = netWork.complaintFeedback(postBody).awiat()

    suspend fun complaintQuery(postBody: RequestBody) = netWork.complaintQuery(postBody).awiat()

    suspend fun queryInfo(postBody: RequestBody) = netWork.queryInfo(postBody).awiat()

    suspend fun saveDeviceCheckDatas(postBody: RequestBody) = netWork.saveDeviceCheckDatas(postBody).awiat()

    suspend fun loadDeviceSettingsJson(postBody: RequestBody) = netWork.loadDeviceSettingsJson(postBody).awiat()

    /**
     * Like signout, this sends the request only and leaves UserManager untouched.
     */
    suspend fun logout(postBody: RequestBody) = netWork.logout(postBody).awiat()

    suspend fun deleteUser(postBody: RequestBody) = netWork.deleteUser(postBody).awiat()

    suspend fun queryYadaoConfigList(postBody: RequestBody) = netWork.queryYadaoConfigList(postBody).awiat()

    suspend fun addDeviceDebugRecord(postBody: RequestBody) = netWork.addDeviceDebugRecord(postBody).awiat()

    suspend fun loadDeviceDebugRecordList(postBody: RequestBody) = netWork.loadDeviceDebugRecordList(postBody).awiat()

    suspend fun queryDeviceDebugState(postBody: RequestBody) = netWork.queryDeviceDebugState(postBody).awiat()

    suspend fun downDeviceDebugRecordData(postBody: RequestBody) = netWork.downDeviceDebugRecordData(postBody).awiat()

    suspend fun loadDefaultDeviceSetData(postBody: RequestBody) = netWork.loadDefaultDeviceSetData(postBody).awiat()

    /**
     * The result is returned as-is. No session is saved here, unlike signin.
     */
    suspend fun wxlogin(postBody: RequestBody) = netWork.wxlogin(postBody).awiat()

    /**
     * Also returns the raw result without touching UserManager.
     */
    suspend fun zfblogin(postBody: RequestBody) = netWork.zfblogin(postBody).awiat()

    suspend fun deleteComplaint(postBody: RequestBody) = netWork.deleteComplaint(postBody).awiat()

    suspend fun queryConfigByCode(postBody: RequestBody) = netWork.queryConfigByCode(postBody).awiat()

    // shop: blind boxes
    suspend fun boxDetail(postBody: RequestBody) = netWork.boxDetail(postBody).awiat()
    /**
     * Takes a prepared body like the other shop calls. The box to open or query is whatever the
     * caller put in postBody.
     */
    suspend fun boxOpenResult(postBody: RequestBody) = netWork.boxOpenResult(postBody).awiat()
    suspend fun boxList(postBody: RequestBody) = netWork.boxList(postBody).awiat()

    // shop: coupons, complaints, warehouse, partner, bills
    suspend fun couponsList(postBody: RequestBody) = netWork.couponsList(postBody).awiat()
    suspend fun platformCouponsList(postBody: RequestBody) = netWork.platformCouponsList(postBody).awiat()
    suspend fun couponAdd(postBody: RequestBody) = netWork.couponAdd(postBody).awiat()
    suspend fun complaintAdd(postBody: RequestBody) = netWork.complaintAdd(postBody).awiat()
    suspend fun complaintList(postBody: RequestBody) = netWork.complaintList(postBody).awiat()
    suspend fun complaintDetail(postBody: RequestBody) = netWork.complaintDetail(postBody).awiat()
    suspend fun warehouseList(postBody: RequestBody) = netWork.warehouseList(postBody).awiat()
    suspend fun warehouseExtract(postBody: RequestBody) = netWork.warehouseExtract(postBody).awiat()
    suspend fun warehouseReplacement(postBody: RequestBody) = netWork.warehouseReplacement(postBody).awiat()
    suspend fun buyPartner(postBody: RequestBody) = netWork.buyPartner(postBody).awiat()
    suspend fun bbMoneyRecord(postBody: RequestBody) = netWork.bbMoneyRecord(postBody).awiat()
    suspend fun bbPartnerList(postBody: RequestBody) = netWork.bbPartnerList(postBody).awiat()
    suspend fun agentPricing(postBody: RequestBody) = netWork.agentPricing(postBody).awiat()
    suspend fun journals(postBody: RequestBody) = netWork.journals(postBody).awiat()
    suspend fun bbCashChangeApply(postBody: RequestBody) = netWork.bbCashChangeApply(postBody).awiat()
    suspend fun fcrInfo(postBody: RequestBody) = netWork.fcrInfo(postBody).awiat()
    suspend fun orderState(postBody: RequestBody) = netWork.orderState(postBody).awiat()

    // shop: market
    suspend fun getMarketData() = netWork.getMarketData().awiat()
    /**
     * Takes no body, so the request depends only on the Api method and whatever BaseRepository or
     * the Api adds.
     */
    suspend fun getHomePicture() = netWork.getHomePicture().awiat()
    suspend fun getHomeSysNotice() = netWork.getHomeSysNotice().awiat()
    suspend fun getCommodityList(postBody: RequestBody) = netWork.getCommodityList(postBody).awiat()
    suspend fun getCollectList(postBody: RequestBody) = netWork.getCollectList(postBody).awiat()
    suspend fun getCommodityDetail(postBody: RequestBody) = netWork.getCommodityDetail(postBody).awiat()
    suspend fun getBlindBoxDetail(postBody: RequestBody) = netWork.getBlindBoxDetail(postBody).awiat()
    suspend fun setFollow(postBody: RequestBody) = netWork.setFollow(postBody).awiat()
    /**
     * The order is placed in a single request. Nothing here retries it or caches it, so a failure
     * surfaces straight to the caller.
     */
    suspend fun placeOrder(postBody: RequestBody) = netWork.placeOrder(postBody).awiat()

    // shop: orders
    suspend fun orderList(postBody: RequestBody) = netWork.orderList(postBody).awiat()
    suspend fun orderAfterList(postBody: RequestBody) = netWork.orderAfterList(postBody).awiat()
    suspend fun orderDetail(postBody: RequestBody) = netWork.orderDetail(postBody).awiat()
    suspend fun orderOperation(postBody: RequestBody) = netWork.orderOperation(postBody).awiat()
    /**
     * Cancelling an order goes through its own Api method, separate from cancel further up, which
     * calls netWork.cancel.
     */
    suspend fun cancelOrder(postBody: RequestBody) = netWork.cancelOrder(postBody).awiat()
    suspend fun applyRefund(postBody: RequestBody) = netWork.applyRefund(postBody).awiat()
    suspend fun applyReturnRefund(postBody: RequestBody) = netWork.applyReturnRefund(postBody).awiat()

    // community
    suspend fun dynamicAdd(postBody: RequestBody) = netWork.dynamicAdd(postBody).awiat()
    suspend fun dynamicPersonalList(postBody: RequestBody) = netWork.dynamicPersonalList(postBody).awiat()
    suspend fun dynamicSet(postBody: RequestBody) = netWork.dynamicSet(postBody).awiat()
    suspend fun dynamicDel(postBody: RequestBody) = netWork.dynamicDel(postBody).awiat()
    suspend fun dynamicGiveLike(postBody: RequestBody) = netWork.dynamicGiveLike(postBody).awiat()
    suspend fun dynamicTag(postBody: RequestBody) = netWork.dynamicTag(postBody).awiat()
    suspend fun dynamicList(postBody: RequestBody) = netWork.dynamicList(postBody).awiat()

    // shipping addresses
    suspend fun shippingAddressList() = netWork.shippingAddressList().awiat()
    /**
     * Adding, editing and revising an address each use a distinct Api method. The list call above
     * takes no body.
     */
    suspend fun addShippingAddress(postBody: RequestBody) = netWork.addShippingAddress(postBody).awiat()
    suspend fun editShippingAddress(postBody: RequestBody) = netWork.editShippingAddress(postBody).awiat()
    suspend fun reviseAddress(postBody: RequestBody) = netWork.reviseAddress(postBody).awiat()

    /**
     * Built exactly as in upload_image, with the image/jpeg type, the "file" field and the file's
     * name, but it calls netWork.uploadFile and returns an UploadFileBean instead.
     */
    suspend fun uploadFile(file: File): UploadFileBean {
        val requestBody = RequestBody.create(MediaType.parse("image/jpeg"), file)
        val formData = MultipartBody.Part.createFormData("file", file.name, requestBody)
        return netWork.uploadFile(formData).awiat()
    }
}
