/*
 * Shows one tutorial's detail: its title, time, read count, a playing video and rich-text content.
 * initData reads the ListBean that start put in the intent and fills the text views. It then
 * builds a VideoView with a controller and its components, and starts playback of the item's video
 * URL. Tapping an image in the rich text opens a preview of all the content's images at the tapped
 * one. The lifecycle overrides pause and resume the player, and onDestroy releases it and removes
 * the "list" registration made in initData.
 */
package com.st.shengtuo.ui.activity

import android.content.Context
import android.content.Intent
import android.util.Log
import android.widget.FrameLayout
import android.widget.TextView
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.style.PictureSelectorStyle
import com.calvivio.commom.net.bean.ProductQueryBean
import com.st.shengtuo.R
import com.st.shengtuo.rich.XRichText
import com.st.shengtuo.ui.base.BaseActivity
import com.st.shengtuo.widget.GlideEngine
import java.util.ArrayList
import xyz.doikki.videocontroller.StandardVideoController
import xyz.doikki.videocontroller.component.CompleteView
import xyz.doikki.videocontroller.component.ErrorView
import xyz.doikki.videocontroller.component.GestureView
import xyz.doikki.videocontroller.component.PrepareView
import xyz.doikki.videocontroller.component.VodControlView
import xyz.doikki.videoplayer.player.VideoView
import xyz.doikki.videoplayer.player.VideoViewManager

/**
 * Title: UseTutorialDetailActivity
 *
 * Description:
 * 教程详情
 */
class UseTutorialDetailActivity : BaseActivity(){

    /**
     * The player objects are created in initData rather than from the layout, so the lifecycle
     * overrides depend on initData having run first.
     */
    private lateinit var mVideoView:VideoView

    private lateinit var mController: StandardVideoController

    private lateinit var mErrorView: ErrorView

    private lateinit var mCompleteView: CompleteView

    override fun initData() {
        super.initData()
        setTitle(getString(R.string.use_tutorial))
        // The key must match the one written in start; if the extra is missing, this non-null cast
        // throws.
        val listBean=intent.getSerializableExtra("listBean") as ProductQueryBean.DataBean.ListBean

        findViewById<TextView>(R.id.tutorial_tv_title).text=listBean.title.toString()
        findViewById<TextView>(R.id.tutorial_tv_time).text=listBean.create_time
        // The read count is appended directly after the label text.
        findViewById<TextView>(R.id.tutorial_tv_read).text=getString(R.string.reading_quantity)+listBean.readNumber


        mVideoView=VideoView(mContext)
        mController= StandardVideoController(mContext)
        mErrorView=ErrorView(this)
        mController.addControlComponent(mErrorView)
        mCompleteView= CompleteView(mContext)
        mController.addControlComponent(mCompleteView)
        mController.addControlComponent(VodControlView(mContext))
        mController.addControlComponent(GestureView(mContext))
        mController.setEnableOrientation(true)
        // The controller is attached and the URL set before start() is called at the end of this
        // block.
        mVideoView.setVideoController(mController)
        mVideoView.setUrl(listBean.video)
        mController.addControlComponent(findViewById<PrepareView>(R.id.prepare_view), true)
        // Index 0 places the player beneath the container's existing children, such as the prepare
        // view.
        findViewById<FrameLayout>(R.id.player_container).addView(mVideoView, 0)
        // It is registered under the tag "list", and onDestroy removes that same tag.
        VideoViewManager.instance().add(mVideoView, "list")
        mVideoView.start()

        // The click callback is set before text() renders the content, so images in the rendered
        // content respond to taps.
        findViewById<XRichText>(R.id.tutorial_richText).callback(object : XRichText.BaseClickCallback() {
            override fun onImageClick(urlList: MutableList<String>?, position: Int) {
                super.onImageClick(urlList, position)
                Log.d("XRichText", "urlList: " + urlList?.first() + "position:" + position)

                // Each image URL becomes a LocalMedia path so the previewer can page through all
                // of them, and a null list gives an empty preview.
                val selectList=ArrayList<LocalMedia>()
                if (urlList != null) {
                    for (imageViewBean in urlList) {
                        val media = LocalMedia()
                        media.setPath(imageViewBean)
                        selectList.add(media)
                    }
                }
                val selectorStyle = PictureSelectorStyle()
                // position is the tapped image's index in urlList, so tapping the third image
                // opens the preview at index 2.
                PictureSelector.create(this@UseTutorialDetailActivity)
                    .openPreview()
                    .setSelectorUIStyle(selectorStyle)
                    .setImageEngine(GlideEngine.createGlideEngine())
                    .startActivityPreview(position,false,selectList)
            }
        }).text(listBean.content)





    }

    override fun onPause() {
        super.onPause()
        // Playback follows activity visibility, pausing here and resuming in onResume.
        mVideoView.pause()
    }

    override fun onResume() {
        super.onResume()
        mVideoView.resume()
    }

    override fun onDestroy() {
        super.onDestroy()
        // This frees the player and unregisters the "list" tag added in initData.
        mVideoView.release()
        VideoViewManager.instance().remove("list")
        if (mVideoView.isFullScreen()) {
            mVideoView.stopFullScreen()
        }
    }


    override fun getLayoutId(): Int=R.layout.activity_use_tutorial_detail

    companion object{
        /**
         * The item travels as a serializable extra under "listBean", which initData reads back.
         */
        fun start(context: Context,listBean: ProductQueryBean.DataBean.ListBean){
            val intent= Intent(context, UseTutorialDetailActivity::class.java)
            intent.putExtra("listBean",listBean)
            context.startActivity(intent)
        }
    }
}
