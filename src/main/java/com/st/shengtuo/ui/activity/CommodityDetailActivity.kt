/*
 * Shows one product's detail page and prepares an order for it from the product id and blind-box
 * flag passed in the launching intent. initData builds a RecyclerView whose header, from
 * getHeaderView, holds the banner, prices, title, delivery and freight rows; it then requests the
 * product, which setData renders, and the shipping address list. A single SubmitOrderBean is
 * shared by every path: the address callbacks, the address picker result and setData all write
 * into it, and the SKU dialog opened from two buttons hands it to SubmitOrderActivity.
 * getHeaderView must run before either request returns, because it assigns the lateinit header
 * views their callbacks write to.
 */
package com.st.shengtuo.ui.activity

import android.content.Intent
import android.graphics.Paint
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.calvivio.commom.net.bean.CommodityDetailBean
import com.calvivio.commom.net.bean.ShippingAddressListBean
import com.calvivio.commom.net.bean.SubmitOrderBean
import com.st.shengtuo.R
import com.st.shengtuo.adapter.linkage.CommodityDetailAdapter
import com.st.shengtuo.bean.WebViewBean
import com.st.shengtuo.ui.base.BaseActivity
import com.st.shengtuo.ui.dialog.CommodityDetailDialog
import com.st.shengtuo.ui.web.WebViewActivity
import com.st.shengtuo.vm.MarketViewModel
import com.st.shengtuo.vm.SettingModel
import com.st.shengtuo.vm.base.BaseVMFactory
import com.stx.xhb.androidx.XBanner
import com.stx.xhb.androidx.entity.SimpleBannerInfo

/**
 *@description: 商品详情界面
 **/
class CommodityDetailActivity : BaseActivity() {
    private lateinit var rvCommodityCover: XBanner
    private lateinit var tvTruePrice: TextView
    private lateinit var tvExpectPrice: TextView
    private lateinit var tvLuckyCharm: TextView
    private lateinit var tvSalesVolume: TextView
    private lateinit var tvCommodityDetailTitle: TextView
    /**
     * Its displayed text is the delivery address, and the SKU dialog callbacks copy it into
     * submitOrderBean.address.
     */
    lateinit var tvDistributionDetail: TextView
    private lateinit var tvFreightDetail: TextView
    private lateinit var tvDistribution: TextView
    private lateinit var tvFreight: TextView
    private var commodityId = ""
    /**
     * Stays null until the detail request returns, so the dialog and collect clicks do nothing
     * before then.
     */
    var mCommodityDetailBean: CommodityDetailBean? = null
    private val simpleBannerInfo = arrayListOf<SimpleBannerInfo>()
    /**
     * Created in initData and then only mutated, so the dialog, the address callbacks and setData
     * all see the same instance.
     */
    lateinit var submitOrderBean: SubmitOrderBean
    private var isBlindBox = false
    /**
     * The adapter's rows are the comma-separated pieces of the product intro, set in setData.
     */
    private val mCommodityDetailAdapter: CommodityDetailAdapter by lazy {
        CommodityDetailAdapter(ArrayList())
    }
    private val marketViewModel by lazy {
        ViewModelProviders.of(this, BaseVMFactory.factory)
            .get(MarketViewModel::class.java)
    }

    /**
     * Built with mContext as the owner, unlike marketViewModel, which is scoped to this activity.
     */
    private val settingViewModel: SettingModel by lazy {
        ViewModelProvider(mContext, BaseVMFactory.factory)
            .get(SettingModel::class.java)
    }
    override fun getLayoutId(): Int {
        return R.layout.activity_commodity_detail
    }

