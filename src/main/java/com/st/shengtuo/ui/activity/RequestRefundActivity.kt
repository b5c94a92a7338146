/*
 * Lets the user request a refund, or a return with refund, for one order item handed over in the
 * launching intent. initData reads the item and a type flag, fills the item header, sets up a
 * three-column image grid, and wires the reason picker and the submit button. On submit it
 * validates the form, compresses and uploads every chosen image through the settings view model,
 * joins the returned URLs with commas, and only after the last upload answers calls refund. refund
 * posts to the order view model and closes the screen on success. Gallery results come back
 * through a callback that holds the grid adapter weakly.
 */
package com.st.shengtuo.ui.activity

import android.content.Context
import android.content.Intent
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.decoration.GridSpacingItemDecoration
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.luck.picture.lib.style.PictureSelectorStyle
import com.calvivio.commom.net.bean.OrderDetailBean
import com.st.shengtuo.R
import com.st.shengtuo.adapter.GridImageAdapter
import com.st.shengtuo.common.DialogUtils
import com.st.shengtuo.ext.lubanFile
import com.st.shengtuo.ext.postBody
import com.st.shengtuo.net.bean.RefundReasonBean
import com.st.shengtuo.ui.base.BaseActivity
import com.st.shengtuo.vm.OrderViewModel
import com.st.shengtuo.vm.SettingModel
import com.st.shengtuo.vm.base.BaseVMFactory
import com.st.shengtuo.widget.FullyGridLayoutManager
import com.st.shengtuo.widget.GlideEngine

import java.io.Serializable
import java.lang.ref.WeakReference

class RequestRefundActivity : BaseActivity() {

    /**
     * Created on first use and scoped to this activity through the shared factory; only refund
     * touches it.
     */
    private val orderViewModel: OrderViewModel by lazy {
        ViewModelProviders.of(this, BaseVMFactory.factory).get(
            OrderViewModel::class.java
        )
    }
    internal val settingViewModel: SettingModel by lazy {
        ViewModelProvider(mContext, BaseVMFactory.factory)[SettingModel::class.java]
    }

    companion object {
        /**
         * The item goes in as a Serializable extra and initData reads it back under the same key;
         * type 0 opens the plain refund form and any other value opens the return form.
         */
        fun start(context: Context, dataBean: OrderDetailBean.DataBean.OrderItemBean, type: Int) {
            val intent = Intent(context, RequestRefundActivity::class.java)
            intent.putExtra("orderItemBean", dataBean as Serializable)
            intent.putExtra("type", type)
            context.startActivity(intent)
        }
    }

