/*
 * Shows one community post passed in as a serializable extra. The header is filled from the bean,
 * and the comma-separated picture urls go through showPictures into a nine-grid. The post's Sku
 * entries are listed with CommunityDetailAdapter. showPictures is shared within the module, and a
 * tap on a picture opens BigPictureActivity with that picture's url.
 */
package com.st.shengtuo.ui.activity

import android.content.Context
import android.content.Intent
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.calvivio.commom.net.bean.DynamicListBean
import com.st.shengtuo.R
import com.st.shengtuo.adapter.linkage.CommunityDetailAdapter
import com.st.shengtuo.common.Mytools
import com.st.shengtuo.ui.base.BaseActivity
import com.st.shengtuo.widget.nine.ImageAdapter
import com.st.shengtuo.widget.nine.NineGridView
import java.util.Date

/**
 * One community post: its author, text, pictures (a tap opens the picture large), time and the
 * products attached to it.
 */
class CommunityDetailActivity : BaseActivity() {

    companion object {
        private const val BEAN = "bean"

        /**
         * The bean travels as a Serializable extra and is read back with getSerializableExtra
         * under the same key.
         */
        fun start(context: Context, bean: DynamicListBean.ListBean) {
            context.startActivity(Intent(context, CommunityDetailActivity::class.java).putExtra(BEAN, bean))
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_community_detail

    override fun initData() {
        super.initData()
        setTitle("动态详情")
        // A missing extra, or one of another type, closes the screen before any view is filled.
        val bean = intent.getSerializableExtra(BEAN) as? DynamicListBean.ListBean ?: run {
            finish()
            return
        }
        Glide.with(this).load(bean.HeadImage).into(findViewById<ImageView>(R.id.community_detail_iv_head))
        findViewById<TextView>(R.id.community_detail_tv_name).text = bean.NickName
        findViewById<TextView>(R.id.community_detail_tv_content).text = bean.Content
        findViewById<TextView>(R.id.community_detail_tv_time).text = Mytools.getTime(Date(bean.createdat), 2)
        showPictures(this, findViewById(R.id.community_detail_nine_grid), bean.AllUrl)

        val skuAdapter = CommunityDetailAdapter()
        findViewById<RecyclerView>(R.id.community_detail_rv).run {
            layoutManager = LinearLayoutManager(this@CommunityDetailActivity)
            adapter = skuAdapter
        }
        // A null Sku list shows as an empty list.
        skuAdapter.setList(bean.Sku.orEmpty())
    }
}

/**
 * Fills grid with the pictures of a post's comma-separated AllUrl; a tap opens the picture large.
 */
internal fun showPictures(context: Context, grid: NineGridView, allUrl: String?) {
    // Empty pieces are dropped: "a.jpg,,b.jpg" gives [a.jpg, b.jpg], and a null or empty AllUrl
    // gives no pictures.
    val urls = allUrl.orEmpty().split(",").filter { it.isNotEmpty() }.toMutableList()
    val adapter = ImageAdapter(urls) { imageView, url, _ ->
        Glide.with(context).load(url).into(imageView)
    }
    // position indexes the same urls list that the adapter shows.
    adapter.setOnItemViewClick { _, position -> BigPictureActivity.start(context, urls[position]) }
    grid.setAdapter(adapter)
}
