/*
 * Shows one box's detail screen: price, sub-items, up to five probability rows and an
 * auto-advancing image pager, plus a list of other boxes to switch to and a dialog that builds an
 * order. initData wires the views and starts getDetail, which loads the box by id through
 * BoxViewModel and fills the views; picking another box runs getDetail again with that id.
 * listBean holds the box summary the open dialog needs and is filled either from the boxList
 * response or from a pick in the change list. handler and runnable drive the two-second pager
 * advance, and getDetail and onDestroy clear handler's queue before the loop can stack or outlive
 * the screen.
 */
package com.st.shengtuo.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.CheckBox
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import com.blankj.utilcode.util.ReflectUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.calvivio.commom.net.bean.BoxDetailBean
import com.calvivio.commom.net.bean.BoxListBean
import com.calvivio.commom.net.bean.SubmitOrderBean
import com.calvivio.commom.util.tdialog.TDialog
import com.st.shengtuo.R
import com.st.shengtuo.adapter.BoxDetailAdapter
import com.st.shengtuo.adapter.BoxDetailChangeAdapter
import com.st.shengtuo.adapter.BoxDetailPagerAdapter
import com.st.shengtuo.adapter.EvenSmokeAdapter
import com.st.shengtuo.bean.WebViewBean
import com.st.shengtuo.common.DialogUtils
import com.st.shengtuo.common.HomePageTransform
import com.st.shengtuo.common.Mytools
import com.st.shengtuo.ext.postBody
import com.st.shengtuo.ui.base.BaseActivity
import com.st.shengtuo.ui.web.WebViewActivity
import com.st.shengtuo.util.AnimUtil
import com.st.shengtuo.vm.BoxViewModel
import com.st.shengtuo.vm.base.BaseVMFactory

import kotlinx.android.synthetic.main.activity_box_detail.*

class BoxDetailActivity : BaseActivity() {

    private val boxViewModel by lazy { ViewModelProviders.of(this, BaseVMFactory.factory).get(BoxViewModel::class.java) }

    // Main-looper handler created in initData and set to null in onDestroy; while it is null, both
    // posting sites do nothing, which stops the pager loop.
    private var handler: Handler? = null

    private var runnable: Runnable? = null

    private var boxDetailAdapter: BoxDetailAdapter? = null

