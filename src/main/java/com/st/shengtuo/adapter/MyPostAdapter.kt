/*
 * Binds each post in a "my posts" list: its text, the first image of its URL list, and its
 * creation time. An index that the adapter holds for all rows decides whether the edit control
 * shows. Calling setIndex changes that index for the whole list and rebinds every row.
 */
package com.st.shengtuo.adapter

import android.widget.ImageView
import androidx.annotation.LayoutRes
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.calvivio.commom.net.bean.DynamicListBean
import com.st.shengtuo.R
import com.st.shengtuo.common.Mytools
import java.util.Date

class MyPostAdapter(@LayoutRes val layoutId: Int = R.layout.item_my_post) :
    BaseQuickAdapter<DynamicListBean.ListBean, BaseViewHolder>(layoutId) {

    /**
     * This index is shared by all rows rather than stored per item. It stays 0, which hides the
     * edit control, until setIndex is called.
     */
    private var index: Int = 0

    override fun convert(holder: BaseViewHolder, item: DynamicListBean.ListBean) {
        with(holder) {
            setText(R.id.item_post_title, item.Content.toString())
            // AllUrl holds one or more comma-separated URLs, and only the first is shown.
            // "a.jpg,b.jpg" gives "a.jpg", and an empty AllUrl gives an empty string for Glide to
            // load.
            val url = if (item.AllUrl.length > 0) {
                if (item.AllUrl.contains(",")) {
                    item.AllUrl.split(",").first()
                } else {
                    item.AllUrl
                }
            } else {
                ""
            }
            Glide.with(context).load(url).into(getView<ImageView>(R.id.item_post_icon))
            setText(R.id.item_post_time, context.getString(R.string.time) + Mytools.getTime(Date(item.createdat), 2))
            // Index values 0 and 2 hide the edit control; every other value shows it.
            when(index) {
                0, 2 -> setGone(R.id.item_post_tv_edit, true)
                else -> setGone(R.id.item_post_tv_edit, false)
            }
        }

    }

    /**
     * The index applies to every row, so the whole data set is refreshed instead of a single item.
     */
    fun setIndex(index: Int) {
        this.index = index
        notifyDataSetChanged()
    }

}
