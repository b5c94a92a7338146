/*
 * Shows an order confirmation built from a SubmitOrderBean extra and lets the user change the
 * address, coupon, fish bubble deduction, remark and payment channel before submitting. Every
 * choice is written onto that one bean, which startPay sends to MarketViewModel.submitOrder.
 * Coupons are fetched once in initData and fed to CouponDialog. For Alipay and WeChat, startPay
 * stores the order id in rechargeId and raises canQuery before leaving for the external app, so
 * the next onResume asks OthersViewModel.orderState once and then navigates. Other channels
 * navigate straight from the submit callback.
 */
package com.st.shengtuo.ui.activity

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.text.Html
import android.view.View
import android.widget.Toast

import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.ViewModelProviders

import com.bumptech.glide.Glide
import com.calvivio.commom.commom.user.UserManager
import com.calvivio.commom.net.bean.CouponBean
import com.calvivio.commom.net.bean.PlaceOrderBean
import com.calvivio.commom.net.bean.ShippingAddressListBean
import com.calvivio.commom.net.bean.SubmitOrderBean
import com.st.shengtuo.R
import com.st.shengtuo.common.DialogUtils
import com.st.shengtuo.common.Mytools
import com.st.shengtuo.ext.postBody
import com.st.shengtuo.ui.base.BaseActivity
import com.st.shengtuo.ui.dialog.CouponDialog
import com.st.shengtuo.ui.dialog.FishBubbleDialog
import com.st.shengtuo.ui.dialog.FreightExplainDialog
import com.st.shengtuo.ui.dialog.MixPayDialog
import com.st.shengtuo.ui.dialog.OrderRemarksDialog
import com.st.shengtuo.util.FastClickUtils
import com.st.shengtuo.util.StringUtils
import com.st.shengtuo.vm.MarketViewModel
import com.st.shengtuo.vm.OthersViewModel
import com.st.shengtuo.vm.base.BaseVMFactory
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import kotlinx.android.synthetic.main.activity_submit_order.*

private const val ADDRESS = "address"
/**
 * Same key that initData reads the order bean from.
 */
private const val SUBMIT_ORDER = "submit_order"

class SubmitOrderActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_submit_order

    /**
     * Used only by the coupon query at the end of initData, which requests a single page of up to
     * 100 coupons.
     */
    private var page=1
    private var pageSize=100

    private val marketViewModel by lazy { ViewModelProviders.of(this, BaseVMFactory.factory).get(MarketViewModel::class.java) }
    private val othersViewModel by lazy { ViewModelProviders.of(this, BaseVMFactory.factory).get(OthersViewModel::class.java) }

    /**
     * Holds every user choice. initData, the dialogs, the address result and startPay all read and
     * change this one instance, mostly through !!.
     */
    var mSubmitOrderBean: SubmitOrderBean?=null
    /**
     * The submit response is kept so that onResume can navigate with its order, sku and item ids
     * after an external payment.
     */
    private var mPlaceOrderBean: PlaceOrderBean?=null
    /**
     * Set together with rechargeId in startPay before leaving for Alipay or WeChat. onResume
     * clears it first, so only the first resume afterwards queries the order state.
     */
    private var canQuery=false
    private var rechargeId=""
    /**
     * The base reduction, fixed once in initData from amountFinal and amountDiscount. The coupon
     * and fish bubble handlers include it again whenever they recompute the payable amount.
     */
    var discount:Float=0f
    /**
     * Filled by the coupon query and passed to CouponDialog; stays empty when the query returns no
     * coupons.
     */
    private var coupons= arrayListOf<CouponBean.ListBean>()

    override fun initData() {
        super.initData()

        setTitle(this@SubmitOrderActivity.getString(R.string.place_order))

        // A missing extra gives null and skips the whole setup block below; an extra of another
        // type makes this cast throw.
        mSubmitOrderBean=intent.getSerializableExtra("submit_order") as SubmitOrderBean?

        mSubmitOrderBean?.run {
            // orderType "1" hides the address row and the item quantity and shows the box
            // quantity. Any other value shows the address row.
            if (orderType=="1"){
                ll_address.visibility=View.GONE
                tv_qty.visibility=View.GONE
                tv_qty_reduce.visibility=View.GONE
                tv_box_qty.visibility=View.VISIBLE
                tv_qty_add.visibility=View.INVISIBLE
            }else{
                ll_address.visibility=View.VISIBLE
                tv_qty.visibility=View.VISIBLE
                tv_qty_reduce.visibility=View.GONE
                tv_box_qty.visibility=View.GONE
                tv_qty_add.visibility=View.INVISIBLE
            }

            // payChannel "1" hides coupons, fish bubbles and every payment option, and shows blue
            // prices with a unit suffix instead of the currency sign. Any other channel shows the
            // money controls with red prices.
            if (mSubmitOrderBean!!.payChannel=="1"){
                tv_coupon.visibility=View.GONE
                tv_coupon_detail.visibility=View.GONE
                tv_fish_bubble.visibility=View.GONE
                tv_fish_bubble_amt.visibility=View.GONE
                tv_ali_pay.visibility=View.GONE
                iv_ali_pay.visibility=View.GONE
                tv_wx_pay.visibility=View.GONE
                iv_wx_pay.visibility=View.GONE
                tv_counting_coupon.visibility=View.GONE
                iv_counting_coupon.visibility=View.GONE
                tv_order_price.text=mSubmitOrderBean!!.pointChange+" 积分"
                tv_order_price.setTextColor(resources.getColor(R.color.color_2e7bdf))
                tv_price.setTextColor(resources.getColor(R.color.color_2e7bdf))
                tv_price_discount.setTextColor(resources.getColor(R.color.color_2e7bdf))
                tv_price.text=Mytools.leaveNf(mSubmitOrderBean!!.amountDiscount)+" 积分"

            }else{
                tv_coupon.visibility=View.VISIBLE
                tv_coupon_detail.visibility=View.VISIBLE
                tv_fish_bubble.visibility=View.VISIBLE
                tv_fish_bubble_amt.visibility=View.VISIBLE
                tv_ali_pay.visibility=View.VISIBLE
                iv_ali_pay.visibility=View.VISIBLE
                tv_wx_pay.visibility=View.VISIBLE
                iv_wx_pay.visibility=View.VISIBLE
                // The points option starts hidden in both branches; setPayMode below decides
                // whether it appears.
                tv_counting_coupon.visibility=View.GONE
                iv_counting_coupon.visibility=View.GONE
                tv_order_price.text="￥ "+mSubmitOrderBean!!.Selling
                tv_order_price.setTextColor(resources.getColor(R.color.color_e30017))
                tv_price.setTextColor(resources.getColor(R.color.color_e30017))
                tv_price_discount.setTextColor(resources.getColor(R.color.color_e30017))
                tv_price.text="￥ "+ Mytools.leaveNf(mSubmitOrderBean!!.amountDiscount)
            }
            tv_name.text=mSubmitOrderBean!!.name
            tv_qty.text="x"+mSubmitOrderBean!!.qty
            tv_box_qty.text="x"+mSubmitOrderBean!!.qty
            tv_phone_number.text=mSubmitOrderBean!!.tel
            tv_address.text=mSubmitOrderBean!!.address
            tv_order_title.text=mSubmitOrderBean!!.title
            // Freight that is exactly "0" shows a fixed label instead of the amount.
            if (mSubmitOrderBean!!.freight=="0"){
                tv_freight_number.text="免运费"
            }else{
                tv_freight_number.text=mSubmitOrderBean!!.freight
            }
            // Temporary text; the coupon query at the end of initData replaces it with the coupon
            // count or the no-coupon label.
            tv_coupon_detail.text=mSubmitOrderBean!!.couponAmount

            tv_order_specifications.text=mSubmitOrderBean!!.subItemsDes
            Glide.with(this@SubmitOrderActivity)
                .load(mSubmitOrderBean!!.img)
                .into(iv_order_cover)

            var userInfo=UserManager.getUserAllInfo()
            // Shows the available points from the cached user info; skipped when getUserAllInfo
            // returns null.
            userInfo?.run {
                tv_counting_coupon.text= Html.fromHtml("<font color='#000000'>点券支付(当前：</font><font color='#E30017'>" + userInfo!!.data.Sacs.pointAvailable +"</font><font color='#000000'>点券)</font>")
            }

            // When the result is 0 the reduction label becomes INVISIBLE, so it keeps its space in
            // the layout.
            this@SubmitOrderActivity.discount=Mytools.doubleSub(mSubmitOrderBean!!.amountFinal, mSubmitOrderBean!!.amountDiscount).toFloat()
            if (this@SubmitOrderActivity.discount==0f){
                tv_price_discount.visibility=View.INVISIBLE
            }else{
                tv_price_discount.visibility=View.VISIBLE
                tv_price_discount.text="已减"+Mytools.leaveNfUp(this@SubmitOrderActivity.discount.toString())+"元"
            }

            // Applies the incoming payChannel to the payment option views.
            setPayMode()
        }


        // Each text and icon pair selects the same channel: "2" for Alipay, "3" for WeChat, "0"
        // for points. setPayMode then refreshes which icon is selected.
        tv_ali_pay.setOnClickListener { mSubmitOrderBean!!.payChannel="2";setPayMode() }
        iv_ali_pay.setOnClickListener { mSubmitOrderBean!!.payChannel="2";setPayMode() }
        tv_wx_pay.setOnClickListener { mSubmitOrderBean!!.payChannel="3";setPayMode() }
        iv_wx_pay.setOnClickListener { mSubmitOrderBean!!.payChannel="3";setPayMode() }
        tv_counting_coupon.setOnClickListener { mSubmitOrderBean!!.payChannel="0";setPayMode() }
        iv_counting_coupon.setOnClickListener { mSubmitOrderBean!!.payChannel="0";setPayMode() }

        tv_fish_bubble_amt.setOnClickListener {
            var dialog=FishBubbleDialog(
                this,
                mSubmitOrderBean!!.amountFinal,
                object : FishBubbleDialog.OnFishBubbleListener{
                    override fun onFishBubbleClick(fishBubble: String) {
                        // Any amount other than "0.00" marks the fish bubble as used.
                        mSubmitOrderBean!!.fishBubbleUser=fishBubble!="0.00"
                        mSubmitOrderBean!!.fishBubbleAmount=StringUtils.formatDouble(fishBubble.toDouble())
                        // The new fishBubble is combined with the stored couponAmount and
                        // discount, so a coupon picked earlier still counts. The coupon handler
                        // below mirrors this with fishBubbleAmount.
                        mSubmitOrderBean!!.amountDiscount=Mytools.doubleSub(mSubmitOrderBean!!.amountFinal, Mytools.doubleAdd(Mytools.doubleAdd(mSubmitOrderBean!!.couponAmount, discount.toString()),fishBubble))

                        tv_fish_bubble_amt.text=fishBubble
                        tv_price.text="￥ "+ Mytools.leaveNf(mSubmitOrderBean!!.amountDiscount)
                        var dis=Mytools.doubleSub(mSubmitOrderBean!!.amountFinal, mSubmitOrderBean!!.amountDiscount)
                        // Comparing as a double treats "0", "0.0" and "0.00" alike; the visible
                        // label shows the total reduction from amountFinal.
                        if (dis.toDouble()==0.0){
                            tv_price_discount.visibility=View.INVISIBLE
                        }else{
                            tv_price_discount.visibility=View.VISIBLE
                            tv_price_discount.text="已减"+Mytools.leaveNfUp(dis)+"元"
                        }
                    }
                })
            dialog.show()
        }
        tv_freight_number.setOnClickListener { FreightExplainDialog(this).show() }
        tv_coupon_detail.setOnClickListener {
            // The no-coupon text set by the coupon query makes this click do nothing; any other
            // text opens the dialog.
            if (tv_coupon_detail.text=="暂无优惠券"){

            }else{
                CouponDialog(
                    this,
                    mSubmitOrderBean!!.amountFinal,
                    coupons,
                    object : CouponDialog.OnCouponListener{
                        override fun onCouponClick(title: String, des: String, reduce: String) {
                            // An empty title clears the label and greys it, but the reduce amount
                            // is still applied below.
                            if (title.length==0){
                                tv_coupon_detail.text=""
                                tv_coupon_detail.setTextColor(resources.getColor(R.color.color_cccccc))
                            }else{
                                tv_coupon_detail.text=title
                                tv_coupon_detail.setTextColor(resources.getColor(R.color.black))
                            }
                            // Combines the stored fishBubbleAmount and discount with the new
                            // reduce, keeping both reductions in the payable amount. couponAmount
                            // and couponId are stored afterwards for submission.
                            mSubmitOrderBean!!.amountDiscount=Mytools.doubleSub(mSubmitOrderBean!!.amountFinal,Mytools.doubleAdd(Mytools.doubleAdd(mSubmitOrderBean!!.fishBubbleAmount,discount.toString()),reduce))
                            mSubmitOrderBean!!.couponAmount=reduce
                            mSubmitOrderBean!!.couponId=des
                            tv_price.text="￥ "+ Mytools.leaveNf(mSubmitOrderBean!!.amountDiscount)
                            var dis=Mytools.doubleSub(mSubmitOrderBean!!.amountFinal, mSubmitOrderBean!!.amountDiscount)
                            if (dis.toDouble()==0.0){
                                tv_price_discount.visibility=View.INVISIBLE
                            }else{
                                tv_price_discount.visibility=View.VISIBLE
                                tv_price_discount.text="已减"+Mytools.leaveNfUp(dis)+"元"
                            }
                        }
                    }).show()
            }
        }
        tv_remark_information_number.setOnClickListener {
            OrderRemarksDialog(
                this,
                object : OrderRemarksDialog.OnOrderRemarksListener{
                    override fun onOrderRemarks(des: String) {
                        // Kept on the bean; submitOrder replaces a null or empty remark with "".
                        mSubmitOrderBean!!.desc=des
                        tv_remark_information_number.text=des
                    }
                }
            ).show()
        }
        tv_submit_order.setOnClickListener {
            // Ignores taps that arrive too close together.
            if (FastClickUtils.isQuickClick()) return@setOnClickListener
            var userInfo=UserManager.getUserAllInfo()
            // A user whose verifyenduser is not 1 is sent to authentication, and nothing is
            // submitted.
            if (userInfo.data.verifyenduser!=1){
                Toast.makeText(
                    this,
                    resources.getString(R.string.real_name_unauthentication),
                    Toast.LENGTH_SHORT
                ).show()
                startActivity(Intent(this, AuthenticationActivity::class.java))
                return@setOnClickListener
            }
            if (mSubmitOrderBean==null) return@setOnClickListener
            // Only the confirm button submits, but any button click dismisses the dialog.
            DialogUtils.checkOrder(this).setOnViewClickListener { holder, view, dialog ->
                when(view.id){
                    R.id.dialog_exit_login_tv_confirm->{
                        submitOrder()
                    }
                }
                dialog.dismiss()
            }.create().show()

        }
        ll_address.setOnClickListener {
            val intent = Intent(this,MyAddressActivity::class.java)
            // Goes through the launcher registered below, whose callback copies the chosen address
            // into the views and the bean.
            myAddressActivity.launch(intent)
        }

        // Requests up to 100 coupons for this sku with option "0". A positive count replaces
        // coupons and shows the count; otherwise the grey no-coupon text is set.
        othersViewModel.couponsList(
            postBody {
                put("page", page)//页
                put("size",pageSize)//数量（100）
                put("option","0")
                put("sku",mSubmitOrderBean!!.sku)
            }
        ){
            if (it.count>0){
                coupons.clear()
                coupons.addAll(it.list)
                tv_coupon_detail.text= Html.fromHtml("<font color='#E30017'>${it.count}</font><font color='#000000'> 张优惠券</font>")
            }else{
                tv_coupon_detail.text= "暂无优惠券"
                tv_coupon_detail.setTextColor(resources.getColor(R.color.color_cccccc))
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // 从支付应用返回后查询订单支付状态
        if (rechargeId.length > 0 && canQuery) {
            canQuery = false
            othersViewModel.orderState(rechargeId) {
                // Re-enables the submit button that startPay disabled before launching the payment
                // app.
                tv_submit_order.isClickable=true
                if (it.getMsg() == "OK") {
                    // State "0" only shows a cancel message and keeps the user here. Any other
                    // state navigates like a direct payment, using the ids saved in
                    // mPlaceOrderBean.
                    if (it.state=="0"){
                        Toast.makeText(
                            this,
                            resources.getString(R.string.pay_cancel),
                            Toast.LENGTH_SHORT
                        ).show()
                    }else{
                        // orderType "0" opens the order detail and keeps this activity. Box orders
                        // open the multi-box picker when qty is above 1, otherwise the single one,
                        // and then finish.
                        if (mSubmitOrderBean!!.orderType=="0"){
                            OrderDetailActivity.start(this, mPlaceOrderBean!!.orderid)
                        }else{
                            if (mSubmitOrderBean!!.qty>1) {
                                BoxSelectManyActivity.start(this,mPlaceOrderBean!!.skuid,mPlaceOrderBean!!.orderid,mPlaceOrderBean!!.itemid,mSubmitOrderBean!!.qty.toString())
                            } else {
                                BoxSelectActivity.start(this,mPlaceOrderBean!!.skuid,mPlaceOrderBean!!.orderid,mPlaceOrderBean!!.itemid)
                            }
                            finish()
                        }
                    }
                }
            }

        }
    }

    private fun submitOrder(){
        // Only orderType "0" needs an address; submission stops with a message when addressId is
        // null or empty.
        if (mSubmitOrderBean!!.orderType=="0"){
            if (mSubmitOrderBean!!.addressId.isNullOrEmpty()){
                Toast.makeText(
                    this,
                    "请先选择收货地址",
                    Toast.LENGTH_SHORT
                ).show()
                return
            }
        }
        if (mSubmitOrderBean!!.desc.isNullOrEmpty()){
            mSubmitOrderBean!!.desc=""
        }
        // For points, available points are compared with the payable amount. With 30 points and a
        // payable amount that leaveNf turns into 50, the check 30 >= 50 fails, so MixPayDialog
        // opens with floatSub of the payable amount and the points. Otherwise startPay runs
        // directly.
        if (mSubmitOrderBean!!.payChannel=="0"){
            var userAllInfo = UserManager.getUserAllInfo()
            if (userAllInfo.data.Sacs.pointAvailable.toDouble()>=Mytools.leaveNf(mSubmitOrderBean!!.amountDiscount).toDouble()){
                startPay()
            }else{
                MixPayDialog(
                    this,
                    Mytools.floatSub(mSubmitOrderBean!!.amountDiscount, userAllInfo.data.Sacs.pointAvailable),
                    object : MixPayDialog.OnMixPayListener{
                        // The channel picked in the dialog replaces "0", and all available points
                        // go into mixedPayAmount before submitting.
                        override fun onMixPayClick(channel: String) {
                            mSubmitOrderBean!!.payChannel=channel
                            mSubmitOrderBean!!.mixedPayAmount=userAllInfo.data.Sacs.pointAvailable
                            startPay()
                        }
                    }).show()
            }
        }else{
            startPay()
        }

    }

    /**
     * Registered as a property initializer because AndroidX requires launchers to be registered
     * before the activity reaches STARTED. The result must carry a
     * ShippingAddressListBean.DataBean under "address", or the cast throws.
     */
    private val myAddressActivity = registerForActivityResult(ActivityResultContracts.StartActivityForResult()){
        if (it.resultCode== Activity.RESULT_OK){
            val address=it.data?.extras?.getSerializable("address")
            address?.run {
                var bean=address as ShippingAddressListBean.DataBean
                tv_name.text=bean.ContactPerson
                tv_phone_number.text=bean.Tel
                // Region and detail are joined with no separator, both on screen and in the bean.
                tv_address.text=bean.RegionName+bean.DetailedAddress
                mSubmitOrderBean!!.name=bean.ContactPerson
                mSubmitOrderBean!!.tel=bean.Tel
                mSubmitOrderBean!!.address=bean.RegionName+bean.DetailedAddress
                mSubmitOrderBean!!.addressId=bean.Id
            }
        }
    }


    private fun setPayMode(){
        // "0" and any value other than "1", "2" or "3" select the points option. "1" hides every
        // payment option, while "2" and "3" select Alipay or WeChat.
        when(mSubmitOrderBean!!.payChannel){
            "0"->{
                tv_ali_pay.visibility=View.VISIBLE
                iv_ali_pay.visibility=View.VISIBLE
                tv_wx_pay.visibility=View.VISIBLE
                iv_wx_pay.visibility=View.VISIBLE
                tv_counting_coupon.visibility=View.VISIBLE
                iv_counting_coupon.visibility=View.VISIBLE
                iv_counting_coupon.isSelected=true
                iv_ali_pay.isSelected=false
                iv_wx_pay.isSelected=false
            }
            "1"->{
                tv_ali_pay.visibility=View.GONE
                iv_ali_pay.visibility=View.GONE
                tv_wx_pay.visibility=View.GONE
                iv_wx_pay.visibility=View.GONE
                tv_counting_coupon.visibility=View.GONE
                iv_counting_coupon.visibility=View.GONE
            }
            "2"->{
                tv_ali_pay.visibility=View.VISIBLE
                iv_ali_pay.visibility=View.VISIBLE
                tv_wx_pay.visibility=View.VISIBLE
                iv_wx_pay.visibility=View.VISIBLE
                tv_counting_coupon.visibility=View.VISIBLE
                iv_counting_coupon.visibility=View.VISIBLE
                iv_ali_pay.isSelected=true
                iv_wx_pay.isSelected=false
                iv_counting_coupon.isSelected=false
            }
            "3"->{
                tv_ali_pay.visibility=View.VISIBLE
                iv_ali_pay.visibility=View.VISIBLE
                tv_wx_pay.visibility=View.VISIBLE
                iv_wx_pay.visibility=View.VISIBLE
                tv_counting_coupon.visibility=View.VISIBLE
                iv_counting_coupon.visibility=View.VISIBLE
                iv_ali_pay.isSelected=false
                iv_wx_pay.isSelected=true
                iv_counting_coupon.isSelected=false
            }
            else->{
                tv_ali_pay.visibility=View.VISIBLE
                iv_ali_pay.visibility=View.VISIBLE
                tv_wx_pay.visibility=View.VISIBLE
                iv_wx_pay.visibility=View.VISIBLE
                tv_counting_coupon.visibility=View.VISIBLE
                iv_counting_coupon.visibility=View.VISIBLE
                iv_counting_coupon.isSelected=true
                iv_ali_pay.isSelected=false
                iv_wx_pay.isSelected=false
            }
        }
    }

    private fun startPay(){
        // Stays disabled until one of these happens: the request returns non-OK, the Alipay launch
        // fails, a direct payment completes, or onResume receives the order state.
        tv_submit_order.isClickable=false
        // The formatted amount is written back onto the bean, so the submitted value is the
        // leaveNf result.
        mSubmitOrderBean!!.amountDiscount= Mytools.leaveNf(mSubmitOrderBean!!.amountDiscount)
        marketViewModel.submitOrder(mSubmitOrderBean!!){
            if (it.getMsg()=="OK"){
                mPlaceOrderBean=it
                when(mSubmitOrderBean!!.payChannel){
                    "2","4"->{//阿里支付
                        // Saving the order id and raising canQuery before leaving lets onResume
                        // query the payment result on return.
                        rechargeId=it.orderid
                        canQuery=true
                        try {
                            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(it.aliurl))
                            startActivity(intent) // 启动程序
                        } catch (e: Exception) {
                            tv_submit_order.isClickable=true
                            Toast.makeText(
                                this,
                                "未安装支付宝客户端",
                                Toast.LENGTH_SHORT
                            ).show()
                            e.printStackTrace()
                        }
                    }
                    "3","5"->{//微信支付
                        rechargeId=it.orderid
                        canQuery=true
                        var appId="YOUR_WX_APP_ID"
                        // Opens the released mini program at wxurl; submit stays disabled until
                        // the order-state query in onResume.
                        var wxapi=WXAPIFactory.createWXAPI(this@SubmitOrderActivity,appId)
                        var req=WXLaunchMiniProgram.Req().apply {
                            userName="YOUR_MINI_PROGRAM_ID"
                            path=it.wxurl
                            miniprogramType= WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE
                        }
                        wxapi.sendReq(req)
                    }
                    else->{
                        // Channels other than "2" to "5" need no external app and count as paid at
                        // once. They navigate the same way as onResume, but with the ids in this
                        // response.
                        tv_submit_order.isClickable=true
                        Toast.makeText(
                            this,
                            "支付成功",
                            Toast.LENGTH_SHORT
                        ).show()
                        if (mSubmitOrderBean!!.orderType=="0"){
                            OrderDetailActivity.start(this, it.orderid)
                        }else{
                            if (mSubmitOrderBean!!.qty>1) {
                                BoxSelectManyActivity.start(this,it.skuid,it.orderid,it.itemid,mSubmitOrderBean!!.qty.toString())
                            } else {
                                BoxSelectActivity.start(this,it.skuid,it.orderid,it.itemid)
                            }
                            finish()
                        }
                    }
                }
            }else{
                // A non-OK reply only re-enables the submit button.
                tv_submit_order.isClickable=true
            }
        }
    }

}
