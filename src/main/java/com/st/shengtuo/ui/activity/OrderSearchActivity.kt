/*
 * Shows a searchable list of the user's orders and handles the per-row order actions. Typing in
 * the header search field stores the text in filter and reloads the list; refresh, load-more and
 * every resume also reload it through getList. Tapping pay records the row in mListBean and raises
 * canQuery before handing off to an external payment app or a WeChat mini program. The next
 * onResume then asks othersViewModel for that order's state once and, if it is paid, showPayResult
 * routes to a box-selection screen or refreshes the list.
 */
package com.st.shengtuo.ui.activity

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.ViewModelProviders

import com.calvivio.commom.net.bean.OrderListBean
import com.calvivio.trade.ui.base.BaseListActivity
import com.st.shengtuo.R
import com.st.shengtuo.adapter.MyOrderContentAdapter
import com.st.shengtuo.bean.WebViewBean
import com.st.shengtuo.common.DialogUtils
import com.st.shengtuo.ext.postBody
import com.st.shengtuo.ui.web.WebViewActivity
import com.st.shengtuo.vm.OrderViewModel
import com.st.shengtuo.vm.OthersViewModel
import com.st.shengtuo.vm.base.BaseVMFactory
import com.st.shengtuo.widget.ClearEditText
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import ezy.ui.layout.LoadingLayout

