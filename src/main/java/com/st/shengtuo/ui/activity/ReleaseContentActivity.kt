/*
 * Builds a screen for writing a post with text and up to nine pictures, either a new post or an
 * edit of an existing one when isFrom is 1. initData wires the title-bar buttons, a character
 * counter and a four-column picture grid fed by the gallery picker, and prefills text and pictures
 * when editing. The adapter's data is the shared state: the picker replaces it, the preview reads
 * it, and goRelease turns it into a comma-joined URL list. goRelease uploads pictures that are not
 * yet remote and, once every upload has answered, calls dynamicAdd, which posts with operation 0
 * to publish or 1 to save a draft, then closes the screen.
 */
package com.st.shengtuo.ui.activity

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import androidx.lifecycle.ViewModelProvider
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
import com.calvivio.commom.net.bean.DynamicListBean
import com.st.shengtuo.R
import com.st.shengtuo.adapter.GridImageAdapter
import com.st.shengtuo.common.DialogUtils
import com.st.shengtuo.ext.lubanFile
import com.st.shengtuo.ext.postBody
import com.st.shengtuo.ext.textContent
import com.st.shengtuo.ui.base.BaseActivity
import com.st.shengtuo.vm.CommunityModel
import com.st.shengtuo.vm.SettingModel
import com.st.shengtuo.vm.base.BaseVMFactory
import com.st.shengtuo.widget.FullyGridLayoutManager
import com.st.shengtuo.widget.GlideEngine
import kotlinx.android.synthetic.main.activity_release_content.*
import java.lang.ref.WeakReference

class ReleaseContentActivity : BaseActivity() {
    companion object {
        val TAG: String = "ReleaseContentActivity"

        /**
         * Pass isFrom 1 together with listBean to edit that post; initData reads listBean back
         * with getSerializableExtra.
         */
        fun startActivity(context: Context, isFrom: Int,listBean: DynamicListBean.ListBean? = null) {
            val intent = Intent(context, ReleaseContentActivity::class.java)
            intent.putExtra("isFrom", isFrom)
            intent.putExtra("listBean", listBean)
            context.startActivity(intent)
        }
    }
    /**
     * A value of 1 means editing: it triggers the prefill in initData and makes dynamicAdd send
     * the post id.
     */
    var isFrom:Int = 0
    lateinit var mAdapter: GridImageAdapter
    /**
     * Created on first use with mContext as the store owner; goRelease uses it only for the
     * picture uploads.
     */
    private val settingViewModel: SettingModel by lazy {
        ViewModelProvider(
            mContext as ViewModelStoreOwner,
            BaseVMFactory.getFactory()
        ).get(SettingModel::class.java)
    }  //配置
    private val communityModel: CommunityModel by lazy {
        ViewModelProvider(
            mContext as ViewModelStoreOwner,
            BaseVMFactory.getFactory()
        ).get(CommunityModel::class.java)
    }
    /**
     * Id of the post being edited; it stays empty for a new post and is sent only when isFrom is
     * 1.
     */
    var mId:String = ""
    override fun getLayoutId(): Int {
        return R.layout.activity_release_content
    }

