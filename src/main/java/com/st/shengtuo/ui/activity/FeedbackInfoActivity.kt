/*
 * Shows one feedback record fetched by the id passed in its start intent. initData reads that id
 * and sends it through OthersViewModel.couponsDetail. The callback fills the type, name, phone,
 * order, time and content fields, then turns the comma-separated Imgs string into a URL list. That
 * list feeds an ImageAdapter for the nine-grid, which loads center-cropped thumbnails with Glide.
 * The same list also backs the full-screen PictureSelector preview that opens on tap.
 */
package com.st.shengtuo.ui.activity

import android.content.Context
import android.content.Intent
import android.widget.ImageView
import androidx.lifecycle.ViewModelProviders
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestOptions
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.style.PictureSelectorStyle
import com.st.shengtuo.App
import com.st.shengtuo.R
import com.st.shengtuo.ext.postBody
import com.st.shengtuo.ui.base.BaseActivity
import com.st.shengtuo.vm.OthersViewModel
import com.st.shengtuo.vm.base.BaseVMFactory
import com.st.shengtuo.widget.GlideEngine
import com.st.shengtuo.widget.nine.ImageAdapter
import kotlinx.android.synthetic.main.activity_feedback_info.*

class FeedbackInfoActivity: BaseActivity() {

    // Created on first use, so the ViewModel is only obtained once initData touches it after the
    // activity exists.
    private val othersViewModel by lazy {
        ViewModelProviders.of(this, BaseVMFactory.factory).get(
            OthersViewModel::class.java
        )
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_feedback_info
    }

    override fun initData() {
        super.initData()
        setTitle(getString(R.string.feedback_content))
        val id=intent.getStringExtra("id")
        othersViewModel.couponsDetail(postBody {
            put("id", id)
        }){
            with(it.data) {
                // Complainttype 0 maps to the complaint label; any other value, not just 1, shows
                // the suggestion label.
                feedback_info_tv_type.text =if(Complainttype==0){
                    getString(R.string.complaint)
                }else{
                    getString(R.string.suggestion)
                }
                feedback_info_tv_name.text=UserName
                feedback_info_tv_tel.text=Tel
                feedback_info_tv_id.text=OrderID
                feedback_info_tv_time.text=Time
                feedback_info_tv_content.text=Content
                var urlList = mutableListOf<String>()
                // The empty check matters because splitting an empty string yields one empty
                // entry; with it, no images means an empty grid. Example: "a.jpg,b.jpg" gives two
                // URLs, "a.jpg" gives one.
                if(Imgs.isNotEmpty()){
                    if(Imgs.contains(",")){
                        urlList=Imgs.split(",").toMutableList()
                    }else{
                        urlList.add(Imgs)
                    }
                }
                val imageAdapter = ImageAdapter(
                    urlList
                ) { imageView: ImageView, url: String, _: Int ->
                    val requestOptions = RequestOptions().transforms(CenterCrop())
                    Glide.with(App.instance).load(url).apply(requestOptions).into(imageView)
                }
                imageAdapter.setOnItemViewClick { _, position ->
                    val list: MutableList<LocalMedia> = ArrayList()
                    // Rebuilt from urlList in the same order, so the tapped grid position indexes
                    // the same image in the preview.
                    for (item in urlList) {
                        val localMedia = LocalMedia()
                        localMedia.path = item
                        list.add(localMedia)
                    }
                    val mPictureParameterStyle = PictureSelectorStyle()
                    PictureSelector.create(this@FeedbackInfoActivity)
                        .openPreview()
                        .setSelectorUIStyle(mPictureParameterStyle)
                        .setImageEngine(GlideEngine.createGlideEngine())
                        .startActivityPreview(position, false, ArrayList(list))
                }

                imageAdapter.setOnExtraViewClick { _ -> }
                nine_grid.setAdapter(imageAdapter)
            }
        }
    }

    companion object {

        /**
         * The extra key must match the "id" key read in initData.
         */
        fun start(context: Context, id: String) {
            val intent = Intent(context, FeedbackInfoActivity::class.java)
            intent.putExtra("id", id)
            context.startActivity(intent)
        }
    }
}
