/*
 * Shows one tab of an order list, where the tab index given to newInstance picks the option value
 * sent with every list request. Item buttons are dispatched by view id and by the order's State to
 * payment, order operations, cancellation, address change, customer service or detail screens, and
 * most server-side changes reload the list when they finish. Payment hands off to an external app
 * after storing the order in mListBean and setting canQuery. On return, onResume reloads the list
 * and checks that order's state once, either showing a cancel toast or routing through
 * showPayResult.
 */
package com.st.shengtuo.ui.fragment

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.calvivio.commom.net.bean.OrderListBean.ListBean
import com.calvivio.trade.ui.base.BaseListFragment
import com.st.shengtuo.R
import com.st.shengtuo.adapter.MyOrderContentAdapter
import com.st.shengtuo.bean.WebViewBean
import com.st.shengtuo.common.DialogUtils
import com.st.shengtuo.ext.postBody
import com.st.shengtuo.ui.activity.BoxDetailActivity
import com.st.shengtuo.ui.activity.BoxSelectActivity
import com.st.shengtuo.ui.activity.BoxSelectManyActivity
import com.st.shengtuo.ui.activity.CommodityDetailActivity
import com.st.shengtuo.ui.activity.OrderDetailActivity
import com.st.shengtuo.ui.activity.ReviseAddressActivity
import com.st.shengtuo.ui.web.WebViewActivity
import com.st.shengtuo.vm.OrderViewModel
import com.st.shengtuo.vm.OthersViewModel
import com.st.shengtuo.vm.base.BaseVMFactory
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import ezy.ui.layout.LoadingLayout

/**
 * 订单列表页，根据传入的 index 决定查询的订单类别(option)
 */
class MyOrderContentFragment : BaseListFragment<ListBean>() {
    /**
     * Lazily scoped to this fragment, so the list request, order operations and cancellation all
     * go through the same OrderViewModel instance.
     */
    private val orderViewModel by lazy {
        ViewModelProviders.of(this, BaseVMFactory.factory).get(OrderViewModel::class.java)
    }
    /**
     * Used only for the payment state check in onResume.
     */
    private val othersViewModel by lazy {
        ViewModelProviders.of(this, BaseVMFactory.factory).get(OthersViewModel::class.java)
    }
    /**
     * Filter value sent as "option" in every getList request; fixed once in initData from the tab
     * index.
     */
    private var option: Int = 0
    /**
     * The order whose payment was last launched; showPayResult reads it with !!, so it must be set
     * before any state check.
     */
    private var mListBean: ListBean? = null
    /**
     * True only between launching a payment app and the next onResume, so the state query runs at
     * most once per launch.
     */
    private var canQuery: Boolean = false
    companion object {
        /**
         * Stores the tab index in the arguments bundle so it is restored with the fragment;
         * initData reads it back under the same "index" key.
         */
        fun newInstance(index:Int):MyOrderContentFragment{
            val myOrderContentFragment = MyOrderContentFragment()
            val bundle = Bundle()
            bundle.putInt("index",index)
            myOrderContentFragment.arguments = bundle
            return myOrderContentFragment
        }
    }
    override fun getAdapter(): BaseQuickAdapter<ListBean, BaseViewHolder> {
        return MyOrderContentAdapter()
    }

    /**
     * Loading more and refreshing both issue the same request; which page is fetched depends only
     * on the PAGE_NUM value getList sends.
     */
    override fun onLoadMore() {
        getList()
    }

    override fun onRefresh() {
        getList()
    }

