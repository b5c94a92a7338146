/*
 * Collects a feedback text and up to three images, uploads each chosen image, then posts the text
 * and the comma-joined image URLs as a feedback request. initData wires the views: a character
 * counter on the text field, a four-column image grid whose add tile opens the gallery picker and
 * whose items open a preview, and the confirm button. The picker result reaches the grid adapter
 * through MyResultCallback. The adapter's list is then the single source for both preview and
 * upload. submit is the last step: it is called directly when there are no images, or after the
 * upload callbacks have reported back for every image.
 */
package com.st.shengtuo.ui.activity

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSONObject
import com.blankj.utilcode.util.SizeUtils
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.config.SelectModeConfig
import com.luck.picture.lib.decoration.GridSpacingItemDecoration
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.luck.picture.lib.style.PictureSelectorStyle
import com.calvivio.commom.commom.user.UserManager
import com.st.shengtuo.R
import com.st.shengtuo.adapter.GridImageAdapter
import com.st.shengtuo.ext.lubanFile
import com.st.shengtuo.ext.postBody
import com.st.shengtuo.ui.base.BaseActivity
import com.st.shengtuo.util.Utils
import com.st.shengtuo.vm.ShengTuoModel
import com.st.shengtuo.vm.base.BaseVMFactory
import com.st.shengtuo.widget.FullyGridLayoutManager
import com.st.shengtuo.widget.GlideEngine
import java.lang.ref.WeakReference

class ComplaintOpinionActivity : BaseActivity() {
    /**
     * Created on first access through the shared factory, and reused for the image uploads and the
     * final feedback request.
     */
    val shengTuoModel: ShengTuoModel by lazy {
        ViewModelProviders.of(
            this@ComplaintOpinionActivity,
            BaseVMFactory.getFactory()
        )[ShengTuoModel::class.java]
    }
    /**
     * Assigned in initData; the add-picture listener and the confirm handler both read it, so
     * neither may run before initData.
     */
    lateinit var mAdapter: GridImageAdapter
    override fun getLayoutId(): Int = R.layout.activity_complaint_opinion


    override fun initData() {
        super.initData()
        setTitle(getString(R.string.opinion_feedback1))
        setRightText(getString(R.string.historical_data))
        baseRightText.setOnClickListener {
            HistoricalDataActivity.start(this)
        }
        findViewById<EditText>(R.id.complaint_et_content).addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // Only displays the count; for example, typing 12 characters shows 12/100.
            override fun afterTextChanged(s: Editable?) {
                val length = s.toString().length
                findViewById<TextView>(R.id.complaint_tv_num).text = "$length/100"
            }
        })
        mAdapter = GridImageAdapter(mContext, R.mipmap.request_refund_upload, onAddPicClickListener)
        val manager = FullyGridLayoutManager(mContext, 4, GridLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.img_recyclerview).layoutManager = manager
        findViewById<RecyclerView>(R.id.img_recyclerview).addItemDecoration( GridSpacingItemDecoration(4, SizeUtils.dp2px(16f), false))
        // Matches setMaxSelectNum(3) in the picker, so the grid and the gallery agree on three
        // images.
        mAdapter.setSelectMax(3)
        findViewById<RecyclerView>(R.id.img_recyclerview).adapter = mAdapter
        // position indexes mAdapter.data, the same list handed to the previewer, so the preview
        // opens on the tapped image.
        mAdapter.setOnItemClickListener { v, position ->
            //预览图片
            //媒体文件
            val selectList = mAdapter.data
            if (selectList.isNotEmpty()) {
                val selectorStyle = PictureSelectorStyle()
                PictureSelector.create(this@ComplaintOpinionActivity)
                    .openPreview()
                    .setSelectorUIStyle(selectorStyle)
                    .setImageEngine(GlideEngine.createGlideEngine())
                    .startActivityPreview(position, false, selectList)
            }
        }
        findViewById<TextView>(R.id.complaint_tv_confirm).setOnClickListener(View.OnClickListener {
            // Text is required; images are optional.
            if (findViewById<EditText>(R.id.complaint_et_content).text.toString().isEmpty()) {
                Utils.showShort(getString(R.string.please_enter_content))
                return@OnClickListener
            }
            val data = mAdapter.data
            if (data.isNotEmpty()) {
                // index counts finished uploads, and allurl collects the URLs, each prefixed by a
                // comma, in the order the upload callbacks arrive.
                var index = 0
                var allurl = ""
                data.forEach {
                    wrapContext.lubanFile(it.realPath) { file ->
                        shengTuoModel.uploadImage(file) { pic ->
                            index++
                            allurl += "," + pic.data.url
                            // Only the callback that brings the count up to data.size submits; for
                            // example, URLs a, b, c build ",a,b,c", and substring(1) sends
                            // "a,b,c".
                            if (index == data.size) {
                                submit(allurl.substring(1))
                            }
                        }
                    }
                }
            }else{
                // With no images, img is sent as the empty default.
                submit()
            }
        })
    }

    /**
     * Puts userId, the current text and url into a JSON object and passes it under the "data" key
     * to postBody; the activity closes only from the success callback.
     */
    fun submit(url:String = "") {
        val jsonObject = JSONObject()
        jsonObject.put("userId", UserManager.getUserInfo().data.userId)
        jsonObject.put("content", findViewById<EditText>(R.id.complaint_et_content).text.toString())
        jsonObject.put("img", url)
        val postBody = postBody { put("data", jsonObject) }
        shengTuoModel.complaintFeedback(postBody) {
            Utils.showShort(getString(R.string.feedback_success))
            finish()
        }
    }

    /**
     * A property initializer, so it exists once the activity object is constructed, before
     * initData hands it to the adapter.
     */
    private val onAddPicClickListener: GridImageAdapter.onAddPicClickListener =
        object : GridImageAdapter.onAddPicClickListener {
            override fun onAddPicClick() {
                // setSelectedData keeps the current picks checked, and the returned list replaces
                // the grid's list as a whole, so deselecting in the gallery removes that image.
                PictureSelector.create(this@ComplaintOpinionActivity)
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
     * 返回结果回调
     */
    private class MyResultCallback(adapter: GridImageAdapter) : OnResultCallbackListener<LocalMedia> {
        /**
         * Held weakly so a pending picker result does not keep the adapter alive; if the adapter
         * has been collected, the result is dropped.
         */
        var mAdapterWeakReference: WeakReference<GridImageAdapter> = WeakReference(adapter)

        override fun onResult(result: ArrayList<LocalMedia>) {
            if (mAdapterWeakReference.get() != null) {
                mAdapterWeakReference.get()!!.setList(result)
                mAdapterWeakReference.get()!!.notifyDataSetChanged()
            }
        }

        /**
         * Cancelling leaves the current images as they are.
         */
        override fun onCancel() {}
    }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, ComplaintOpinionActivity::class.java))
        }
    }

}
