/*
 * Screen for filing a complaint or suggestion. The user picks one of two types, fills four text
 * fields and may attach up to three images, and the confirm button validates the input and then
 * posts it through OthersViewModel. The chosen images live in the GridImageAdapter, which the
 * gallery picker callback fills and which is read for previews and at submit time. With images
 * attached, each one goes through lubanFile and is uploaded via SettingModel, and submit runs only
 * after the last upload callback; without images, submit runs at once. The shared selectNum field
 * carries the chosen type into the request body.
 */
package com.st.shengtuo.ui.activity

import android.content.Context
import android.content.Intent
import android.util.Log
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.lifecycle.ViewModelStoreOwner
import androidx.recyclerview.widget.GridLayoutManager
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.ToastUtils
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.config.SelectModeConfig
import com.luck.picture.lib.decoration.GridSpacingItemDecoration
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.luck.picture.lib.style.PictureSelectorStyle
import com.st.shengtuo.R
import com.st.shengtuo.adapter.GridImageAdapter
import com.st.shengtuo.ext.lubanFile
import com.st.shengtuo.ext.postBody
import com.st.shengtuo.ui.base.BaseActivity
import com.st.shengtuo.vm.OthersViewModel
import com.st.shengtuo.vm.SettingModel
import com.st.shengtuo.vm.base.BaseVMFactory
import com.st.shengtuo.widget.FullyGridLayoutManager
import com.st.shengtuo.widget.GlideEngine
import kotlinx.android.synthetic.main.activity_complaint_suggestion.*
import java.lang.ref.WeakReference

