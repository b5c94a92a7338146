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
 * Each call forwards a caller-built RequestBody to repository and passes the parsed bean to block.
 * The returned Job lets the caller cancel the request. The same repository is handed to
 * BaseViewModel, so calls here and in the base class share it.
 */
class OthersViewModel constructor(private val repository: DataRepository) : BaseViewModel(repository) {

    /**
     * Only a success branch is given here, so block receives data only when the request succeeds.
     */
    fun couponsList(postBody: RequestBody, block: (CouponBean) -> Unit): Job = launch {
        success { repository.couponsList(postBody, block) }
    }

    fun platformCouponsList(postBody: RequestBody, block: (PlatformCouponBean) -> Unit): Job = launch {
        success { repository.platformCouponsList(postBody, block) }
    }

    fun couponAdd(postBody: RequestBody, block: (BaseResponse) -> Unit): Job = launch {
        success { repository.couponAdd(postBody, block) }
    }

    fun complaintAdd(postBody: RequestBody, block: (BaseResponse) -> Unit): Job = launch {
        success { repository.complaintAdd(postBody, block) }
    }

    fun complaintList(postBody: RequestBody, block: (ComplaintsBean) -> Unit): Job = launch {
        success { repository.complaintList(postBody, block) }
    }

    fun couponsDetail(postBody: RequestBody, block: (ComplaintsDetailBean) -> Unit): Job = launch {
        success { repository.couponsDetail(postBody, block) }
    }

    fun warehouseList(postBody: RequestBody, block: (WarehouseListBean) -> Unit): Job = launch {
        success { repository.warehouseList(postBody, block) }
    }

    fun warehouseExtract(postBody: RequestBody, block: (BaseResponse) -> Unit): Job = launch {
        success { repository.warehouseExtract(postBody, block) }
    }

    fun warehouseReplacement(postBody: RequestBody, block: (BaseResponse) -> Unit): Job = launch {
        success { repository.warehouseReplacement(postBody, block) }
    }

    fun buyPartner(postBody: RequestBody, block: (BaseResponse) -> Unit): Job = launch {
        success { repository.buyPartner(postBody, block) }
    }

    fun bbMoneyRecord(postBody: RequestBody, block: (MoneyRecordListBean) -> Unit): Job = launch {
        success { repository.bbMoneyRecord(postBody, block) }
    }

    fun sysMsgOrNotice(postBody: RequestBody, block: (SysMsgOrNoticeBean) -> Unit): Job = launch {
        success { repository.sysMsgOrNotice(postBody, block) }
    }

    fun bbPartnerList(postBody: RequestBody, block: (PartnerListBean) -> Unit): Job = launch {
        success { repository.bbPartnerList(postBody, block) }
    }

    fun agentPricing(postBody: RequestBody, block: (InvitePartnerPriceBean) -> Unit): Job = launch {
        success { repository.agentPricing(postBody, block) }
    }

    fun journals(postBody: RequestBody, block: (WalletTurnoverBean) -> Unit): Job = launch {
        success { repository.journals(postBody, block) }
    }

    fun bbCashChangeApply(postBody: RequestBody, block: (RechargeResultBean) -> Unit): Job = launch {
        success { repository.bbCashChangeApply(postBody, block) }
    }


    /**
     * Unlike the RequestBody calls, this one also handles failure, so block must accept a
     * default-constructed RechargeResultBean and tell it apart from real data.
     */
    fun fcrInfo(fCrId: String, block: (RechargeResultBean) -> Unit): Job = launch {
        success {
            // The callback comes before the id here, the reverse of the RequestBody calls; keep
            // this order when changing the repository signature.
            repository.fcrInfo(block, fCrId)
        }
        // On failure the caller still gets a (empty) result
        fail {
            block(RechargeResultBean())
        }
    }

    /**
     * Same failure handling as fcrInfo, so block must also accept a default-constructed
     * OrderStateBean.
     */
    fun orderState(fCrId: String, block: (OrderStateBean) -> Unit): Job = launch {
        success {
            repository.orderState(block, fCrId)
        }
        // On failure the caller still gets a (empty) result
        fail {
            block(OrderStateBean())
        }
    }

}
