/*
 * Wraps market, commodity, follow and order endpoints of the DataRepository in coroutines started
 * by the inherited launch. Each method runs its request inside the success block and hands the
 * returned bean to the caller's callback. Request parameters are built with postBody, either from
 * plain arguments or from a SubmitOrderBean. Only setFollow and submitOrder declare a fail branch,
 * so the other methods call their callback only from within the success block.
 */
package com.st.shengtuo.vm

import androidx.lifecycle.MutableLiveData
import com.calvivio.commom.net.bean.CommodityDetailBean
import com.calvivio.commom.net.bean.CommodityListBean
import com.calvivio.commom.net.bean.MarketBannerBean
import com.calvivio.commom.net.bean.MarketBean
import com.calvivio.commom.net.bean.PlaceOrderBean
import com.calvivio.commom.net.bean.SubmitOrderBean
import com.calvivio.commom.net.bean.SysNoticeBean
import com.st.shengtuo.ext.postBody
import com.st.shengtuo.vm.base.BaseViewModel
import com.st.shengtuo.vm.base.DataRepository
import kotlinx.coroutines.Job

class MarketViewModel(private val repository: DataRepository) :
    BaseViewModel(repository) {

    val commodityDetailBean = MutableLiveData<CommodityDetailBean>()

    /**
     * The callback receives the bean from getMarketData as is, and getHomePicture and
     * getHomeSysNotice below follow the same pattern with no parameters.
     */
    fun getMarket(block: (MarketBean) -> Unit) =
        launch {
            success {
                val response = repository.getMarketData()
                block(response)
            }
        }

    fun getHomePicture(block: (MarketBannerBean) -> Unit) =
        launch {
            success {
                val response = repository.getHomePicture()
                block(response)
            }
        }

    fun getHomeSysNotice(block: (SysNoticeBean) -> Unit) =
        launch {
            success {
                val response = repository.getHomeSysNotice()
                block(response)
            }
        }

    fun getCommodityList(
        term: String,
        tags: String,
        comp: String,
        pricesort: String,
        integralreg: String,
        page: Int,
        block: (CommodityListBean) -> Unit
    ) =
        launch {
            success {
                val map = postBody {
                    put("term", term)
                    put("tags", tags)
                    put("comp", comp)
                    put("pricesort", pricesort)
                    put("integralreg", integralreg)
                    put("page", page)
                    // Page size is fixed at 30 here and in getCollectList, so callers only choose
                    // the page number.
                    put("size", 30)
                }
                val response = repository.getCommodityList(map)
                block(response)
            }
        }

    fun getCollectList(
        page: Int,
        block: (CommodityListBean) -> Unit
    ) =
        launch {
            success {
                val map = postBody {
                    put("page", page)
                    put("size", 30)
                }
                val response = repository.getCollectList(map)
                block(response)
            }
        }

    fun getCommodityDetail(
        id: String,
        block: (CommodityDetailBean) -> Unit
    ) =
        launch {
            success {
                val map = postBody {
                    put("id", id)

                }
                val response = repository.getCommodityDetail(map)
                block(response)
            }
        }

    fun getBlindBoxDetail(
        id: String,
        block: (CommodityDetailBean) -> Unit
    ) =
        launch {
            success {
                val map = postBody {
                    put("id", id)

                }
                val response = repository.getBlindBoxDetail(map)
                block(response)
            }
        }

    fun setFollow(
        followBind: String,
        block: (Boolean) -> Unit
    ) =
        launch {
            success {
                val map = postBody {
                    // The type is always sent as "1", so only followbind changes from call to
                    // call.
                    put("type", "1")
                    put("followbind", followBind)

                }
                val response = repository.setFollow(map)
                // The callback gets the response's isSuccess flag, and the fail branch below
                // passes false, so callers see false both for a rejected request and for a failed
                // call.
                block(response.isSuccess)
            }
            fail { block(false) }
        }

    fun submitOrder(
        submitOrderBean: SubmitOrderBean,
        block: (PlaceOrderBean) -> Unit
    ) =
        launch {
            success {
                val map = postBody {
                    put("OrderType", submitOrderBean.orderType)
                    put("Freight", submitOrderBean.freight)
                    // the discount is sent with the freight added to it
                    put(
                        "AmountDiscount",
                        (submitOrderBean.amountDiscount.toDouble() + submitOrderBean.freight.toDouble()).toString()
                    )
                    put("AmountFinal", submitOrderBean.amountFinal)
                    put("FishBubbleAmount", submitOrderBean.fishBubbleAmount)//鱼泡抽换金额
                    put("MixedPayAmount", submitOrderBean.mixedPayAmount)
                    put("PayChannel", submitOrderBean.payChannel)

                    put("CouponAmount", submitOrderBean.couponAmount)
                    put("CouponId", submitOrderBean.couponId)

                    put("Desc", submitOrderBean.desc)
                    // The Address key carries the address id, not the address text.
                    put("Address", submitOrderBean.addressId)
                    put("Sku", submitOrderBean.sku)
                    put("Qty", submitOrderBean.qty)
                    put("Discount", submitOrderBean.discount)
                }
                val response =
                    repository.placeOrder(map)
                // refresh the profile before handing back the order
                runCatching { repository.profile() }
                // runCatching discards any failure of the profile call, so the order response
                // still reaches the callback once placeOrder has returned.
                block(response)
            }

            fail {
                // On failure the callback gets a default-constructed PlaceOrderBean rather than
                // nothing, so callers have to tell an empty bean from a real order by its
                // contents.
                block(PlaceOrderBean())
            }

        }
}
