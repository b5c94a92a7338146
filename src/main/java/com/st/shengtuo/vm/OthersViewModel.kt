/*
 * Exposes network actions for coupons, complaints, warehouse items, partners, wallet records and
 * order status as callback-style calls. Each method starts a Job through launch. Inside a success
 * block, it runs either a repository call or a matching Request helper, and the resulting bean
 * goes to the caller's block. Only fcrInfo and orderState also register a fail block. Every call
 * goes through the same repository, which is internal and can therefore also be reached from code
 * in the same module.
 */
package com.st.shengtuo.vm

import com.calvivio.commom.net.bean.BaseResponse
import com.calvivio.commom.net.bean.ComplaintsBean
import com.calvivio.commom.net.bean.ComplaintsDetailBean
import com.calvivio.commom.net.bean.CouponBean
import com.calvivio.commom.net.bean.InvitePartnerPriceBean
import com.calvivio.commom.net.bean.MoneyRecordListBean
import com.calvivio.commom.net.bean.OrderStateBean
import com.calvivio.commom.net.bean.PartnerListBean
import com.calvivio.commom.net.bean.PlatformCouponBean
import com.calvivio.commom.net.bean.RechargeResultBean
import com.calvivio.commom.net.bean.SysMsgOrNoticeBean
import com.calvivio.commom.net.bean.WalletTurnoverBean
import com.calvivio.commom.net.bean.WarehouseListBean
import com.st.shengtuo.vm.base.BaseViewModel
import com.st.shengtuo.vm.base.DataRepository
import kotlinx.coroutines.Job
import okhttp3.RequestBody

/**
 * Every method returns its Job, so a caller can cancel a request that is still running.
 */
class OthersViewModel constructor(internal val repository: DataRepository) : BaseViewModel(repository) {

    fun couponsList(postBody: RequestBody, block: (CouponBean) -> Unit): Job = launch {
        // In couponsList, platformCouponsList, couponsDetail, sysMsgOrNotice and journals, the
        // caller's block is handed to a Request helper instead of being called here. The helper
        // therefore decides when block runs.
        success { couponsListRequest(postBody, block) }
    }

    fun platformCouponsList(postBody: RequestBody, block: (PlatformCouponBean) -> Unit): Job = launch {
        success { platformCouponsListRequest(postBody, block) }
    }

    fun couponAdd(postBody: RequestBody, block: (BaseResponse) -> Unit): Job = launch {
        success { block(repository.couponAdd(postBody)) }
    }

    fun complaintAdd(postBody: RequestBody, block: (BaseResponse) -> Unit): Job = launch {
        success { block(repository.complaintAdd(postBody)) }
    }

    fun complaintList(postBody: RequestBody, block: (ComplaintsBean) -> Unit): Job = launch {
        success { block(repository.complaintList(postBody)) }
    }

    /**
     * The callback for this coupon call receives a ComplaintsDetailBean.
     */
    fun couponsDetail(postBody: RequestBody, block: (ComplaintsDetailBean) -> Unit): Job = launch {
        success { couponsDetailRequest(postBody, block) }
    }

    fun warehouseList(postBody: RequestBody, block: (WarehouseListBean) -> Unit): Job = launch {
        success { block(repository.warehouseList(postBody)) }
    }

    fun warehouseExtract(postBody: RequestBody, block: (BaseResponse) -> Unit): Job = launch {
        success { block(repository.warehouseExtract(postBody)) }
    }

    fun warehouseReplacement(postBody: RequestBody, block: (BaseResponse) -> Unit): Job = launch {
        // Once the replacement returns, profile() is called and its result is discarded.
        // runCatching absorbs any exception from profile(), so block still gets the replacement
        // response. If the replacement itself throws, profile() is never reached.
        success { block(repository.warehouseReplacement(postBody).also { runCatching { repository.profile() } }) }
    }

    fun buyPartner(postBody: RequestBody, block: (BaseResponse) -> Unit): Job = launch {
        success { block(repository.buyPartner(postBody)) }
    }

    fun bbMoneyRecord(postBody: RequestBody, block: (MoneyRecordListBean) -> Unit): Job = launch {
        success { block(repository.bbMoneyRecord(postBody)) }
    }

    fun sysMsgOrNotice(postBody: RequestBody, block: (SysMsgOrNoticeBean) -> Unit): Job = launch {
        success { sysMsgOrNoticeRequest(postBody, block) }
    }

    fun bbPartnerList(postBody: RequestBody, block: (PartnerListBean) -> Unit): Job = launch {
        success { block(repository.bbPartnerList(postBody)) }
    }

    fun agentPricing(postBody: RequestBody, block: (InvitePartnerPriceBean) -> Unit): Job = launch {
        success { block(repository.agentPricing(postBody)) }
    }

    fun journals(postBody: RequestBody, block: (WalletTurnoverBean) -> Unit): Job = launch {
        success { journalsRequest(postBody, block) }
    }

    fun bbCashChangeApply(postBody: RequestBody, block: (RechargeResultBean) -> Unit): Job = launch {
        success { block(repository.bbCashChangeApply(postBody)) }
    }


    /**
     * The order id arrives as a plain String instead of a RequestBody.
     */
    fun fcrInfo(fCrId: String, block: (RechargeResultBean) -> Unit): Job = launch {
        success {
            // The callback comes before the id here, the reverse of the RequestBody calls.
            fcrInfoRequest(block, fCrId)
        }
        // On failure the caller still gets a (empty) result
        fail {
            // Because failure is also reported through block with a default bean, the callback
            // alone cannot tell a failed request apart from an empty successful one.
            block(RechargeResultBean())
        }
    }

    fun orderState(fCrId: String, block: (OrderStateBean) -> Unit): Job = launch {
        success {
            // Uses the same callback-first argument order as fcrInfoRequest, with the id passed
            // unchanged.
            orderStateRequest(block, fCrId)
        }
        // On failure the caller still gets a (empty) result
        fail {
            block(OrderStateBean())
        }
    }

}