    /**
     * Stays null when the extra is missing or of another type; the header is then left unfilled
     * and refund sends a null orderid.
     */
    private var orderItemBean: OrderDetailBean.DataBean.OrderItemBean? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_request_refund
    }

    override fun initData() {
        super.initData()
        // The safe cast yields null instead of throwing on a mismatched extra.
        orderItemBean = intent.getSerializableExtra("orderItemBean") as? OrderDetailBean.DataBean.OrderItemBean
        val type = intent.getIntExtra("type", 0)
        // Only the non-zero branch reveals the hint, the return reason label and the courier input
        // block, so a type 0 screen never shows courier fields.
        if (type == 0){
            setTitle(getString(R.string.request_a_refund))
        }else{
            setTitle(getString(R.string.request_a_return_for_a_refund))
            findViewById<TextView>(R.id.refund_tv_hint).visibility = View.VISIBLE
            findViewById<TextView>(R.id.refund_tv_reason_left).text = getString(R.string.reason_for_return_refund)
            findViewById<LinearLayout>(R.id.ll_refund_return).visibility = View.VISIBLE
        }
        orderItemBean?.let {
            Glide.with(this@RequestRefundActivity).load(it.MainImage).into(findViewById<AppCompatImageView>(R.id.refund_iv_icon))
            findViewById<TextView>(R.id.refund_tv_title).text = it.SKUCaption
            findViewById<TextView>(R.id.refund_tv_content).text = it.Specifications
            findViewById<TextView>(R.id.refund_tv_price).text = "¥${it.Price}"
            findViewById<TextView>(R.id.refund_tv_num).text = "×${it.Qty}"
        }
        // mAdapter is lateinit and must be assigned here before any grid click or the add-picture
        // listener reads it.
        mAdapter = GridImageAdapter(mContext, R.mipmap.request_refund_upload, onAddPicClickListener)
        //图片选择与预览
        val manager = FullyGridLayoutManager(mContext, 3, RecyclerView.VERTICAL, false)
        findViewById<RecyclerView>(R.id.img_recyclerview).layoutManager = manager
        findViewById<RecyclerView>(R.id.img_recyclerview).addItemDecoration(
            GridSpacingItemDecoration(
                3, SizeUtils.dp2px(8f), false
            )
        )
        // Caps the grid at three images, the same limit the gallery picker uses.
        mAdapter.setSelectMax(3)
        findViewById<RecyclerView>(R.id.img_recyclerview).adapter = mAdapter
        // Preview opens at the tapped position over the current list and is skipped while the list
        // is empty.
        mAdapter.setOnItemClickListener { v, position ->
            val selectList = mAdapter.data
            if (selectList.size > 0) {
                val mPictureParameterStyle = PictureSelectorStyle()
                PictureSelector.create(this@RequestRefundActivity)
                    .openPreview()
                    .setSelectorUIStyle(mPictureParameterStyle)
                    .setImageEngine(GlideEngine.createGlideEngine())
                    .startActivityPreview(position, false, selectList)
            }
        }

        // Type 0 offers seven refund reasons and any other type nine return reasons; the chosen
        // text is written into refund_tv_reason, which submit and refund read back.
        findViewById<LinearLayout>(R.id.refund_ll_reason).setOnClickListener {
            if (type == 0){
                val dataList = arrayListOf<RefundReasonBean>()
                dataList.add(RefundReasonBean(getString(R.string.refund_reason_one), false))
                dataList.add(RefundReasonBean(getString(R.string.refund_reason_two), false))
                dataList.add(RefundReasonBean(getString(R.string.refund_reason_three), false))
                dataList.add(RefundReasonBean(getString(R.string.refund_reason_four), false))
                dataList.add(RefundReasonBean(getString(R.string.refund_reason_five), false))
                dataList.add(RefundReasonBean(getString(R.string.refund_reason_six), false))
                dataList.add(RefundReasonBean(getString(R.string.refund_reason_seven), false))
                DialogUtils.refundReason(
                    this,
                    getString(R.string.refund_reason),
                    dataList
                ) {
                    findViewById<TextView>(R.id.refund_tv_reason).text = it
                }.create().show()
            }else{
                val dataList = arrayListOf<RefundReasonBean>()
                dataList.add(RefundReasonBean(getString(R.string.return_refund_reason_one), false))
                dataList.add(RefundReasonBean(getString(R.string.return_refund_reason_two), false))
                dataList.add(RefundReasonBean(getString(R.string.return_refund_reason_three), false))
                dataList.add(RefundReasonBean(getString(R.string.return_refund_reason_four), false))
                dataList.add(RefundReasonBean(getString(R.string.return_refund_reason_five), false))
                dataList.add(RefundReasonBean(getString(R.string.return_refund_reason_six), false))
                dataList.add(RefundReasonBean(getString(R.string.return_refund_reason_seven), false))
                dataList.add(RefundReasonBean(getString(R.string.return_refund_reason_eight), false))
                dataList.add(RefundReasonBean(getString(R.string.return_refund_reason_nine), false))
                DialogUtils.refundReason(
                    this,
                    getString(R.string.reason_for_return_refund),
                    dataList
                ) {
                    findViewById<TextView>(R.id.refund_tv_reason).text = it
                }.create().show()
            }
        }
        findViewById<TextView>(R.id.refund_tv_confirm).setOnClickListener {
            val reason = findViewById<TextView>(R.id.refund_tv_reason).text.toString()
            // The reason counts as unset while its view text is empty, so submit stops until a
            // reason is picked.
            if (reason.isEmpty()) {
                ToastUtils.showShort(getString(R.string.please_select_a_refund_reason))
                return@setOnClickListener
            }
            // Courier name and tracking number are required only when type is exactly 1.
            if (type == 1) {
                val returnRefundCompany =
                    findViewById<EditText>(R.id.return_refund_et_company).text.toString()
                val returnRefundLogistics =
                    findViewById<EditText>(R.id.return_refund_et_logistics).text.toString()
                if (returnRefundCompany.isEmpty()) {
                    ToastUtils.showShort(getString(R.string.please_enter_the_courier_company_name))
                    return@setOnClickListener
                }
                if (returnRefundLogistics.isEmpty()) {
                    ToastUtils.showShort(getString(R.string.please_enter_the_courier_number))
                    return@setOnClickListener
                }
            }
            val selectList: List<LocalMedia> = mAdapter.data
            if (selectList.isNotEmpty()) {
                // allurl gains ",url" per finished upload and index counts finished uploads; both
                // are shared by all the upload callbacks below.
                var allurl = ""
                var index = 0
                // Compress and upload each image, then submit once every upload has returned
                for (selectItem in selectList) {
                    wrapContext.lubanFile(selectItem.realPath) {
                        settingViewModel.uploadImage(it) {
                            // URLs are appended in the order callbacks arrive, which may differ
                            // from selection order. Two uploads returning a and b give ",a,b", and
                            // substring(1) turns that into "a,b". If any upload never calls back,
                            // index never reaches the list size and refund is not called.
                            index++
                            allurl += ","+ "${it.Url}"
                            if (index == selectList.size) {
                                refund(type, allurl.substring(1))
                            }
                        }
                    }
                }
            } else {
                // With no images, cancelImgs falls back to its empty default.
                refund(type)
            }
        }
    }


    /**
     * Builds the request body from the view texts as they are at call time. Type 0 calls
     * applyRefund; any other type calls applyReturnRefund, which also sends the courier fields.
     * The success callback shows a toast and finishes the activity.
     */
    fun refund(type: Int, cancelImgs: String = "") {
        if (type == 0){
            orderViewModel.applyRefund(postBody {
                // Sends null when no item arrived in the intent.
                put("orderid", orderItemBean?.Id)
                put("cancelreason", findViewById<TextView>(R.id.refund_tv_reason).text.toString())
                put(
                    "cancelDescription",
                    findViewById<EditText>(R.id.refund_et_dec).text.toString()
                )
                put("cancelImgs", cancelImgs)
            }) {
                ToastUtils.showShort(getString(R.string.submit_successfully))
                finish()
            }
        }else{
            orderViewModel.applyReturnRefund(postBody {
                put("orderid", orderItemBean?.Id)
                put("cancelreason", findViewById<TextView>(R.id.refund_tv_reason).text.toString())
                put("cancelDescription", findViewById<EditText>(R.id.refund_et_dec).text.toString())
                put("cancelImgs", cancelImgs)
                put("returnGoodsCompanyName", findViewById<EditText>(R.id.return_refund_et_company).text.toString())
                put("returnGoodsLogisticsNo", findViewById<EditText>(R.id.return_refund_et_logistics).text.toString())
            }) {
                ToastUtils.showShort(getString(R.string.submit_successfully))
                finish()
            }
        }
    }


    lateinit var mAdapter: GridImageAdapter

    /**
     * Opens the gallery with the current list preselected, so earlier picks stay selected; the
     * result then replaces the whole adapter list.
     */
    private val onAddPicClickListener = object : GridImageAdapter.onAddPicClickListener {
        override fun onAddPicClick() {
            PictureSelector.create(this@RequestRefundActivity)
                .openGallery(SelectMimeType.ofAll())
                .setMaxSelectNum(3)
                .setMinSelectNum(1)
                .setSelectionMode(2)
                .setSelectedData(mAdapter.data)
                .isPreviewImage(true)
                .setImageEngine(GlideEngine.createGlideEngine())
                .forResult(MyResultCallback(mAdapter))
        }
    }

    /**
     * Holds the adapter only weakly so a pending picker result does not keep it alive; if the
     * adapter has been collected, the result is dropped.
     */
    private class MyResultCallback(adapter: GridImageAdapter) :
        OnResultCallbackListener<LocalMedia> {
        var mAdapterWeakReference: WeakReference<GridImageAdapter> = WeakReference(adapter)

        override fun onResult(result: ArrayList<LocalMedia>) {
            if (mAdapterWeakReference.get() != null) {
                mAdapterWeakReference.get()!!.setList(result)
                mAdapterWeakReference.get()!!.notifyDataSetChanged()
            }
        }

        override fun onCancel() {
            // Cancelling only logs, and the grid keeps its previous list.
            Log.i(ReleaseContentActivity.TAG, "PictureSelector Cancel")
        }
    }
}