    override fun initData() {
        super.initData()
        hideTitleBar()
        // The right title text publishes, which is operation 0.
        release_title.rightTextView.setOnClickListener {
            goRelease(0)
        }
        release_title.leftImageButton.setOnClickListener {
            // With no text and no pictures there is nothing to keep, so the screen closes without
            // asking.
            if (et_content.textContent().isEmpty() && mAdapter.data.isEmpty()){
                finish()
                return@setOnClickListener
            }
            var mEditList = listOf(getString(R.string.save_draft),
                getString(R.string.not_save))
            // The first option saves a draft; the other closes the screen without saving.
            DialogUtils.textSelectCommon(this@ReleaseContentActivity, mEditList) { _, position ->
                if (position == 0) {
                    goRelease(1)
                } else {
                    finish()
                }
            }.create().show()
        }
        isFrom = intent.getIntExtra("isFrom",0)
        val listBean = intent.getSerializableExtra("listBean") as? DynamicListBean.ListBean
        et_content.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                // The counter shows the current length, for example 12 characters gives "12/500";
                // nothing here stops typing past 500.
                tv_num.setText(s.toString().length.toString() + "/500")
            }
        })
        mAdapter =
            GridImageAdapter(mContext, R.mipmap.icon_square_fabu_add, onAddPicClickListener)
        // The four columns match the span count of 4 given to the spacing decoration below.
        val manager = FullyGridLayoutManager(
            mContext,
            4,
            GridLayoutManager.VERTICAL, false
        )
        img_recyclerview.layoutManager = manager
        img_recyclerview.addItemDecoration(
            GridSpacingItemDecoration(
                4,
                SizeUtils.dp2px(8f),
                false
            )
        )
        // This matches setMaxSelectNum(9) in the picker, so the grid and the gallery share the
        // same nine-picture limit.
        mAdapter.setSelectMax(9)
        img_recyclerview.adapter = mAdapter

        // The preview opens at the tapped position and pages through the grid's current list.
        mAdapter.setOnItemClickListener { _, position ->
            val selectList = mAdapter.data
            if (selectList.isNotEmpty()) {
                val mPictureParameterStyle = PictureSelectorStyle()
                PictureSelector.create(this@ReleaseContentActivity)
                    .openPreview()
                    .setSelectorUIStyle(mPictureParameterStyle)
                    .setImageEngine(GlideEngine.createGlideEngine())
                    .startActivityPreview(position, false, selectList)
            }
        }
        if (isFrom==1 && listBean !==null){
            et_content.setText(listBean.Content)
            mId = listBean.id

            var urlList = mutableListOf<String>()
            // AllUrl is comma separated, so "u1,u2" gives two pictures, a single URL gives one and
            // an empty string gives none.
            if (listBean!!.AllUrl.isNotEmpty()){
                if (listBean!!.AllUrl.contains(",")){
                    urlList = listBean!!.AllUrl.split(",").toMutableList()
                }else{
                    urlList.add(listBean!!.AllUrl)
                }
            }
            val list = arrayListOf<LocalMedia>()
            urlList.forEach {
                val localMedia = LocalMedia()
                // Both paths hold the remote URL; goRelease treats a realPath containing "http" as
                // already uploaded and reuses it instead of uploading it again.
                localMedia.path = it
                localMedia.realPath = it
                list.add(localMedia)
            }
            mAdapter.setList(list)
            mAdapter.notifyDataSetChanged()
        }
    }
    private fun goRelease(operation:Int){
        // Text is required, and at least one picture is required as well; otherwise a toast is
        // shown.
        if(et_content.textContent().isEmpty()) {
            ToastUtils.showShort(getString(R.string.release_dynamic_hint))
            return
        }
        val data = mAdapter.data
        if (data.isNotEmpty()) {
            var index = 0
            // Every remote URL is added with a leading comma, so two URLs give ",u1,u2", and the
            // first comma is cut off when all pictures are remote.
            var ossUrl = ""
            val releaseList = arrayListOf<String>()
            // urlSlots has one entry per grid position. Remote URLs fill their slots at once, and
            // the upload callbacks fill the rest.
            val urlSlots = arrayOfNulls<String>(data.size)
            // releaseSlots[n] holds the grid position of the nth local path in releaseList.
            val releaseSlots = arrayListOf<Int>()
            data.forEachIndexed { i, it ->
                if(it.realPath.contains("http")) {
                    ossUrl += "," +it.realPath
                    urlSlots[i] = it.realPath
                } else {
                    releaseList.add(it.realPath)
                    releaseSlots.add(i)
                }
            }
            Log.i(TAG,"ossUrl:"+ossUrl)
            // Uploads finish asynchronously, so index counts callbacks and the request is sent
            // only once the last one arrives. Each URL is put back at its item's position, so the
            // joined list keeps the order shown in the grid.
            if (releaseList.isNotEmpty()){
                releaseList.forEachIndexed { n, path ->
                    wrapContext.lubanFile(path) {
                        settingViewModel.uploadImage(it) {
                            index += 1
                            // Continuing the example, the upload of /p/b fills slot 1, so the
                            // posted value is "a,<new url>,c". If any callback never arrives, the
                            // index never reaches the total and nothing is posted.
                            urlSlots[releaseSlots[n]] = it.Url
                            if (index == releaseList.size) {//全部上传完成
                                //处理ossUrl能存在的情况(有多张图片)
                                dynamicAdd(1,operation, urlSlots.joinToString(","))
                            }
                        }
                    }
                }
            }else{
                // Reached only when every picture is already remote, so no upload is needed.
                dynamicAdd(1,operation, ossUrl.substring(1))
            }

        } else {
            ToastUtils.showShort(getString(R.string.upload_at_least_one_picture))

        }
    }

    /**
     * The current grid items are passed as preselected data, so the picker returns the full
     * selection, which then replaces the grid list.
     */
    private val onAddPicClickListener: GridImageAdapter.onAddPicClickListener =
        object : GridImageAdapter.onAddPicClickListener {
            override fun onAddPicClick() {
                // 进入相册
                PictureSelector.create(this@ReleaseContentActivity)
                    .openGallery(SelectMimeType.ofAll()) // 全部
                    .setMaxSelectNum(9) // 最大图片选择数量
                    .setMinSelectNum(1) // 最小选择数量
                    .setSelectionMode(SelectModeConfig.MULTIPLE) // 多选 or 单选
                    .setSelectedData(mAdapter.data)
                    .isPreviewImage(true) // 是否可预览图片
                    .setImageEngine(GlideEngine.createGlideEngine()) // 外部传入图片加载引擎
                    .forResult(MyResultCallback(mAdapter))
            }
        }

    /**
     * goRelease always passes type 1. The success callback shows a toast for the save or the
     * publish and then closes the screen.
     */
    fun dynamicAdd(type:Int,operation:Int,allurl:String = "" ){
        communityModel.dynamicAdd(postBody {
            put("type",type)
            put("content",et_content.textContent())
            put("operation", operation)//发布/保存
            put("allurl",allurl)//图片地址（逗号）
            if (isFrom == 1)put("id",mId)
        }){
            if (operation ==1)ToastUtils.showShort("保存成功")
            else ToastUtils.showShort("发布成功")
            finish()
        }
    }
    /**
     * The adapter is held through a WeakReference, so a pending picker result does not keep it
     * reachable; if it has been collected, the result is dropped.
     */
    private class MyResultCallback(adapter: GridImageAdapter) :
        OnResultCallbackListener<LocalMedia> {
        var mAdapterWeakReference: WeakReference<GridImageAdapter>

        init {
            mAdapterWeakReference = WeakReference(adapter)
        }

        /**
         * After logging each item, the whole result replaces the adapter's list, so pictures
         * deselected in the picker leave the grid.
         */
        override fun onResult(result: ArrayList<LocalMedia>) {
            for (media in result) {
                Log.i(TAG, "是否压缩:" + media.isCompressed)
                Log.i(TAG, "压缩:" + media.compressPath)
                Log.i(TAG, "原图:" + media.path)
                Log.i(TAG, "绝对路径:" + media.realPath)
                Log.i(TAG, "是否裁剪:" + media.isCut)
                Log.i(TAG, "裁剪:" + media.cutPath)
                Log.i(TAG, "是否开启原图:" + media.isOriginal)
                Log.i(TAG, "原图路径:" + media.originalPath)
                Log.i(TAG, "宽高: " + media.width + "x" + media.height)
                Log.i(TAG, "Size: " + media.size)
            }
            if (mAdapterWeakReference.get() != null) {
                mAdapterWeakReference.get()!!.setList(result)
                mAdapterWeakReference.get()!!.notifyDataSetChanged()
            }
        }

        /**
         * Cancelling leaves the grid list as it was.
         */
        override fun onCancel() {
            Log.i(TAG, "PictureSelector Cancel")
        }
    }

}
