/*
 * Shows one order's details and lets the buyer act on it. OrderDetailActivity.start passes an
 * order id, initData posts it to orderViewModel.orderDetail, and the callback in getData does the
 * rest. It stores the result in mOrderDetail, fills the views, picks the visible rows and buttons
 * from State and OrderType, and wires the button actions. The actions post order operations,
 * cancel with a chosen reason, open the refund, address or web screens, or hand payment to Alipay
 * or a WeChat mini program. A payment sets canQuery, so the next onResume asks othersViewModel for
 * the order state; on success, showPayResult reloads the order or opens a box-selection screen.
 */
package com.st.shengtuo.ui.activity

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProviders
import com.calvivio.commom.net.bean.OrderDetailBean
import com.st.shengtuo.R
import com.st.shengtuo.bean.WebViewBean
import com.st.shengtuo.common.DialogUtils
import com.st.shengtuo.common.Mytools
import com.st.shengtuo.ext.postBody
import com.st.shengtuo.ui.base.BaseActivity
import com.st.shengtuo.ui.web.WebViewActivity
import com.st.shengtuo.vm.OrderViewModel
import com.st.shengtuo.vm.OthersViewModel
import com.st.shengtuo.vm.base.BaseVMFactory
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import okhttp3.RequestBody

/**
 * One screen serves every order state. It uses one layout and switches rows and buttons between
 * VISIBLE and GONE instead of inflating a separate layout per state.
 */
class OrderDetailActivity : BaseActivity() {

    /**
     * Holds the most recently loaded order data. It is null until the first detail response
     * arrives, and onResume and showPayResult read it to query the payment state and route the
     * result.
     */
    private var mOrderDetail: OrderDetailBean.DataBean? = null
    /**
     * Created lazily through the shared BaseVMFactory. It loads the detail and sends the cancel
     * and order-operation requests.
     */
    private val orderViewModel by lazy { ViewModelProviders.of(this, BaseVMFactory.factory).get(OrderViewModel::class.java) }
    /**
     * Used only for the payment-state query in onResume.
     */
    private val othersViewModel by lazy { ViewModelProviders.of(this, BaseVMFactory.factory).get(OthersViewModel::class.java) }
    /**
     * Set to true just before handing off to Alipay or WeChat, and cleared by onResume before it
     * queries. Returning to the screen therefore triggers one query per payment attempt.
     */
    private var canQuery = false //是否需要查询支付情况


    /**
     * 跳转
     */
    companion object {
        /**
         * The extra key "orderId" must match the key initData reads back. The server-side field
         * name "orderid" is built separately in initData.
         */
        fun start(context: Context, orderId: String) {
            val intent = Intent(context, OrderDetailActivity::class.java)
            intent.putExtra("orderId", orderId)
            context.startActivity(intent)
        }
    }

    /**
     * Supplies the layout that holds every view id looked up in getData, setSureAccept and
     * setCancelOrder.
     */
    override fun getLayoutId(): Int {
        return R.layout.activity_order_detail
    }

    /**
     * Runs once when the screen is set up. It turns the launch extra into the request body and
     * loads the order.
     */
    override fun initData() {
        super.initData()
        // This is only the starting title. Most State branches in getData, setSureAccept and
        // setCancelOrder replace it with a state-specific one.
        setTitle(getString(R.string.user_and_id))
        val orderId = intent.getStringExtra("orderId")
        val postBody = postBody {
            put("orderid", orderId)
        }
        getData(postBody)
    }

