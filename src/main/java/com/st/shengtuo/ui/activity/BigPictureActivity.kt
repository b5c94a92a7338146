/*
 * Shows one image full screen. start() puts the image URL into the launch intent, and initData()
 * reads it back, hides the title bar, makes the back icon call finish() and has Glide load the URL
 * into a ZoomImageView with corners rounded by 3 dp.
 */
package com.st.shengtuo.ui.activity

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.ImageView
import com.blankj.utilcode.util.SizeUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.st.shengtuo.R
import com.st.shengtuo.ui.base.BaseActivity
import com.st.shengtuo.widget.ZoomImageView

class BigPictureActivity : BaseActivity() {

    private var pictureId: String? = null

    companion object {

        private const val PICTURE_ID = "picture_id"

        fun start(context: Context, imageUrl: String) {
            val intent = Intent(context, BigPictureActivity::class.java)
            intent.putExtra(PICTURE_ID, imageUrl)
            context.startActivity(intent)
        }
    }

    override fun initData() {
        super.initData()
        hideTitleBar()
        // This literal must stay equal to PICTURE_ID, the key start() writes under, or the extra
        // reads back as null.
        pictureId = intent.getStringExtra("picture_id")
        val backButton: ImageView = findViewById(R.id.iv_back)
        backButton.setOnClickListener {
            finish()
        }
        val longClickRefreshImgView :ZoomImageView = findViewById(R.id.zoom)
        // SizeUtils.dp2px turns 3 dp into pixels for the device's density before RoundedCorners
        // clips the loaded bitmap.
        Glide.with(this).load(Uri.parse(pictureId)).apply(RequestOptions.bitmapTransform(
                RoundedCorners(SizeUtils.dp2px(3f))
            )).into(longClickRefreshImgView)

    }

    override fun getLayoutId() = R.layout.activity_big_picture
}