class OrderSearchActivity :
    BaseListActivity<OrderListBean.ListBean>() {

    /**
     * Both paging callbacks share getList, which reads the page number and size that the base list
     * class keeps.
     */
    override fun getAdapter() = MyOrderContentAdapter()

    override fun onLoadMore() {
        getList()
    }

    override fun onRefresh() {
        getList()
    }

    companion object {
        /**
         * Opens the screen with no extras, so the search starts with an empty filter.
         */
        fun start(context: Context) {
            val intent = Intent(context, OrderSearchActivity::class.java)
            context.startActivity(intent)
        }
    }

    private val orderViewModel by lazy { ViewModelProviders.of(this, BaseVMFactory.factory).get(OrderViewModel::class.java) }
    private val othersViewModel by lazy { ViewModelProviders.of(this, BaseVMFactory.factory).get(OthersViewModel::class.java) }

    /**
     * The order whose payment was last started; showPayResult reads it with !!, so it relies on
     * this being set first.
     */
    private var mListBean: OrderListBean.ListBean? = null
    /**
     * Set just before leaving for a payment app and cleared in onResume, so the order state is
     * queried only once per payment attempt.
     */
    private var canQuery = false
    /**
     * Search text sent as "filter"; it stays empty until the user searches.
     */
    var filter = ""

    override fun initData() {
        super.initData()
        hideTitleBar()
        // The empty view is inflated lazily, so its text can only be set in this callback.
        findViewById<LoadingLayout>(R.id.simple_layout).setOnEmptyInflateListener { view ->
            view.findViewById<TextView>(R.id.empty_tv).apply {
                text = getString(R.string.you_have_no_order_yet)
            }
        }
        addHeader(R.layout.layout_header_search){
           it.getView<AppCompatImageView>(R.id.search_iv_back).apply {
               setOnClickListener {
                   finish()
               }
           }
            it.getView<ClearEditText>(R.id.search_et_clear).apply {
                // Each search replaces filter with the field's current text and reloads, keeping
                // the paging state the base class holds.
                searchListenr {
                    filter = this@apply.text
                    getList()
                }
            }
        }
        // The adapter fires the child click listener only for ids registered here, so any new
        // button id must be added to this list.
        mAdapter.addChildClickViewIds(
            R.id.list_tv_delete,
            R.id.item_order_tv_one,
            R.id.item_order_tv_two,
            R.id.item_order_tv_three,
            R.id.item_order_tv_four,
            R.id.list_root
        )
        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            val listBean = adapter.getItem(position) as OrderListBean.ListBean
            when (view.id) {
                R.id.item_order_tv_four -> {           // 支付
                    // Payment is offered only when State is 0; for any other state the same button
                    // sends operation type 0 and then reloads the list.
                    if (listBean.State == 0) {
                        mListBean = listBean
                        when {
                            // Channels 2 and 4 open AliUrl through a VIEW intent; if no app can
                            // handle it, the exception is caught and a toast is shown instead.
                            listBean.PayChannel == "2" || listBean.PayChannel == "4" -> {  //  支付宝
                                canQuery = true
                                try {
                                    startActivity(Intent("android.intent.action.VIEW", Uri.parse(listBean.AliUrl)))
                                } catch (e: Exception){
                                    Toast.makeText(this, this.resources.getString(R.string.not_install_ali_pay), Toast.LENGTH_SHORT).show()
                                    e.printStackTrace()
                                }
                            }
                            // Channels 3 and 5 launch a mini program at WxUrl. Any other channel
                            // records mListBean but launches nothing.
                            listBean.PayChannel == "3" || listBean.PayChannel == "5" -> {                            // 微信
                                canQuery = true
                                val appId = "YOUR_WX_APP_ID"
                                // 通过WXAPIFactory工厂，获取IWXAPI的实例
                                val api = WXAPIFactory.createWXAPI(mContext, appId)
                                val req = WXLaunchMiniProgram.Req()
                                req.userName = "YOUR_MINI_PROGRAM_ID" // 填小程序原始id
                                req.path = listBean.WxUrl //拉起小程序页面的可带参路径，不填默认拉起小程序首页
                                // A type of 0 selects the release build of the mini program.
                                req.miniprogramType = 0 // 可选打开 开发版，体验版和正式版
                                api.sendReq(req)
                            }
                        }
                    } else {
                        orderViewModel.orderOperation(postBody {
                            put("orderid", listBean.Id)
                            put("operationtype", 0)
                        }) {
                            getList()
                        }
                    }
                }
                // Operation type 1 shows the reminder dialog only after the server call succeeds.
                R.id.item_order_tv_one -> {           // 提醒发货
                    orderViewModel.orderOperation(postBody {
                        put("orderid", listBean.Id)
                        put("operationtype", 1)
                    }) {
                        DialogUtils.remindShipment(mContext).create().show()
                    }

                }
                R.id.item_order_tv_two -> {           // 取消订单
                    // Cancelling is offered only for State 0; the dialog supplies the reason
                    // string, and the description is always sent empty.
                    if (listBean.State == 0) {
                        DialogUtils.cancelOrder(mContext, getString(R.string.cancel_order)) { string ->
                            orderViewModel.cancelOrder(postBody {
                                put("orderid", listBean.Id)
                                put("cancelreason", string)
                                put("cancelDescription", "")
                            }) {
                                getList()
                            }
                        }.create().show()
                    }

                }
                // The third button's action depends on the row: State 0 edits the address, State 2
                // opens customer service, and otherwise it opens the item, a box detail when
                // OrderType is "1" and a commodity detail in every other case.
                R.id.item_order_tv_three -> {           // 修改地址、联系客服
                    if (listBean.State == 0) {  // 修改地址
                        ReviseAddressActivity.start(this, listBean.Id, listBean.AddressJson)
                    } else if (listBean.State == 2) { // 联系客服
                        val webViewBean = WebViewBean()
                        webViewBean.name = getString(R.string.customer_service)
                        webViewBean.url = "http://kefu.example/Web/im.aspx?_=t&accountid=YOUR_ACCOUNT_ID"
                        WebViewActivity.start(mContext, webViewBean)
                    } else if (listBean.OrderType == "1") { // 盲盒
                        BoxDetailActivity.start(mContext, listBean.OrderItem.Sku)
                    } else {                       // 饰品
                        Intent(mContext, CommodityDetailActivity::class.java).apply {
                            putExtra("commodity_id", listBean.OrderItem.Sku)
                            putExtra("blind_box", false)
                            startActivity(this)
                        }
                    }
                }
                // Operation type 2 deletes the order, and the list is then reloaded so the row
                // disappears.
                R.id.list_tv_delete -> {              // 删除
                    orderViewModel.orderOperation(postBody {
                        put("orderid", listBean.Id)
                        put("operationtype", 2)
                    }) {
                        getList()
                    }
                }
                R.id.list_root -> {             // 跳转到详情页面
                    OrderDetailActivity.start(mContext, listBean.Id)
                }
            }
        }
    }

    /**
     * Option 3 is fixed for this screen. The response list is passed to setData, and the base
     * class decides whether it replaces or extends the current rows.
     */
    fun getList() {
        val postBody = postBody {
            put("page", PAGE_NUM)
            put("size", LIMIT)
            put("option", 3)
            put("filter", filter)
        }
        orderViewModel.orderList(postBody) {
            setData(it.list)
        }
    }

    override fun onResume() {
        super.onResume()
        // The list reloads on every resume, including the first one, so payments or edits made on
        // other screens show up here.
        getList()
        mListBean?.apply {
            // The query runs only after a pay tap set canQuery. Clearing it first keeps a later
            // resume from querying again.
            if (!Id.isNullOrEmpty() && canQuery) {
                canQuery = false
                // 查询订单
                othersViewModel.orderState(Id) {
                    // A reply is acted on only when msg is "OK". A state of "0" means the payment
                    // was not completed; any other state is treated as paid.
                    if (it.msg == "OK") {
                        if (it.state == "0") {
                            Toast.makeText(mContext, resources.getString(R.string.pay_cancel), Toast.LENGTH_SHORT).show()
                        } else {
                            showPayResult()
                        }
                    }
                }

            }
        }
    }

    private fun showPayResult() {
        mListBean!!.apply {
            // An OrderType of "0" only refreshes the list. For other types, a quantity of 3 opens
            // the multi-select screen with that quantity, while a quantity of 1 opens the
            // single-select screen.
            if (OrderType == "0") {
                onRefresh()
            } else {
                if (OrderItem.Qty.toInt() > 1) {
                    BoxSelectManyActivity.start(mContext, OrderItem.Sku, Id, OrderItem.Id, OrderItem.Qty)
                } else {
                    BoxSelectActivity.start(mContext, OrderItem.Sku, Id, OrderItem.Id)
                }
            }
        }
    }
}
