/*
 * Fetches a policy text from the server and shows the first returned entry's content in a
 * rich-text view. The request nests a JSON object whose type is 1 under the key data. Tapping an
 * image in the text opens a full-screen preview of all the text's image URLs, starting at the
 * tapped image. The view model is created lazily on its first use in initData, and start opens the
 * screen with no extras.
 */
package com.st.shengtuo.ui.activity

import android.content.Context
import android.content.Intent
import android.util.Log
import androidx.lifecycle.ViewModelProviders
import com.alibaba.fastjson.JSONObject
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.style.PictureSelectorStyle
import com.st.shengtuo.R
import com.st.shengtuo.ext.postBody
import com.st.shengtuo.rich.XRichText
import com.st.shengtuo.ui.base.BaseActivity
import com.st.shengtuo.vm.ShengTuoModel
import com.st.shengtuo.vm.base.BaseVMFactory
import com.st.shengtuo.widget.GlideEngine

class PrivacyPolicyActivity : BaseActivity() {

    /**
     * Created on first access, when initData runs after the activity exists; ViewModelProviders.of
     * scopes the model to this activity.
     */
    private val shengTuoModel: ShengTuoModel by lazy {
        ViewModelProviders.of(this, BaseVMFactory.getFactory())[ShengTuoModel::class.java]
    }

    override fun initData() {
        super.initData()
        setTitle(getString(R.string.privacy_policy))
        val jsonObject = JSONObject()
        jsonObject["type"] = 1
        val postBody = postBody { put("data", jsonObject) }
        shengTuoModel.userAgreementQueryList(postBody) {
            // Only the first entry of the returned list is used; run makes that entry the
            // receiver, so this.content below is its content.
            it.data.list.first().run {
                findViewById<XRichText>(R.id.tutorial_richText)
                    .callback(object : XRichText.BaseClickCallback() {
                        override fun onImageClick(urlList: MutableList<String>?, position: Int) {
                            super.onImageClick(urlList, position)
                            Log.d("XRichText", "urlList: ${urlList?.first()}position:$position")
                            val previewImageList = arrayListOf<LocalMedia>()
                            // Each URL becomes a LocalMedia whose path is that URL, in the same
                            // order. For example, if the third image is tapped, position is 2 and
                            // the preview opens on the third item.
                            urlList?.forEach { newUrl ->
                                val newMedia = LocalMedia()
                                newMedia.path = newUrl
                                previewImageList.add(newMedia)
                            }
                            val selectorStyle = PictureSelectorStyle()
                            // The qualified this is required because a plain this here would be
                            // the callback object.
                            PictureSelector.create(this@PrivacyPolicyActivity)
                                .openPreview()
                                .setSelectorUIStyle(selectorStyle)
                                .setImageEngine(GlideEngine.createGlideEngine())
                                .startActivityPreview(position, false, previewImageList)
                        }
                    })
                    .text(this.content)
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_privacy_policy
    }

    companion object {
        /**
         * initData reads no extras, so none are put.
         */
        fun start(context: Context) {
            val intent = Intent(context, PrivacyPolicyActivity::class.java)
            context.startActivity(intent)
        }
    }
}