    override fun initData() {
        super.initData()
        hideTitleBar()
        //商品id
        commodityId = intent.getStringExtra("commodity_id")!!
        // Read before getHeaderView runs, since the header uses it to hide the delivery and
        // freight rows.
        isBlindBox = intent.getBooleanExtra("blind_box", false)
        submitOrderBean = SubmitOrderBean()
        findViewById<RecyclerView>(R.id.rv_commodity_detail).layoutManager =
            LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        // Header views are inflated and bound here, before the requests below can fill them.
        mCommodityDetailAdapter.addHeaderView(getHeaderView())
        findViewById<RecyclerView>(R.id.rv_commodity_detail).adapter = mCommodityDetailAdapter
        // Each row's string is passed to BigPictureActivity to show that item large.
        mCommodityDetailAdapter.setOnItemClickListener { adapter, view, position ->
            BigPictureActivity.start(
                this,
                mCommodityDetailAdapter.data[position]
            )
        }
        // The bean is stored before rendering so the click handlers can read it from then on.
        marketViewModel.getCommodityDetail(commodityId) {
            mCommodityDetailBean = it
            setData(it)
        }
        // Prefers the address marked default, else takes the first entry; with an empty list
        // nothing is set and the delivery row keeps its layout text.
        settingViewModel.shippingAddressList {
            val defaultAddress = it.data.filter { it1 -> it1.IsDefault }
            if (defaultAddress.isNotEmpty()) {
                submitOrderBean.name = defaultAddress.first().ContactPerson
                submitOrderBean.tel = defaultAddress.first().Tel
                submitOrderBean.addressId = defaultAddress.first().Id
                tvDistributionDetail.text =
                    defaultAddress.first().RegionName + defaultAddress.first().DetailedAddress
            } else if (it.data.isNotEmpty()) {
                submitOrderBean.name = it.data.first().ContactPerson
                submitOrderBean.tel = it.data.first().Tel
                submitOrderBean.addressId = it.data.first().Id
                tvDistributionDetail.text =
                    it.data.first().RegionName + it.data.first().DetailedAddress
            }

        }
        initViewClick()
    }