    // Summary of the box shown, used by the open dialog; it stays null until boxList finds the
    // intent id or the user picks a box, and until then the open button does nothing.
    var listBean: BoxListBean.ListBean? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_box_detail
    }

    // Wires every listener and adapter, loads the detail and the box list, then defines the pager
    // runnable that getDetail's callback schedules.
    override fun initData() {
        super.initData()
        setTitle(getString(R.string.explosive_models_must_be_drawn))

        setRightText(getString(R.string.view_the_rules))
        setRightTextColor(ContextCompat.getColor(this, R.color.color_333333))
        baseRightText.setOnClickListener {
            val webViewBean = WebViewBean()
            webViewBean.name = getString(R.string.user_agreement)
            webViewBean.url = "http://app.example/h5/#/userAgreement"
            WebViewActivity.start(mContext, webViewBean)
        }

        handler = Handler(Looper.getMainLooper())

        // May be null if the screen was not started through start; it is passed unchanged to
        // getDetail and compared against the ids in the box list.
        val id = intent.getStringExtra("id")

        box_detail_rv.layoutManager = LinearLayoutManager(this)

        boxDetailAdapter = BoxDetailAdapter()

        box_detail_rv.adapter = boxDetailAdapter

        // Tapping a sub-item opens its commodity page, flagged with blind_box so that screen knows
        // where it came from.
        boxDetailAdapter?.setOnItemClickListener { adapter, view, position ->
            val subItemsBean = adapter.getItem(position) as BoxDetailBean.DataBean.SubItemsBean
            val intent = Intent(this, CommodityDetailActivity::class.java)
            intent.putExtra("commodity_id", subItemsBean.id)
            intent.putExtra("blind_box", true)
            startActivity(intent)
        }

        box_detail_change_rv.layoutManager = LinearLayoutManager(this)

        val boxDetailChangeAdapter = BoxDetailChangeAdapter()

        box_detail_change_rv.adapter = boxDetailChangeAdapter

        getDetail(id)

        // Picking another box replaces listBean and reloads the detail, but the change list itself
        // is not rebuilt, so it still omits only the box from the intent.
        boxDetailChangeAdapter.setOnItemClickListener { adapter, _, position ->
            val bean = adapter.getItem(position) as BoxListBean.ListBean
            listBean = bean
            getDetail(bean?.id)
        }

        box_detail_iv_open.setOnClickListener {

            // The local copy shadows the property, so the dialog keeps using the box chosen at tap
            // time even if listBean changes while it is open.
            val listBean = listBean ?: return@setOnClickListener

            DialogUtils.evenTheSmoke(mContext)
                .setOnBindViewListener {
                    val evenSmokeRv = it.getView<RecyclerView>(R.id.even_smoke_rv)
                    val tvUserAgreement = it.getView<TextView>(R.id.dialog_tv_user_agreement)
                    val cbProtocol = it.getView<CheckBox>(R.id.dialog_cb_protocol)
                    val ivBox = it.getView<AppCompatImageView>(R.id.even_iv_box)
                    Glide.with(mContext)
                        .load(listBean.MainImage)
                        .into(ivBox)
                    val tips = getString(R.string.even_smoke_protocol)
                    val spannableString = SpannableStringBuilder(tips)
                    val clickableSpan1 = object : ClickableSpan() {
                        override fun onClick(widget: View) {
                            val webViewBean = WebViewBean()
                            webViewBean.name = getString(R.string.user_agreement)
                            webViewBean.url = "http://app.example/h5/#/userAgreement"
                            WebViewActivity.start(mContext, webViewBean)
                        }

                        override fun updateDrawState(ds: TextPaint) {
                            super.updateDrawState(ds)
                            ds.color = ContextCompat.getColor(mContext, R.color.color_2f9bff)
                            ds.isUnderlineText = false
                        }
                    }
                    // Makes characters 5 through 10 of the protocol text clickable (the end index
                    // 11 is exclusive), so the span depends on the wording of even_smoke_protocol
                    // staying in step.
                    spannableString.setSpan(clickableSpan1, 5, 11, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    // ClickableSpan only receives taps with LinkMovementMethod set, and the
                    // transparent highlight removes the press tint over the linked text.
                    tvUserAgreement.movementMethod = LinkMovementMethod.getInstance()
                    tvUserAgreement.highlightColor = ContextCompat.getColor(mContext, R.color.transparent)
                    tvUserAgreement.text = spannableString

                    evenSmokeRv.layoutManager = LinearLayoutManager(mContext)
                    // The box's selling price is given to the adapter and is also the base that
                    // each discount row multiplies.
                    val s = listBean.Selling
                    val mSmokeAdapter = EvenSmokeAdapter(s)
                    evenSmokeRv.adapter = mSmokeAdapter
                    mSmokeAdapter.setList(listBean.Discounts)
                    mSmokeAdapter.setOnItemClickListener { adapter, _, position ->
                        val discountsBean = adapter.getItem(position) as BoxListBean.ListBean.DiscountsBean
                        // Nothing is built until the protocol box is ticked; the toast tells the
                        // user and the dialog stays open.
                        if (!cbProtocol.isChecked) {
                            ToastUtils.showShort(getString(R.string.agree_protocol))
                            return@setOnItemClickListener
                        }
                        // The final amount comes from Mytools.doubleMul of the selling price and
                        // the row's key, and the discount amount below is that result times the
                        // row's disc.
                        val amountFinal = Mytools.doubleMul(s, discountsBean.key)//最终金额
                        val submitOrderBean = SubmitOrderBean()
                        submitOrderBean.orderType = "1"//订单类型
                        submitOrderBean.Selling = listBean.Selling//售价
                        submitOrderBean.freight = listBean.Freight.toString()//邮费
                        submitOrderBean.amountDiscount = Mytools.doubleMul(amountFinal, discountsBean.disc)//优惠金额
                        submitOrderBean.amountFinal = amountFinal//最终金额
                        submitOrderBean.fishBubbleAmount = "0"//鱼泡支付金额
                        submitOrderBean.mixedPayAmount = "0"//混合支付金额
                        submitOrderBean.payChannel = "0"//支付渠道
                        submitOrderBean.couponAmount = "0"//优惠券金额
                        submitOrderBean.couponId = ""//优惠券id
                        submitOrderBean.addressId = ""//地址id
                        submitOrderBean.address = ""//地址详情
                        submitOrderBean.sku = listBean.id//商品id
                        submitOrderBean.title = listBean.Caption//商品标题
                        submitOrderBean.tel = ""//电话
                        submitOrderBean.img = listBean.MainImage//图片
                        submitOrderBean.name = ""//收货人
                        // The same key that scales the price becomes the order quantity, so price
                        // and quantity stay tied to one row.
                        submitOrderBean.qty = discountsBean.key.toInt()//数量
                        submitOrderBean.subItemsDes = ""
                        submitOrderBean.discount = discountsBean.disc
                        val intent = Intent(mContext, SubmitOrderActivity::class.java)
                        intent.putExtra("submit_order", submitOrderBean)
                        startActivity(intent)
                        // Reads the field named dialog, by reflection, from the object given to
                        // the bind-view callback, so the dialog can close after the order screen
                        // starts.
                        val dialog = ReflectUtils.reflect(it).field("dialog").get<TDialog>()
                        dialog.dismiss()
                    }
                }
                .setOnViewClickListener { _, view, tDialog ->
                    when (view.id) {
                        // Only the close icon is handled here; every other click is left to the
                        // views' own listeners.
                        R.id.even_iv_close -> tDialog.dismiss()
                    }
                }
                .create()
                .show()
        }

        // Loads every box whose tags match the given value; the one whose id equals the intent id
        // becomes listBean, and the rest fill the change list.
        boxViewModel.boxList(postBody {
            put("tags", "盲盒")
        }, {
            // Every match overwrites listBean, so if ids repeat, the last matching entry wins; if
            // none matches, listBean keeps its previous value.
            it.list.forEach { listBean ->
                if (listBean.id == id) {
                    this.listBean = listBean
                }
            }
            val filter = it.list.filter { data ->
                data.id != id
            }
            boxDetailChangeAdapter.setList(filter)
        })

        // Toggles the change panel by whether it is currently shown, swapping the arrow icon to
        // match the new state.
        icon_change_expand.setOnClickListener {
            if (box_detail_change_rl.isShown) {
                AnimUtil.collapse(box_detail_change_rl)
                icon_change_expand.setImageResource(R.mipmap.icon_order_detail_change_bottom_shrink)
            } else {
                AnimUtil.expand(box_detail_change_rl)
                icon_change_expand.setImageResource(R.mipmap.icon_order_detail_change_bottom_expand)
            }
        }

        //轮播每2秒翻到下一页
        runnable = Runnable {
            box_detail_vp?.let {
                it.currentItem = it.currentItem + 1
            }
            handler?.postDelayed(runnable!!, 2000)
        }
    }

    // Loads one box's detail and refills the price, sub-item list, probability rows and pager; it
    // is called for the first box and again for each box picked from the change list.
    private fun getDetail(id: String?) {
        // Cancels any pending pager tick before reloading; otherwise each reload would add another
        // loop and the pager would advance more than once every two seconds.
        handler?.removeCallbacksAndMessages(null)
        boxViewModel.boxDetail(postBody {
            put("id", id)
        }, {
            // A response without data returns early, leaving whatever the previous load showed on
            // screen.
            val data = it.data ?: return@boxDetail
            val bean = data
            box_detail_box_price.text = String.format(getString(R.string.home_price, bean.Selling))
            boxDetailAdapter?.setList(data.SubItems)
            // Only 1 to 5 probability types fill rows. Rows two to five start hidden on each load,
            // any other count leaves the first row as it was, and entries past the fifth are not
            // shown.
            box_detail_ll_prob_two.visibility = View.GONE
            box_detail_ll_prob_three.visibility = View.GONE
            box_detail_ll_prob_four.visibility = View.GONE
            box_detail_ll_prob_five.visibility = View.GONE
            when (bean.ProbType.size) {
                1 -> setProbOneInfo(bean.ProbType[0])
                2 -> {
                    setProbOneInfo(bean.ProbType[0])
                    setProbTwoInfo(bean.ProbType[1])
                    box_detail_ll_prob_two.visibility = View.VISIBLE
                }
                3 -> {
                    setProbOneInfo(bean.ProbType[0])
                    setProbTwoInfo(bean.ProbType[1])
                    setProbThreeInfo(bean.ProbType[2])

                    box_detail_ll_prob_two.visibility = View.VISIBLE
                    box_detail_ll_prob_three.visibility = View.VISIBLE
                }
                4 -> {
                    setProbOneInfo(bean.ProbType[0])
                    setProbTwoInfo(bean.ProbType[1])
                    setProbThreeInfo(bean.ProbType[2])
                    setProbFourInfo(bean.ProbType[3])

                    box_detail_ll_prob_two.visibility = View.VISIBLE
                    box_detail_ll_prob_three.visibility = View.VISIBLE
                    box_detail_ll_prob_four.visibility = View.VISIBLE
                }
                5 -> {
                    setProbOneInfo(bean.ProbType[0])
                    setProbTwoInfo(bean.ProbType[1])
                    setProbThreeInfo(bean.ProbType[2])
                    setProbFourInfo(bean.ProbType[3])
                    setProbFiveInfo(bean.ProbType[4])
                    box_detail_ll_prob_two.visibility = View.VISIBLE
                    box_detail_ll_prob_three.visibility = View.VISIBLE
                    box_detail_ll_prob_four.visibility = View.VISIBLE
                    box_detail_ll_prob_five.visibility = View.VISIBLE
                }
            }

            // One pager page per sub-item image, in the same order as SubItems, so a page position
            // modulo the count points back at its sub-item.
            val urls = bean.SubItems.map { it.MainImage }
            box_detail_vp.let {
                it.adapter = BoxDetailPagerAdapter(mContext, urls)
                // Keeps two pages on each side of the current one alive.
                it.offscreenPageLimit = 2
                val trans = object : HomePageTransform() {
                }
                it.setPageTransformer(true, trans)
                // Starting at a multiple of the image count lines the modulo up with the first
                // sub-item; with 3 images the pager starts at page 30000, and 30000 % 3 = 0.
                it.currentItem = 10000 * urls.size
                it.pageMargin = SizeUtils.dp2px(10f)
                // The first tick goes through handler. After that, the runnable re-posts itself
                // through handler.
                runnable?.let { r ->
                    handler?.postDelayed(r, 2000)
                }
            }
            // Every reload adds a listener that captures that load's bean, so old listeners are
            // removed first to keep them from writing captions of a previous box.
            box_detail_vp.clearOnPageChangeListeners()
            box_detail_vp.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrollStateChanged(state: Int) {

                }

                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {
                }

                override fun onPageSelected(position: Int) {
                    // Maps the endless page position back to a sub-item; with 3 sub-items, page
                    // 30001 gives index 1, so the title and price come from the second sub-item.
                    box_detail_title.text = bean.SubItems[position % bean.SubItems.size].Caption
                    box_detail_price.text = bean.SubItems[position % bean.SubItems.size].Selling
                }
            })
        })
    }

    // Advances the pager every two seconds on the pager view's own queue and calls itself again
    // while the view exists; handler's removeCallbacksAndMessages does not cancel these posts.
    private fun delay() {
        box_detail_vp?.let {
            it.postDelayed({
                box_detail_vp?.let {
                    it.currentItem = it.currentItem + 1
                    delay()
                }
            }, 2000)
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        // Clearing the queue and dropping handler stops the runnable from touching the pager after
        // the screen is gone, since its re-post then has no handler to use.
        handler?.removeCallbacksAndMessages(null)
        handler = null
    }

    companion object {
        /**
         * Puts the box id under the extra key that initData reads back.
         */
        fun start(context: Context, id: String) {
            val intent = Intent(context, BoxDetailActivity::class.java)
            intent.putExtra("id", id)
            context.startActivity(intent)
        }
    }

    // Fills the first probability row with the type's image, name and cost; the cost is shown with
    // a percent sign appended, so a Cost of 12.5 reads "12.5%".
    private fun setProbOneInfo(probTypeBean: BoxDetailBean.DataBean.ProbTypeBean) {
        Glide.with(this)
            .load(probTypeBean.Image)
            .into(box_detail_iv_prob_one)
        box_detail_tv_prob_one.text = probTypeBean.Name
        box_detail_tv_prob_one_proportion.text = "${probTypeBean.Cost}%"
    }

    // Fills the second row the same way; getDetail makes that row visible only when there are at
    // least two probability types.
    private fun setProbTwoInfo(probTypeBean: BoxDetailBean.DataBean.ProbTypeBean) {
        Glide.with(this)
            .load(probTypeBean.Image)
            .into(box_detail_iv_prob_two)
        box_detail_tv_prob_two.text = probTypeBean.Name
        box_detail_tv_prob_two_proportion.text = "${probTypeBean.Cost}%"
    }

    // Fills the third row the same way; it is shown only when there are three to five types.
    private fun setProbThreeInfo(probTypeBean: BoxDetailBean.DataBean.ProbTypeBean) {
        Glide.with(this)
            .load(probTypeBean.Image)
            .into(box_detail_iv_prob_three)
        box_detail_tv_prob_three.text = probTypeBean.Name
        box_detail_tv_prob_three_proportion.text = "${probTypeBean.Cost}%"
    }

    // Fills the fourth row the same way; it is shown only when there are four or five types.
    private fun setProbFourInfo(probTypeBean: BoxDetailBean.DataBean.ProbTypeBean) {
        Glide.with(this)
            .load(probTypeBean.Image)
            .into(box_detail_iv_prob_four)
        box_detail_tv_prob_four.text = probTypeBean.Name
        box_detail_tv_prob_four_proportion.text = "${probTypeBean.Cost}%"
    }

    // Fills the fifth row the same way; it is shown only when exactly five types arrive.
    private fun setProbFiveInfo(probTypeBean: BoxDetailBean.DataBean.ProbTypeBean) {
        Glide.with(this)
            .load(probTypeBean.Image)
            .into(box_detail_iv_prob_five)
        box_detail_tv_prob_five.text = probTypeBean.Name
        box_detail_tv_prob_five_proportion.text = "${probTypeBean.Cost}%"
    }
}