    override fun initData() {
        super.initData()
        // A missing bundle or key falls back to 0, which maps to option 3.
        val index = arguments?.getInt("index",0) ?: 0
        view!!.findViewById<LoadingLayout>(R.id.simple_layout).setOnEmptyInflateListener { view ->
            val emptyTv = view.findViewById<TextView>(R.id.empty_tv)
            emptyTv.text = getString(R.string.you_have_no_order_yet)
        }
        // The index-to-option mapping is not the identity: 0 gives 3, 2 gives 1, 3 gives 2, and
        // every other index, such as 1, gives 0.
        option = when (index) {
            0 -> { //all
                3
            }
            2 -> {
                1
            }
            3 -> {
                2
            }
            else -> {
                0
            }
        }
        mAdapter.run {
            // Only these child ids reach the listener below; a click on any other view inside an
            // item is ignored.
            addChildClickViewIds(R.id.list_tv_delete,R.id.item_order_tv_one,R.id.item_order_tv_two,
                R.id.item_order_tv_three,R.id.item_order_tv_four,R.id.list_root)
            setOnItemChildClickListener { adapter, view, position ->
                val listBean = adapter.getItem(position) as ListBean
                when (view.id) {
                    R.id.item_order_tv_four -> {//支付按钮
                        // State 0 makes this button start payment; any other state makes it send a
                        // shipping reminder with operationtype 0.
                        if(listBean.State == 0){//支付
                            mListBean = listBean
                            // Channels "2" and "4" open AliUrl in whichever app handles it, and
                            // "3" and "5" launch a WeChat mini program at WxUrl. Any other channel
                            // does nothing, but mListBean is still replaced.
                            when(listBean.PayChannel){
                                "2","4" -> {
                                    // Set before the launch attempt, so the state check in
                                    // onResume also runs when opening the app throws and the toast
                                    // is shown.
                                    canQuery = true
                                    try {
                                        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(listBean.AliUrl)))
                                    } catch (e: Exception) {
                                        Toast.makeText(requireContext(), resources.getString(R.string.not_install_ali_pay), Toast.LENGTH_SHORT).show()
                                        e.printStackTrace()
                                    }
                                }
                                "3","5" -> {
                                    canQuery = true
                                    val wxapi = WXAPIFactory.createWXAPI(mContext,"YOUR_WECHAT_APP_ID")
                                    val req = WXLaunchMiniProgram.Req()
                                    req.userName = "YOUR_MINI_PROGRAM_ID" // 填小程序原始id
                                    req.path = listBean.WxUrl
                                    req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE //可选打开 开发版，体验版和正式版
                                    wxapi.sendReq(req)
                                }
                            }
                        }else{//提醒发货
                            orderViewModel.orderOperation(postBody {
                                put("orderid",listBean.Id)
                                put("operationtype",0)
                            }){
                                getList()
                            }
                        }
                    }
                    R.id.item_order_tv_one -> {//确认收货
                        // On success this shows the remind-shipment dialog and does not reload the
                        // list, unlike the other operations.
                        orderViewModel.orderOperation(postBody {
                            put("orderid",listBean.Id)
                            put("operationtype",1)
                        }){
                            DialogUtils.remindShipment(mContext as FragmentActivity).create().show()
                        }
                    }
                    R.id.item_order_tv_three -> {//修改地址 / 联系客服
                        // State 0 allows an address change, state 2 opens customer service in a
                        // web view, and any other state opens the product page: a box detail for
                        // OrderType "1", otherwise a commodity detail flagged as not a blind box.
                        if(listBean.State == 0){//修改地址
                            ReviseAddressActivity.start(mContext,listBean.Id,listBean.AddressJson)
                        }else if (listBean.State == 2){//联系客服
                            val webViewBean = WebViewBean()
                            webViewBean.name = getString(R.string.customer_service)
                            webViewBean.url = "http://support.example/Web/im.aspx?_=t&accountid=000000"
                            WebViewActivity.start(mContext,webViewBean)
                        }else{ //去盲盒详情
                            if (listBean.OrderType =="1"){//去支付盲盒
                                BoxDetailActivity.start(mContext,listBean.OrderItem.Sku)//产品ID
                            }else{
                                val intent = Intent(mContext, CommodityDetailActivity::class.java)
                                intent.putExtra("commodity_id",listBean.OrderItem.Sku)
                                intent.putExtra("blind_box",false)
                                startActivity(intent)
                            }
                        }
                    }
                    R.id.item_order_tv_two -> {//取消订单
                        // Cancellation is offered only while State is 0. The reason chosen in the
                        // dialog is posted with an empty description, and the list reloads
                        // afterwards.
                        if(listBean.State == 0){
                            DialogUtils.cancelOrder(mContext as FragmentActivity,getString(R.string.cancel_order)){reason ->
                                orderViewModel.cancelOrder(postBody {
                                    put("orderid",listBean.Id)
                                    put("cancelreason",reason)
                                    put("cancelDescription","")
                                }){
                                    getList()
                                }
                            }.create().show()
                        }
                    }
                    R.id.list_root ->{
                        OrderDetailActivity.start(mContext,listBean.Id)
                    }
                    R.id.list_tv_delete -> {//删除订单
                        // Deletion is operationtype 2. The list reloads on success, so the removed
                        // row disappears.
                        orderViewModel.orderOperation(postBody {
                            put("orderid",listBean.Id)
                            put("operationtype",2)
                        }){
                            getList()
                        }
                    }
                }
            }
        }

    }
    /**
     * Sends the base list's PAGE_NUM and LIMIT together with this tab's option, and passes the
     * returned list to setData.
     */
    fun  getList (){
        val postBody = postBody {
            put("page",PAGE_NUM)
            put("size",LIMIT)
            put("option",option)
        }
        orderViewModel.orderList(postBody){
            setData(it.list)
        }
    }

    /**
     * Runs on every resume, including the first one, so the list is always fetched again when the
     * fragment comes back into view.
     */
    override fun onResume() {
        super.onResume()
        //回来刷新列表
        getList()
        if(mListBean != null){
            if(!mListBean?.Id.isNullOrEmpty() && canQuery){
                // Cleared before the request is sent, so resuming again while it is still pending
                // does not query a second time.
                canQuery = false
                othersViewModel.orderState(mListBean!!.Id){
                    // Any reply whose msg is not "OK" is ignored. A state of "0" counts as a
                    // cancelled payment, and any other state counts as paid.
                    if (it.msg != "OK") return@orderState
                    if(it.state == "0")
                        Toast.makeText(mContext, resources.getString(R.string.pay_cancel), Toast.LENGTH_SHORT).show()
                    else showPayResult()
                }
            }
        }
    }

    /**
     * Ordinary goods (OrderType "0") just refresh the list. Other orders go to box selection with
     * the order's Sku and ids.
     */
    private fun showPayResult() {
        val listBean = mListBean!!
        //跳转行为
        if(listBean.OrderType == "0"){//普通商品
            onRefresh()
        }else{
            val s = listBean.OrderItem.Qty
            // Qty is parsed as an integer: "3" opens the multi-box screen with the quantity passed
            // along, while "1" opens the single-box screen.
            if (s.toInt() > 1) {
                //多个箱子
                BoxSelectManyActivity.start(mContext,listBean.OrderItem.Sku,listBean.Id,listBean.OrderItem.Id,listBean.OrderItem.Qty)
            } else {
                BoxSelectActivity.start(mContext,listBean.OrderItem.Sku,
                    listBean.Id,listBean.OrderItem.Id)
            }
        }
    }

}