    private fun initViewClick() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
        // Opens the same SKU dialog as the buy button, over the current product and the shared
        // order bean.
        findViewById<TextView>(R.id.tv_commodity_luck_charm).setOnClickListener {
            mCommodityDetailBean?.run {
                CommodityDetailDialog(
                    this@CommodityDetailActivity,
                    this,
                    submitOrderBean,
                    object : CommodityDetailDialog.OnSelectSkuListener {
                        // The address is taken from the visible row text, so whichever address was
                        // last shown goes into the order; without a chosen sku no order screen
                        // opens.
                        override fun onSelectSku() {
                            submitOrderBean.address =
                                tvDistributionDetail.text.toString().trim()
                            if (submitOrderBean.sku.isEmpty()) return
                            val mIntent =
                                Intent(this@CommodityDetailActivity, SubmitOrderActivity::class.java)
                            mIntent.putExtra("submit_order", submitOrderBean)
                            startActivity(mIntent)
                        }
                    }
                ).show()
            }

        }
        findViewById<TextView>(R.id.tv_buy_now).setOnClickListener {
            mCommodityDetailBean?.run {
                CommodityDetailDialog(
                    this@CommodityDetailActivity,
                    this,
                    submitOrderBean,
                    object : CommodityDetailDialog.OnSelectSkuListener {
                        override fun onSelectSku() {
                            submitOrderBean.address =
                                tvDistributionDetail.text.toString().trim()
                            if (submitOrderBean.sku.isEmpty()) return
                            val mIntent =
                                Intent(this@CommodityDetailActivity, SubmitOrderActivity::class.java)
                            mIntent.putExtra("submit_order", submitOrderBean)
                            startActivity(mIntent)
                        }
                    }
                ).show()
            }
        }
        // Opens the customer service chat page in WebViewActivity under the customer service
        // title.
        findViewById<TextView>(R.id.tv_contact_customer_service).setOnClickListener {
            val bean = WebViewBean()
            bean.name = getString(R.string.customer_service)
            bean.url = "http://makkefu.vipzaixian.cn/Web/im.aspx?_=t&accountid=YOUR_ACCOUNT_ID"
            WebViewActivity.start(mContext, bean)
        }
        findViewById<TextView>(R.id.tv_collect).setOnClickListener {
            // Does nothing until the product detail has loaded.
            mCommodityDetailBean?.run {
                // The flag is flipped before the request, so the icon below shows the new state at
                // once. The callback reads the flipped value to pick the toast, and flips it and
                // the icon back when the result is false.
                val showFollow = {
                    val select =
                        if (data.isFollow) resources.getDrawable(R.mipmap.icon_commodity_collect)
                        else resources.getDrawable(R.mipmap.icon_commodity_not_collect)
                    select.setBounds(0, 0, select.minimumWidth, select.minimumHeight)
                    findViewById<TextView>(R.id.tv_collect)
                        .setCompoundDrawables(null, select, null, null)
                }
                data.isFollow = !data.isFollow
                marketViewModel.setFollow(data.id) {
                    if (it) {
                        if (mCommodityDetailBean!!.data.isFollow) {
                            Toast.makeText(this@CommodityDetailActivity, "收藏成功", Toast.LENGTH_SHORT).show()
                        } else {
                            Toast.makeText(this@CommodityDetailActivity, "取消收藏成功", Toast.LENGTH_SHORT).show()
                        }
                    } else {
                        data.isFollow = !data.isFollow
                        showFollow()
                    }
                }
                showFollow()
            }

        }
    }

    /**
     * 地址修改回调
     */
    private val myAddressActivity =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == RESULT_OK) {
                // Only a RESULT_OK return carrying a serializable "address" extra changes the
                // shown address and the order's contact fields; any other return keeps the current
                // ones.
                val resultData = result.data
                resultData?.extras?.run {
                    if (this.getSerializable("address") != null) {
                        val selectAddressBean =
                            this.getSerializable("address") as ShippingAddressListBean.DataBean
                        tvDistributionDetail.text =
                            selectAddressBean.RegionName + selectAddressBean.DetailedAddress
                        submitOrderBean.name = selectAddressBean.ContactPerson
                        submitOrderBean.tel = selectAddressBean.Tel
                        submitOrderBean.addressId = selectAddressBean.Id
                    }
                }
            }
        }

    private fun getHeaderView(): View {
        // Inflated against the "rl" parent for its layout params but not attached, because the
        // adapter adds it as a header.
        val headView = LayoutInflater.from(this)
            .inflate(R.layout.head_commodity_detail, findViewById<RelativeLayout>(R.id.rl), false)
        rvCommodityCover = headView.findViewById(R.id.rv_commodity_cover)
        tvTruePrice = headView.findViewById(R.id.tv_true_price)
        tvExpectPrice = headView.findViewById(R.id.tv_expect_price)
        tvLuckyCharm = headView.findViewById(R.id.tv_lucky_charm)
        tvSalesVolume = headView.findViewById(R.id.tv_sales_volume)
        tvCommodityDetailTitle = headView.findViewById(R.id.tv_commodity_detail_title)
        tvDistribution = headView.findViewById(R.id.tv_distribution)
        tvDistributionDetail = headView.findViewById(R.id.tv_distribution_detail)
        tvFreight = headView.findViewById(R.id.tv_freight)
        tvFreightDetail = headView.findViewById(R.id.tv_freight_detail)
        // Assigning replaces any other paint flags, leaving strike-through plus anti-alias for the
        // original price.
        tvExpectPrice.paintFlags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG  //中划线
        // Blind-box items hide the delivery and freight rows and the bottom tools bar; other items
        // show them.
        if (isBlindBox) {
            tvDistribution.visibility = View.GONE
            tvDistributionDetail.visibility = View.GONE
            tvFreight.visibility = View.GONE
            tvFreightDetail.visibility = View.GONE
            findViewById<RelativeLayout>(R.id.rl_bottom_tools).visibility = View.GONE
        } else {
            tvDistribution.visibility = View.VISIBLE
            tvDistributionDetail.visibility = View.VISIBLE
            tvFreight.visibility = View.VISIBLE
            tvFreightDetail.visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.rl_bottom_tools).visibility = View.VISIBLE
        }
        // Tapping the address row opens MyAddressActivity through the launcher registered above,
        // whose result updates this row.
        tvDistributionDetail.setOnClickListener {
            val mIntent = Intent(this, MyAddressActivity::class.java)
            myAddressActivity.launch(mIntent)
        }
        return headView
    }

    private fun setData(it: CommodityDetailBean) {
        // The casts hold because each banner item built below returns one String piece of the
        // image list as its URL.
        rvCommodityCover.loadImage { banner, model, view, position ->
            Glide.with(this).load(Uri.parse((model as SimpleBannerInfo).xBannerUrl as String))
                .into(view as ImageView)
        }
        // Indexes the same list handed to the banner, so a position maps to the image the user
        // tapped.
        rvCommodityCover.setOnItemClickListener { banner, model, view, position ->
            BigPictureActivity.start(this, simpleBannerInfo[position].xBannerUrl.toString())
        }
        // Cleared first so a second call does not append to the old images.
        simpleBannerInfo.clear()
        // Images arrive as one comma-separated string; "a.jpg,b.jpg" yields two banner items.
        val split = it.data.images.split(",")
        for (element in split) {
            simpleBannerInfo.add(object : SimpleBannerInfo() {
                override fun getXBannerUrl(): Any {
                    return element
                }
            })
        }
        if (simpleBannerInfo.size > 0)
            rvCommodityCover.setBannerData(simpleBannerInfo)
        // Prices and points are shown as the server strings with fixed prefixes or suffixes, with
        // no number formatting.
        tvTruePrice.text = "￥${it.data.selling}"
        tvExpectPrice.text = "￥${it.data.original}"
        tvLuckyCharm.text = "${it.data.pointChange} 锦鲤分"
        tvSalesVolume.text = "销量:${it.data.sale}"
        tvCommodityDetailTitle.text = it.data.caption
        // Compared as text, so only exactly "0" shows free shipping; "0.00" falls into the branch
        // that prints the amount.
        if (it.data.freight == "0") {
            tvFreightDetail.text = "免运费(请以提交订单时为准)"
        } else {
            tvFreightDetail.text = "运费${it.data.freight} 元(请以提交订单时为准)"
        }
        // Replaces the adapter rows with the comma-separated intro pieces, each shown as its own
        // row.
        mCommodityDetailAdapter.setList(it.data.intro.split(",").toList())
        // Sets the collect icon from the loaded follow flag; the collect click handler keeps it in
        // step afterwards.
        val select =
            if (it.data.isFollow) resources.getDrawable(R.mipmap.icon_commodity_collect)
            else resources.getDrawable(R.mipmap.icon_commodity_not_collect)
        select.setBounds(0, 0, select.minimumWidth, select.minimumHeight)
        findViewById<TextView>(R.id.tv_collect).setCompoundDrawables(null, select, null, null)
        // Resets the order to this product's defaults without touching the address fields, so the
        // address set by the list callback survives whichever request returns first.
        submitOrderBean.Selling = it.data.selling
        submitOrderBean.pointChange = it.data.pointChange
        // Order type is "1" for blind-box items and "0" otherwise.
        submitOrderBean.orderType = if (isBlindBox) "1" else "0"
        submitOrderBean.freight = it.data.freight
        submitOrderBean.title = it.data.caption
        submitOrderBean.img = it.data.mainImage
        submitOrderBean.qty = 1
        // An empty sku keeps the dialog callbacks from opening the order screen until a sku is
        // chosen.
        submitOrderBean.sku = ""
        // Coupon, fish bubble and mixed pay amounts start at "0" and the coupon id empty, so a new
        // order carries no discounts.
        submitOrderBean.couponAmount = "0"
        submitOrderBean.fishBubbleAmount = "0"
        submitOrderBean.mixedPayAmount = "0"
        submitOrderBean.couponId = ""
    }
}
