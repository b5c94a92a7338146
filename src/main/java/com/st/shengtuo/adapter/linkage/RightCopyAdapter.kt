/*
 * Binds each top-level category to a card showing its title and a three-column grid of its
 * children. Tapping a child opens CommodityListActivity with that child's title as the term and a
 * blank category id. Only the last row gets a tall spacer and a transparent background.
 */
package com.st.shengtuo.adapter.linkage

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ScreenUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.st.shengtuo.R
import com.st.shengtuo.net.bean.ClassificationBean
import com.st.shengtuo.ui.activity.CommodityListActivity

/**
 * Intent extra keys passed to CommodityListActivity.
 */
private const val CATEGORY_ID = "category_id"
private const val TERM = "term"

class RightCopyAdapter(data: ArrayList<ClassificationBean>) :
    BaseQuickAdapter<ClassificationBean, BaseViewHolder>(R.layout.item_right_big_classification, data) {
    override fun convert(holder: BaseViewHolder, item: ClassificationBean) {
        holder.setText(R.id.tv_title, item.name)
        val rvSmall = holder.getView<RecyclerView>(R.id.rv_small)
        // A new child adapter is built on every bind, so a recycled holder always shows the
        // current item's children.
        val rightCopySmallAdapter = RightCopySmallAdapter(item.childs)
        rvSmall.layoutManager = GridLayoutManager(context, 3, RecyclerView.VERTICAL, false)
        rvSmall.adapter = rightCopySmallAdapter
        rightCopySmallAdapter.setOnItemClickListener { adapter, view, position ->
            Intent(context, CommodityListActivity::class.java).apply {
                // position indexes the same childs list the grid was built from, captured for this
                // bind.
                putExtra(TERM, item.childs[position].showTitle)
                putExtra(CATEGORY_ID, "")
            }.apply {
                context.startActivity(this)
            }
        }
        val view = holder.getView<View>(R.id.view)
        // Holders are recycled, so both branches must set visibility and background. Division runs
        // first in integers: a 1920-pixel screen gives 1920/5*3 = 1152.
        if (holder.absoluteAdapterPosition == data.size - 1) {
            // 设置view的高度

            view.layoutParams.height = ScreenUtils.getScreenHeight() / 5 * 3
            holder.setGone(R.id.view, false)
            holder.setBackgroundResource(R.id.ll, R.color.transparent)
        } else {
            holder.setGone(R.id.view, true)
            holder.setBackgroundResource(R.id.ll, R.drawable.bg_white_radius4)
        }
    }
}