class ComplaintsSuggestionsActivity : BaseActivity() {

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, ComplaintsSuggestionsActivity::class.java))
        }
    }

    override fun getLayoutId() = R.layout.activity_complaint_suggestion

    /**
     * Sent as complainttype: 0 after the first option is tapped, 1 after the second, and it stays
     * 0 if neither is ever tapped.
     */
    private var selectNum = 0
    internal val settingViewModel by lazy { ViewModelProvider(mContext as ViewModelStoreOwner, BaseVMFactory.factory).get(SettingModel::class.java) }
    private val othersViewModel by lazy { ViewModelProviders.of(this, BaseVMFactory.factory).get(OthersViewModel::class.java) }
    /**
     * Assigned near the end of initData. The click listeners set up before it read it only when
     * tapped, which happens after initData has returned.
     */
    lateinit var mAdapter: GridImageAdapter

    override fun initData() {
        super.initData()
        setTitle(getString(R.string.complaints_and_suggestions))
        setRightResource(R.mipmap.icon_complaints)
        baseRightImage.setOnClickListener {
            FeedbackRecordActivity.start(this)
        }
        complaint_iv_one.setOnClickListener {
            complaint_iv_one.setImageResource(R.mipmap.revise_address_selected)
            complaint_iv_two.setImageResource(R.mipmap.revise_address_unselect)
            selectNum = 0
        }
        complaint_iv_two.setOnClickListener {
            complaint_iv_one.setImageResource(R.mipmap.revise_address_unselect)
            complaint_iv_two.setImageResource(R.mipmap.revise_address_selected)
            selectNum = 1
        }
        complaint_tv_confirm.setOnClickListener {
            val content = complaint_et_content.text.toString()
            val name = complaint_et_name.text.toString()
            val mobile = complaint_et_mobile.text.toString()
            val id = complaint_et_id.text.toString()
            // The checks run in this order and only the first empty field is reported, so an empty
            // name and an empty mobile show only the name toast.
            when {
                content.isEmpty() -> ToastUtils.showShort(getString(R.string.please_enter_your_feedback))
                name.isEmpty() -> ToastUtils.showShort(getString(R.string.please_enter_your_name))
                mobile.isEmpty() -> ToastUtils.showShort(getString(R.string.Please_enter_your_phone_number_or_email))
                id.isEmpty() -> ToastUtils.showShort(getString(R.string.Please_enter_your_order_number))
                else -> {
                    val data = mAdapter.data
                    if (data.isNotEmpty()) {
                        var allurl = ""
                        var index = 0
                        // compress and upload each picture, submit once all uploads returned
                        data.forEach {
                            lubanFile(this.wrapContext, it.realPath) {
                                settingViewModel.uploadImage(it) {
                                    // URLs are appended in the order the upload callbacks arrive.
                                    allurl += "," + it.Url
                                    // index counts finished uploads, so with three images submit
                                    // fires only on the third callback.
                                    if (++index == data.size) {
                                        // substring(1) drops the leading comma: uploads returning
                                        // a and b build ",a,b", so imgs becomes "a,b".
                                        submit(allurl.substring(1))
                                    }
                                }
                            }
                        }
                    } else submit()
                }
            }
        }

        mAdapter = GridImageAdapter(mContext, R.mipmap.request_refund_upload, onAddPicClickListener)
        val manager = FullyGridLayoutManager(mContext, 3,
                GridLayoutManager.VERTICAL, false)
        img_recyclerview.layoutManager = manager
        img_recyclerview.addItemDecoration(GridSpacingItemDecoration(3, SizeUtils.dp2px(8F), false))
        // This limit of 3 matches the picker's setMaxSelectNum(3) and the three-column grid.
        mAdapter.setSelectMax(3)
        img_recyclerview.adapter = mAdapter
        mAdapter.setOnItemClickListener { v, position ->
            val selectList = mAdapter.data
            // 预览图片
            if (selectList.isNotEmpty()) {
                val mPictureParameterStyle = PictureSelectorStyle()
                // Opens the preview at the tapped position over the whole current selection.
                PictureSelector.create(this@ComplaintsSuggestionsActivity)
                        .openPreview()
                        .setSelectorUIStyle(mPictureParameterStyle)
                        .setImageEngine(GlideEngine.createGlideEngine())
                        .startActivityPreview(position, false, selectList)

            }
        }
    }

    /**
     * Builds the request from the current field values and selectNum. url is the comma-joined
     * upload URLs, or empty when nothing was attached, and the callback given to complaintAdd
     * closes the screen.
     */
    fun submit(url: String = "") {
        val postBody = postBody {
            this.put("complainttype", selectNum)
            this.put("content", complaint_et_content.text.toString())
            this.put("imgs", url)
            this.put("name", complaint_et_name.text.toString())
            this.put("tel", complaint_et_mobile.text.toString())
            this.put("orderid", complaint_et_id.text.toString())
        }
        othersViewModel.complaintAdd(postBody) { finish() }
    }

    private val onAddPicClickListener = object : GridImageAdapter.onAddPicClickListener {
        override fun onAddPicClick() {
            // The current picks are preloaded with setSelectedData, so the picker's result is the
            // complete new selection, and onResult replaces the adapter list with it.
            PictureSelector.create(this@ComplaintsSuggestionsActivity)
                    .openGallery(SelectMimeType.ofImage())
                    .setMaxSelectNum(3)
                    .setMinSelectNum(1)
                    .setSelectionMode(SelectModeConfig.MULTIPLE)
                    .setSelectedData(mAdapter.data)
                    .isPreviewImage(true)
                    .setImageEngine(GlideEngine.createGlideEngine())
                    .forResult(MyResultCallback(mAdapter))
        }

    }

    /**
     * Holds the adapter only weakly, so the pending picker callback does not keep it reachable; if
     * the adapter has already been collected, the result is dropped.
     */
    private class MyResultCallback(adapter: GridImageAdapter) : OnResultCallbackListener<LocalMedia> {
        var mAdapterWeakReference: WeakReference<GridImageAdapter> = WeakReference(adapter)

        /**
         * Replaces the adapter's list with the full picked list and redraws the whole grid.
         */
        override fun onResult(result: ArrayList<LocalMedia>) {
            if (mAdapterWeakReference.get() != null) {
                mAdapterWeakReference.get()!!.setList(result)
                mAdapterWeakReference.get()!!.notifyDataSetChanged()
            }
        }

        override fun onCancel() {
            Log.i(ReleaseContentActivity.TAG, "PictureSelector Cancel")
        }
    }
}
