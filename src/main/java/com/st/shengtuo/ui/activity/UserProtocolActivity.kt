/*
 * Shows the user agreement. On start it posts a request with type 0 through the view model, takes
 * the first entry of the returned list and renders that entry's content in an XRichText view.
 * Tapping an image in the rendered text wraps each image URL from the callback in a LocalMedia and
 * opens PictureSelector's preview at the tapped position, with images loaded through Glide.
 */
package com.st.shengtuo.ui.activity

import android.content.Context
import android.content.Intent
import android.util.Log
import androidx.lifecycle.ViewModelProviders
import com.alibaba.fastjson.JSONObject
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.style.PictureSelectorStyle
import com.calvivio.commom.net.bean.UserAgreementBean
import com.st.shengtuo.R
import com.st.shengtuo.ext.postBody
import com.st.shengtuo.rich.XRichText
import com.st.shengtuo.ui.base.BaseActivity
import com.st.shengtuo.vm.ShengTuoModel
import com.st.shengtuo.vm.base.BaseVMFactory
import com.st.shengtuo.widget.GlideEngine

class UserProtocolActivity : BaseActivity() {
    /**
     * Built lazily, so the view model is first created inside initData, after the activity has
     * been constructed.
     */
    private val shengTuoModel by lazy {
        ViewModelProviders.of(this, BaseVMFactory.factory).get(ShengTuoModel::class.java)
    }

    override fun getLayoutId() =R.layout.activity_user_protocol

    override fun initData() {
        super.initData()
        setTitle(getString(R.string.user_agreement))

        // The inner object carries the agreement type 0 and is placed under the "data" key of the
        // body that postBody builds.
        var type: JSONObject = JSONObject()
        type.put("type",0)
        postBody {
            put("data",type)
        }.let {
            shengTuoModel.userAgreementQueryList(it){
                val list: MutableList<UserAgreementBean.DataBean.ListBean> = it.data.list
                // Only the first entry of the list is displayed; `this` inside apply is that
                // entry, so `this.content` below is its text.
                list.first().apply {
                    findViewById<XRichText>(R.id.tutorial_richText).callback(object : XRichText.BaseClickCallback() {
                        override fun onImageClick(urlList: List<String?>?, position: Int) {
                            super.onImageClick(urlList, position)
                            Log.d("XRichText", "urlList: ${urlList?.first()}position:${position}")
                            val selectList = ArrayList<LocalMedia>()
                            // The preview list keeps the callback's URL order, so `position`
                            // points at the tapped image in `selectList`.
                            urlList?.forEach {
                                var entity: LocalMedia = LocalMedia()
                                entity.path = it
                                selectList.add(entity)
                            }
                            val selectorStyle = PictureSelectorStyle()
                            PictureSelector
                                .create(this@UserProtocolActivity)
                                .openPreview()
                                .setSelectorUIStyle(selectorStyle)
                                .setImageEngine(GlideEngine.createGlideEngine())
                                .startActivityPreview(position, false, selectList)
                        }
                    }).text(this.content)
                }
            }

        }
    }

    companion object {
        fun start(context: Context) {
            // Needs only a Context; the caller's screen stays open underneath.
            val intent = Intent(context, UserProtocolActivity::class.java)
            context.startActivity(intent)
        }
    }

}