    /**
     * Loads the detail and binds it. It is called from initData and again from showPayResult after
     * a paid regular order, so binding and listener registration repeat on every reload. Inside
     * run, bare names such as State, Id, OrderItem and PayChannel are fields of the loaded
     * DataBean.
     */
    private fun getData(postBody: RequestBody) {
        orderViewModel.orderDetail(postBody, {
            mOrderDetail = it.data
            it.data?.run {
                // OrderType "1" uses the box layout: the specification and commodity rows are
                // hidden, and the box panel and after-price row are shown. Any other type fills
                // the shipping, refund and address rows instead.
                if (this.OrderType == "1") {
                    findViewById<TextView>(R.id.order_detail_specifications).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.order_detail_ll_commodity).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.order_detail_ll_box).visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.ll_order_detail_after_price).visibility = View.VISIBLE
                    // The shown after-price is whatever Mytools.floatMul returns for AmountFinal
                    // and the item's Discount, prefixed with the yuan sign. It needs OrderItem to
                    // be present.
                    findViewById<TextView>(R.id.order_detail_after_price).text = "¥" + Mytools.floatMul(AmountFinal, OrderItem!!.Discount)
                } else {
                    // These rows are filled for every non-box order whatever its state. Which of
                    // them the user actually sees is decided later by the State branches.
                    findViewById<TextView>(R.id.order_detail_receipt_time).text = SendtTime
                    findViewById<TextView>(R.id.order_detail_delivery_time).text = DeliverytTime
                    findViewById<TextView>(R.id.order_detail_logistics_company).text = LogisticsCompanyName
                    findViewById<TextView>(R.id.order_detail_shipment_number).text = LogisticsNo
                    findViewById<TextView>(R.id.order_detail_return_refund_time).text = ApplyRefundTime
                    findViewById<TextView>(R.id.order_detail_return_logistics_company).text = ReturnGoodsCompanyName
                    findViewById<TextView>(R.id.order_detail_shipment_number2).text = ReturnGoodsLogisticsNo
                    findViewById<TextView>(R.id.order_detail_request_refund_time).text = ApplyRefTime
                    findViewById<TextView>(R.id.order_detail_refund_time).text = RefEndTime
                    findViewById<TextView>(R.id.order_detail_reason).text = Desc
                    // Non-box orders are expected to carry AddressJson. The address line is the
                    // region name followed directly by the detailed address, with no separator.
                    findViewById<TextView>(R.id.order_detail_name).text = AddressJson!!.ContactPerson
                    findViewById<TextView>(R.id.order_detail_mobile).text = AddressJson!!.Tel
                    findViewById<TextView>(R.id.order_detail_address_info).text = AddressJson!!.RegionName + AddressJson!!.DetailedAddress
                }

                // OrderItem is read for both order types. The item caption, unit price and
                // quantity come from it.
                findViewById<TextView>(R.id.order_detail_content).text = OrderItem!!.SKUCaption
                findViewById<TextView>(R.id.order_detail_price).text = "¥" + OrderItem!!.Price
                findViewById<TextView>(R.id.order_detail_num).text = "×" + OrderItem!!.Qty
                // A freight of 0 shows the free-shipping text; any other value shows the amount,
                // so a Freight of 12 gives "¥12".
                findViewById<TextView>(R.id.order_detail_courier_fees).text = if (Freight == 0) getString(R.string.free_shipping) else "¥" + Freight
                // Coupon and points payments show AmountDiscount without a currency sign and add
                // the payment kind in full-width brackets to the labels. In every branch, State 0
                // uses the payable label and any other state uses the real-payment label.
                if (this.PayChannel == "0") {  //优惠券
                    if (this.State == 0) {
                        findViewById<TextView>(R.id.order_detail_real_payment_left).text = getString(R.string.payable) + "（" + getString(R.string.coupon) + "）"
                    } else {
                        findViewById<TextView>(R.id.order_detail_real_payment_left).text = getString(R.string.real_payment) + "（" + getString(R.string.coupon) + "）"
                    }
                    findViewById<TextView>(R.id.order_detail_real_payment).text = AmountDiscount
                    findViewById<TextView>(R.id.order_detail_should_be_refunded_left).text = getString(R.string.should_be_refunded) + "（" + getString(R.string.coupon) + "）"
                    findViewById<TextView>(R.id.order_detail_should_be_refunded).text = AmountDiscount
                } else if (this.PayChannel == "1") { //积分
                    if (this.State == 0) {
                        findViewById<TextView>(R.id.order_detail_real_payment_left).text = getString(R.string.payable) + "（" + getString(R.string.integral) + "）"
                    } else {
                        findViewById<TextView>(R.id.order_detail_real_payment_left).text = getString(R.string.real_payment) + "（" + getString(R.string.integral) + "）"
                    }
                    findViewById<TextView>(R.id.order_detail_real_payment).text = AmountDiscount
                    findViewById<TextView>(R.id.order_detail_should_be_refunded_left).text = getString(R.string.should_be_refunded) + "（" + getString(R.string.integral) + "）"
                    findViewById<TextView>(R.id.order_detail_should_be_refunded).text = AmountDiscount
                } else {
                    if (this.State == 0) {
                        findViewById<TextView>(R.id.order_detail_real_payment_left).text = getString(R.string.payable)
                    } else {
                        findViewById<TextView>(R.id.order_detail_real_payment_left).text = getString(R.string.real_payment)
                    }
                    findViewById<TextView>(R.id.order_detail_real_payment).text = "¥" + AmountDiscount
                    findViewById<TextView>(R.id.order_detail_should_be_refunded).text = "¥" + AmountDiscount
                }
                // The total row shows AmountFinal, while the payment and refund rows above show
                // AmountDiscount.
                findViewById<TextView>(R.id.order_detail_total_price).text = "¥" + AmountFinal
                findViewById<TextView>(R.id.order_detail_id).text = Id
                findViewById<TextView>(R.id.order_detail_create_time).text = CreateTime
                findViewById<TextView>(R.id.order_detail_dec).text = Desc
                findViewById<TextView>(R.id.order_detail_pay_time).text = PaymentTime
                findViewById<TextView>(R.id.order_detail_close_time).text = CloseTime
                // Both deduction rows fill a string-resource template through String.format with
                // the raw amount.
                findViewById<TextView>(R.id.order_detail_fish_bubble_deduction).text = String.format(getString(R.string.fish_bubble_deduction_price), FishBubbleAmount)
                findViewById<TextView>(R.id.order_detail_point_coupon_payment).text = String.format(getString(R.string.point_coupon_payment_price), MixedPayAmount)
                // 0待付款 1待发货 2待收货 3已收货 4已取消 5退款中 6已退款 7售后中 8售后完成
                findViewById<TextView>(R.id.order_detail_to_pay).visibility = View.GONE
                // The pay button was hidden just above, and only the State 0 branch shows it
                // again, so a reload after payment drops it. Other rows and buttons are only
                // switched on by the branches, so views shown by an earlier binding stay visible.
                // States 3 and 4 reuse setSureAccept and setCancelOrder, the same helpers the
                // confirm and cancel buttons call after a successful request.
                when (State) {
                    0 -> {
                        if (this.OrderType == "1") {  //盲盒
                            findViewById<TextView>(R.id.order_detail_box_tv_reason).visibility = View.GONE
                            findViewById<TextView>(R.id.order_detail_box_tv_title).text = "剩23小时59分钟自动关闭"
                            findViewById<TextView>(R.id.order_detail_box_tv_title).setTextColor(ContextCompat.getColor(this@OrderDetailActivity, R.color.color_ff2f6b))
                        } else {
                            findViewById<TextView>(R.id.order_detail_title).text = getString(R.string.waiting_for_buyers_payment)
                            setTitle(getString(R.string.waiting_for_buyers_payment))
                            findViewById<TextView>(R.id.order_detail_revise_address).visibility = View.VISIBLE
                        }
                        findViewById<TextView>(R.id.order_detail_contact_the_merchant).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.order_detail_to_pay).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.order_detail_cancel_order).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.order_detail_cancel_order).text = getString(R.string.cancel_order)
                    }
                    // Paid but not shipped: the shared cancel button is relabelled as a refund
                    // request, which its click handler routes to RequestRefundActivity.
                    1 -> {
                        findViewById<TextView>(R.id.order_detail_title).text = getString(R.string.Waiting_for_merchant_to_ship)
                        setTitle(getString(R.string.the_buyer_has_paid))
                        findViewById<TextView>(R.id.order_detail_cancel_order).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.order_detail_cancel_order).text = getString(R.string.request_a_refund)
                        findViewById<LinearLayout>(R.id.order_detail_ll_pay_time).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.order_detail_contact_the_merchant).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.order_detail_revise_address).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.order_detail_remind_the_shipment).visibility = View.VISIBLE
                    }
                    2 -> {
                        findViewById<TextView>(R.id.order_detail_title).text = getString(R.string.waiting_confirmation_from_buyer)
                        setTitle(getString(R.string.merchant_has_shipped))
                        findViewById<TextView>(R.id.order_detail_contact_the_merchant).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.order_detail_confirm_the_receipt_of_goods).visibility = View.VISIBLE
                        findViewById<LinearLayout>(R.id.order_detail_ll_pay_time).visibility = View.VISIBLE
                        findViewById<LinearLayout>(R.id.order_detail_ll_delivery_info).visibility = View.VISIBLE
                    }
                    3 -> {
                        val orderType = OrderType
                        setSureAccept(orderType)
                    }
                    4 -> {
                        val orderType = OrderType
                        val desc = Desc
                        setCancelOrder(orderType, desc)
                    }
                    // Refund in progress: the refund block is shown but its completion-time row is
                    // hidden. State 6 shows the same block with the completion row left as the
                    // layout has it.
                    5 -> {
                        setTitle(getString(R.string.refund))
                        findViewById<TextView>(R.id.order_detail_title).text = getString(R.string.refund_processing)
                        findViewById<TextView>(R.id.order_detail_hint).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.order_detail_hint).text = getString(R.string.refund_hint1)
                        findViewById<TextView>(R.id.order_detail_reason).visibility = View.VISIBLE
                        findViewById<LinearLayout>(R.id.order_detail_ll_should_be_refunded).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.order_detail_contact_the_merchant).visibility = View.VISIBLE
                        findViewById<LinearLayout>(R.id.order_detail_ll_pay_time).visibility = View.VISIBLE
                        findViewById<LinearLayout>(R.id.order_detail_ll_refund).visibility = View.VISIBLE
                        findViewById<LinearLayout>(R.id.order_detail_ll_refund_time).visibility = View.GONE
                    }
                    6 -> {
                        setTitle(getString(R.string.refund))
                        findViewById<TextView>(R.id.order_detail_title).text = getString(R.string.refund_completed)
                        findViewById<TextView>(R.id.order_detail_reason).visibility = View.VISIBLE
                        findViewById<LinearLayout>(R.id.order_detail_ll_should_be_refunded).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.order_detail_contact_the_merchant).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.order_detail_cancel_order).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.order_detail_cancel_order).text = getString(R.string.delete)
                        findViewById<LinearLayout>(R.id.order_detail_ll_pay_time).visibility = View.VISIBLE
                        findViewById<LinearLayout>(R.id.order_detail_ll_refund).visibility = View.VISIBLE
                    }
                    // Return in progress: the return-logistics block is shown without its
                    // completion-time row. State 8 shows the block without hiding that row.
                    7 -> {
                        setTitle(getString(R.string.return_refund))
                        findViewById<TextView>(R.id.order_detail_title).text = getString(R.string.return_refund_processing)
                        findViewById<TextView>(R.id.order_detail_hint).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.order_detail_hint).text = getString(R.string.refund_hint2)
                        findViewById<TextView>(R.id.order_detail_reason).visibility = View.VISIBLE
                        findViewById<LinearLayout>(R.id.order_detail_ll_should_be_refunded).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.order_detail_contact_the_merchant).visibility = View.VISIBLE
                        findViewById<LinearLayout>(R.id.order_detail_ll_pay_time).visibility = View.VISIBLE
                        findViewById<LinearLayout>(R.id.order_detail_ll_receipt_time).visibility = View.VISIBLE
                        findViewById<LinearLayout>(R.id.order_detail_ll_delivery_info).visibility = View.VISIBLE
                        findViewById<LinearLayout>(R.id.order_detail_ll_refund_return_info).visibility = View.VISIBLE
                        findViewById<LinearLayout>(R.id.order_detail_ll_refund_return_completion_time).visibility = View.GONE
                    }
                    8 -> {
                        setTitle(getString(R.string.return_refund))
                        findViewById<TextView>(R.id.order_detail_title).text = getString(R.string.return_refund_completed)
                        findViewById<TextView>(R.id.order_detail_reason).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.order_detail_cancel_order).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.order_detail_cancel_order).text = getString(R.string.delete)
                        findViewById<LinearLayout>(R.id.order_detail_ll_should_be_refunded).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.order_detail_contact_the_merchant).visibility = View.VISIBLE
                        findViewById<LinearLayout>(R.id.order_detail_ll_pay_time).visibility = View.VISIBLE
                        findViewById<LinearLayout>(R.id.order_detail_ll_receipt_time).visibility = View.VISIBLE
                        findViewById<LinearLayout>(R.id.order_detail_ll_delivery_info).visibility = View.VISIBLE
                        findViewById<LinearLayout>(R.id.order_detail_ll_refund_return_info).visibility = View.VISIBLE
                    }
                }
                //删除订单 或者 取消订单
                findViewById<TextView>(R.id.order_detail_cancel_order).setOnClickListener {
                    // One button serves three actions, chosen by its current label. The label is
                    // set by the State branches, setSureAccept and setCancelOrder, so the label
                    // acts as the state for this handler. A label that matches none of the three
                    // strings does nothing.
                    val text = findViewById<TextView>(R.id.order_detail_cancel_order).text
                    if (text == getString(R.string.delete)) {
                        // In this file operationtype 2 deletes the order, 1 reminds the merchant
                        // to ship and 0 confirms receipt. After a delete the screen closes because
                        // the order no longer exists.
                        val postBody = postBody {
                            put("orderid", Id)
                            put("operationtype", 2)
                        }
                        orderViewModel.orderOperation(postBody, {
                            finish()
                        })
                    } else if (text == getString(R.string.cancel_order)) {
                        // The dialog passes the chosen reason as s. After a successful cancel, the
                        // pay and address buttons are hidden and setCancelOrder relabels this
                        // button to delete, so the next tap deletes the order.
                        DialogUtils.cancelOrder(this@OrderDetailActivity, getString(R.string.cancel_order)) { s ->
                            val postBody = postBody {
                                put("orderid", Id)
                                put("cancelreason", s)
                                put("cancelDescription", "")
                            }
                            orderViewModel.cancelOrder(postBody, {
                                findViewById<TextView>(R.id.order_detail_to_pay).visibility = View.GONE
                                findViewById<TextView>(R.id.order_detail_revise_address).visibility = View.GONE
                                setCancelOrder(OrderType, s)
                            })
                        }.create().show()
                    } else if (text == getString(R.string.request_a_refund)) { //申请退款
                        // Opens the same refund screen as the after-sales button, but passes 0
                        // instead of 1.
                        RequestRefundActivity.start(this@OrderDetailActivity, OrderItem, 0)
                    }
                }
                // Opens the fixed customer-service page in WebViewActivity, titled with the
                // customer_service string.
                findViewById<TextView>(R.id.order_detail_contact_the_merchant).setOnClickListener {
                    val webViewBean = WebViewBean()
                    webViewBean.name = getString(R.string.customer_service)
                    webViewBean.url = "http://kefu.example/Web/im.aspx?_=t&accountid=YOUR_ACCOUNT_ID"
                    WebViewActivity.start(mContext, webViewBean)
                }
                findViewById<TextView>(R.id.order_detail_revise_address).setOnClickListener {
                    // Passes the order id and the current AddressJson to the address editor. The
                    // button is only made visible for non-box orders in states 0 and 1.
                    ReviseAddressActivity.start(this@OrderDetailActivity, Id, AddressJson!!)
                }
                // A successful reminder only shows a confirmation dialog. The order is not
                // reloaded.
                findViewById<TextView>(R.id.order_detail_remind_the_shipment).setOnClickListener {
                    val postBody = postBody {
                        put("orderid", Id)
                        put("operationtype", 1)
                    }
                    orderViewModel.orderOperation(postBody, {
                        DialogUtils.remindShipment(this@OrderDetailActivity).create().show()
                    })

                }
                findViewById<TextView>(R.id.order_detail_apply_for_after_sales).setOnClickListener {
                    RequestRefundActivity.start(this@OrderDetailActivity, OrderItem, 1)
                }
                // After a successful confirmation the screen switches to the completed layout
                // locally through setSureAccept, without reloading the order, and hides this
                // button.
                findViewById<TextView>(R.id.order_detail_confirm_the_receipt_of_goods).setOnClickListener {
                    val postBody = postBody {
                        put("orderid", Id)
                        put("operationtype", 0)
                    }
                    orderViewModel.orderOperation(postBody, {
                        findViewById<TextView>(R.id.order_detail_confirm_the_receipt_of_goods).visibility = View.GONE
                        val orderType = OrderType
                        setSureAccept(orderType)
                    })
                }
                findViewById<TextView>(R.id.order_detail_to_pay).setOnClickListener {
                    // Disabling the button blocks repeat taps while the payment app is open. It
                    // becomes clickable again only in the onResume state-query callback, or right
                    // away if Alipay or WeChat cannot be launched.
                    findViewById<TextView>(R.id.order_detail_to_pay).isClickable = false
                    // PayChannel "2" or "4" opens Aliurl as a VIEW intent. canQuery is set before
                    // launching so that returning from the payment app triggers the state query in
                    // onResume. The catch handles the case where no app can open the link.
                    if (PayChannel == "2" || PayChannel == "4") { //支付宝支付
                        canQuery = true
                        var payIntent:Intent?=null
                        try{
                            payIntent = Intent(Intent.ACTION_VIEW, Uri.parse(Aliurl))
                            startActivity(payIntent)
                        }catch (e:Exception){
                            findViewById<TextView>(R.id.order_detail_to_pay).isClickable = true
                            Toast.makeText(this@OrderDetailActivity, resources.getString(R.string.not_install_ali_pay), Toast.LENGTH_SHORT).show()
                            e.printStackTrace()
                        }


                    } else if (PayChannel == "3"||PayChannel=="5") { //微信支付
                        // PayChannel "3" or "5" launches a WeChat mini program through the Open
                        // SDK with WxUrl as the page path. Other channels only disable the button
                        // and set nothing else.
                        canQuery = true
                        val APPID = "YOUR_WX_APP_ID"
                        // sendReq returns whether the request could be handed to WeChat, and its
                        // result decides whether the button is re-enabled right away.
                        val api = WXAPIFactory.createWXAPI(mContext, APPID)
                        val miniProgramReq = WXLaunchMiniProgram.Req()
                        miniProgramReq.userName = "YOUR_MINI_PROGRAM_ID" // 填小程序原始id
                        miniProgramReq.path = WxUrl // 拉起小程序页面的路径
                        miniProgramReq.miniprogramType = 0 // 可选打开 开发版，体验版和正式版
                        // The button is re-enabled here only if the request cannot be sent. The mini
                        // program returns to this screen, and onResume then queries the order state.
                        if (!api.sendReq(miniProgramReq)) {
                            findViewById<TextView>(R.id.order_detail_to_pay).isClickable = true
                        }
                    }
                }


            }
        })
    }

    /**
     * On first launch there is no loaded order and canQuery is false, so nothing is queried. After
     * a payment hand-off, returning here queries once, because canQuery is cleared before the
     * request.
     */
    override fun onResume() {
        super.onResume()
        if (!mOrderDetail?.Id.isNullOrEmpty() && canQuery) { //需要查询支付情况的
            canQuery = false
            // The callback always re-enables the pay button first, even if the reply is not "OK"
            // and the rest is skipped. Only an "OK" reply goes on: state "0" shows the pay_cancel
            // toast, and any other state goes to showPayResult.
            othersViewModel.orderState(mOrderDetail!!.Id!!, {
                findViewById<TextView>(R.id.order_detail_to_pay).isClickable = true
                if (it.getMsg() != "OK") return@orderState
                if (it.state == "0") {  //交易关闭
                    Toast.makeText(this, resources.getString(R.string.pay_cancel), Toast.LENGTH_SHORT).show()
                } else {  //请求成功
                    showPayResult()
                }
            })
        }
    }

    /**
     * Switches the screen to the completed-order look. It is used both when an order loads in
     * state 3 and after a successful confirm-receipt request. Box orders only hide the box panel,
     * while other orders show the receipt-time and delivery rows. In both cases the shared button
     * becomes delete.
     */
    fun setSureAccept(OrderType: String) {
        setTitle(getString(R.string.order_completed2))
        if (OrderType == "1") {
            findViewById<LinearLayout>(R.id.order_detail_ll_box).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.order_detail_title).text = getString(R.string.order_finish)
            findViewById<LinearLayout>(R.id.order_detail_ll_receipt_time).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.order_detail_ll_delivery_info).visibility = View.VISIBLE
        }
        findViewById<TextView>(R.id.order_detail_cancel_order).visibility = View.VISIBLE
        findViewById<TextView>(R.id.order_detail_cancel_order).text = getString(R.string.delete)
        findViewById<TextView>(R.id.order_detail_contact_the_merchant).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.order_detail_ll_pay_time).visibility = View.VISIBLE
    }

    /**
     * Switches the screen to the closed-order look. It is used when an order loads in state 4,
     * with the server's Desc, and after a successful user cancel, with the chosen reason. Box
     * orders write "reason" plus Desc into the box reason view. Other orders only make the reason
     * view visible, which shows the text getData bound to it. Either way the shared button becomes
     * delete and the close-time row is shown.
     */
    fun setCancelOrder(OrderType: String, Desc: String) {
        setTitle(getString(R.string.order_closed))
        if (OrderType == "1") {  //盲盒
            findViewById<LinearLayout>(R.id.order_detail_ll_box).visibility = View.GONE
            findViewById<TextView>(R.id.order_detail_box_tv_title).text = getString(R.string.buyer_has_cancelled_the_order)
            findViewById<TextView>(R.id.order_detail_box_tv_reason).text = getString(R.string.reason) + Desc
            findViewById<TextView>(R.id.order_detail_box_tv_title).setTextColor(ContextCompat.getColor(this, R.color.color_ff2f6b))
        } else {
            findViewById<TextView>(R.id.order_detail_title).text = getString(R.string.buyer_has_cancelled_the_order)
            findViewById<TextView>(R.id.order_detail_reason).visibility = View.VISIBLE
        }
        findViewById<TextView>(R.id.order_detail_cancel_order).visibility = View.VISIBLE
        findViewById<TextView>(R.id.order_detail_cancel_order).text = getString(R.string.delete)
        findViewById<LinearLayout>(R.id.order_detail_ll_close_time).visibility = View.VISIBLE
        findViewById<TextView>(R.id.order_detail_contact_the_merchant).visibility = View.VISIBLE
    }

    /*
     *支付成功的分发
     * */
    private fun showPayResult() {
        // OrderType "0" reloads the detail with the same id, so the screen rebinds in its paid
        // state. Any other type opens a box-selection screen chosen by quantity.
        if (mOrderDetail!!.OrderType == "0") {  //非盲盒
            val postBody = postBody {
                put("orderid", mOrderDetail!!.Id)
            }
            getData(postBody)
        } else {
            // Qty is parsed as a decimal integer, and Integer.parseInt throws on any other text.
            // "3" opens BoxSelectManyActivity with the quantity; "1" opens BoxSelectActivity
            // without it.
            if (Integer.parseInt(mOrderDetail!!.OrderItem!!.Qty) > 1) { //多开
                BoxSelectManyActivity.start(this, mOrderDetail!!.OrderItem.Sku!!, mOrderDetail!!.Id, mOrderDetail!!.OrderItem.Id, mOrderDetail!!.OrderItem.Qty)
            } else { //单开
                BoxSelectActivity.start(this, mOrderDetail!!.OrderItem.Sku, mOrderDetail!!.Id, mOrderDetail!!.OrderItem.Id)
            }
        }
    }
}
