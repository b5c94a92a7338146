/*
 * Shows a full-screen dialog anchored to the bottom where the user picks one value per
 * specification group, sets a quantity and pays either in points or at the selling price. The
 * constructor parses the groups from the detail bean's JSON, fills the adapter with them and adds
 * a quantity footer. Each tap toggles a group's value in selectInfo. Once every group has a value,
 * getSpecifications joins the values and looks for a matching sub-item, copying its id, price and
 * points into submitOrderBean and the labels. The pay buttons repeat that match, fill in the
 * amounts, call the listener and close, so the caller sees the choice in the bean it passed in.
 */
package com.st.shengtuo.ui.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.SizeUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.calvivio.commom.commom.user.UserManager
import com.calvivio.commom.net.bean.CommodityDetailBean
import com.calvivio.commom.net.bean.SpecificationsSkuBean
import com.calvivio.commom.net.bean.SubmitOrderBean
import com.st.shengtuo.R
import com.st.shengtuo.adapter.linkage.CommodityDetailBuyAdapter
import com.st.shengtuo.common.Mytools

class CommodityDetailDialog(private val mContext: Activity?, //弹窗的数据
                            private val mCommodityDetailBean: CommodityDetailBean,private val submitOrderBean: SubmitOrderBean,
                            private val mOnSelectSkuListener: OnSelectSkuListener) : View.OnClickListener {
    /**
     * Keyed by group position as a string, valued by the chosen value text; its size equals the
     * adapter's data size only when every group has a choice.
     */
    private val selectInfo = HashMap<String, String>()
    private var mDialog: Dialog? = null
    private lateinit var mCommodityDetailAdapter: CommodityDetailBuyAdapter
    /**
     * Rebuilt from scratch on every getSpecifications call, so it never keeps an earlier
     * selection.
     */
    private var mSku = "" //需要提交的规格
    private lateinit var tvPrice: TextView
    private lateinit var tvLuckyCharm: TextView

    @SuppressLint("SetTextI18n")
    fun show() {
        mDialog?.show()
    }

    @SuppressLint("SetTextI18n")
    private fun disMiss() {
        mDialog?.dismiss()
    }

    interface OnSelectSkuListener {
        fun onSelectSku()
    }

    /**
     * tvPrice and tvLuckyCharm are assigned before the adapter can fire its listener, because
     * getSpecifications writes to both.
     */
    init {
        // A null mContext throws here, so the dialog cannot be built without an Activity.
        mDialog = Dialog(mContext!!, R.style.Login_Dialog)
        mDialog!!.setContentView(R.layout.dialog_commodity_detail_buy)
        mDialog!!.setCanceledOnTouchOutside(true)
        val mWindow = mDialog!!.window
        val winLp = mWindow!!.attributes
        winLp.width = WindowManager.LayoutParams.MATCH_PARENT
        winLp.height = WindowManager.LayoutParams.MATCH_PARENT
        //这里是控制dialog出现的位置，默认情况是居中
        winLp.gravity = Gravity.BOTTOM
        mWindow.attributes = winLp
        val specifications = mCommodityDetailBean.data.json
        // The detail's json string must hold an array of groups; the index of each group is the
        // parentPosition used by the selection listener.
        val specificationsSku = Gson().fromJson<ArrayList<SpecificationsSkuBean>>(specifications, object : TypeToken<ArrayList<SpecificationsSkuBean>>() {}.type)

        val rl = mDialog!!.findViewById<RelativeLayout>(R.id.rl_layout)
        val rvSpecifications = mDialog!!.findViewById<RecyclerView>(R.id.rv_specifications)
        val mCoverImage = mDialog!!.findViewById<ImageView>(R.id.iv_small_cover)
        tvPrice = mDialog!!.findViewById<TextView>(R.id.tv_price)
        tvLuckyCharm = mDialog!!.findViewById<TextView>(R.id.tv_lucky_charm)
        val ivClose = mDialog!!.findViewById<ImageView>(R.id.iv_close_buy)
        val tvMyLuckyCharm = mDialog!!.findViewById<TextView>(R.id.tv_my_lucky_charm)

        val userAllInfo =UserManager.getUserAllInfo()
        // Without cached user info the points balance label keeps its layout text.
        if (userAllInfo!=null){
            tvMyLuckyCharm.text="我的积分:"+userAllInfo.data.Sacs.integral

        }

        Glide.with(mContext).load(mCommodityDetailBean.data.mainImage)
                .apply(RequestOptions.bitmapTransform(RoundedCorners(SizeUtils.dp2px(4f))).placeholder(R.color.color_333333))
                .into(mCoverImage)
        //设置默认价格
        tvPrice.text = "¥" + mCommodityDetailBean.data.selling
        tvLuckyCharm.text = "" + mCommodityDetailBean.data.pointChange + " 积分"

        mCommodityDetailAdapter = CommodityDetailBuyAdapter(ArrayList(),object : CommodityDetailBuyAdapter.CommodityDetailBuySelectListener{
            override fun onSelectCommodityDetail(parentPosition: Int, position: Int, adapter:CommodityDetailBuyAdapter) {
                // Tapping the value already chosen clears that group, and tapping another value
                // replaces it; for example, tapping "red" twice in group 0 leaves {"0":"red"} and
                // then {}.
                if (selectInfo[parentPosition.toString()] == specificationsSku[parentPosition].value[position]) {
                    selectInfo.remove(parentPosition.toString())
                } else {
                    selectInfo[parentPosition.toString()] = specificationsSku[parentPosition].value[position]
                }
                // Labels change only once every group is chosen; a partial selection leaves the
                // default price and points shown.
                if (selectInfo.size == adapter.data.size){
                    getSpecifications()
                }
            }
        })
        rvSpecifications.layoutManager = LinearLayoutManager(mContext, RecyclerView.VERTICAL, false)
        // The footer is added before the adapter is attached, so it shows up on the first layout.
        mCommodityDetailAdapter.addFooterView(getFootView(rl))
        rvSpecifications.adapter = mCommodityDetailAdapter
        val btBuyLuckCharm = mDialog!!.findViewById<TextView>(R.id.bt_buy_luck_charm)
        val btBuy = mDialog!!.findViewById<TextView>(R.id.bt_buy)
        btBuyLuckCharm.setOnClickListener(this)
        btBuy.setOnClickListener(this)
        ivClose.setOnClickListener(this)
        mCommodityDetailAdapter.setList(specificationsSku)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_close_buy -> disMiss()
            R.id.bt_buy_luck_charm -> {//积分支付
                // Paying needs a value for every group; a missing group stops here with a toast.
                if (selectInfo.size != mCommodityDetailAdapter.data.size) {
                    Toast.makeText(mContext, "请先选择规格", Toast.LENGTH_SHORT).show()
                } else {
                    // The match is run again, so the bean reflects the current selection even if
                    // the last tap cleared and re-chose a group.
                    if (!getSpecifications()) {
                        Toast.makeText(mContext, "该规格暂无商品", Toast.LENGTH_SHORT).show()
                        return
                    }
                    // Channel "1" means points, and both amounts are pointChange times qty; for
                    // example, pointChange "50" and qty 3 pass "50" and "3" to Mytools.doubleMul.
                    submitOrderBean.payChannel = "1"
                    submitOrderBean.amountFinal=Mytools.doubleMul(submitOrderBean.pointChange,submitOrderBean.qty.toString())
                    submitOrderBean.amountDiscount=Mytools.doubleMul(submitOrderBean.pointChange,submitOrderBean.qty.toString())
                    mOnSelectSkuListener.onSelectSku()
                    disMiss()
                }
            }
            R.id.bt_buy -> {//按售价支付
                if (selectInfo.size != mCommodityDetailAdapter.data.size) {
                    Toast.makeText(mContext, "请先选择规格", Toast.LENGTH_SHORT).show()
                } else {
                    if (!getSpecifications()) {
                        Toast.makeText(mContext, "该规格暂无商品", Toast.LENGTH_SHORT).show()
                        return
                    }
                    // Channel "0" means selling price, with the sub-item's Selling multiplied by
                    // qty for both amounts.
                    submitOrderBean.payChannel = "0"
                    submitOrderBean.amountFinal=Mytools.doubleMul(submitOrderBean.Selling,submitOrderBean.qty.toString())
                    submitOrderBean.amountDiscount=Mytools.doubleMul(submitOrderBean.Selling,submitOrderBean.qty.toString())
                    mOnSelectSkuListener.onSelectSku()
                    disMiss()
                }
            }
            else ->{}
        }
    }


    /**
     * 设置Adapter尾部View
     */
    @SuppressLint("InflateParams")
    private fun getFootView(rl: RelativeLayout): View {
        // rl supplies layout params only; the footer is not attached to it here, because the
        // adapter adds it.
        val view = LayoutInflater.from(mContext).inflate(R.layout.foot_commodity_detail_buy, rl, false)
        val etCount = view.findViewById<EditText>(R.id.et_count)
        val ivReduce = view.findViewById<ImageView>(R.id.iv_reduce)
        val ivAdd = view.findViewById<ImageView>(R.id.iv_add)
        ivReduce.setOnClickListener {
            // The quantity never drops below 1.
            if (submitOrderBean.qty <= 1) return@setOnClickListener
            submitOrderBean.qty--
            etCount.setText(submitOrderBean.qty.toString())
            // Clickability follows the bounds: reduce is off at 1, and add is turned back on once
            // qty is under stock.
            if (submitOrderBean.qty == 1) {
                ivReduce.isClickable = false
            }
            if (submitOrderBean.qty < mCommodityDetailBean.data.stock) {
                ivAdd.isClickable = true
            }
        }
        ivAdd.setOnClickListener {
            // The stock ceiling is kept by making ivAdd unclickable when qty reaches stock, not by
            // a check in this handler.
            submitOrderBean.qty++
            etCount.setText(submitOrderBean.qty.toString())
            if (submitOrderBean.qty > 1) {
                ivReduce.isClickable = true
            }
            if (submitOrderBean.qty == mCommodityDetailBean.data.stock) {
                ivAdd.isClickable = false
            }
        }
        return view
    }

    /**
     *  0/1/2/3
     *1.获取规格参数
     *2.如果规格参数改变 ,切后台有这种规格则更改相应的价格和贡献值
     *3.规格参数未发生改变 则保持原来的价格
     */
    private fun getSpecifications(): Boolean {
        // The chosen values are joined with "/" in the HashMap's iteration order, so
        // {"0":"red","1":"L"} gives "red/L" or "L/red" depending on that order.
        mSku=""
        for (key in selectInfo.keys) {
            mSku += selectInfo[key]+"/"
        }
        // With nothing chosen mSku stays empty and the trim is skipped.
        if (mSku.isNotEmpty()) {
            mSku=mSku.substring(0,mSku.length-1)
        }
        var matched = false
        // The loop does not stop at a match, so if several sub-items share the same json, the last
        // one decides the values written.
        for (i in mCommodityDetailBean.data.subItems.indices) {
            val data = mCommodityDetailBean.data.subItems[i].json
            if (mSku == data) {
                matched = true
                submitOrderBean.sku= mCommodityDetailBean.data.subItems[i].id
                submitOrderBean.subItemsDes= mCommodityDetailBean.data.subItems[i].json
                submitOrderBean.Selling=mCommodityDetailBean.data.subItems[i].selling
                submitOrderBean.pointChange=mCommodityDetailBean.data.subItems[i].pointChange
                tvPrice.text = "¥" + mCommodityDetailBean.data.subItems[i].selling
                tvLuckyCharm.text = "" + mCommodityDetailBean.data.subItems[i].pointChange + " 积分"
            }
        }
        //未匹配到规格且只有一个子规格时，默认取第一个
        if (submitOrderBean.sku.isEmpty() && mCommodityDetailBean.data.subItems.size == 1){
            submitOrderBean.sku= mCommodityDetailBean.data.subItems[0].id
            submitOrderBean.subItemsDes= mCommodityDetailBean.data.subItems[0].json
        }
        // Whether the selection names a sub-item that exists; a single sub-item always counts.
        return matched || mCommodityDetailBean.data.subItems.size == 1
    }
}
