/*
 * Shows the user's posts as four tabs, titled from the pending_review, not_pass, published and
 * draft_box strings. Each tab is a MyPostFragment created with its tab index. The indicator
 * follows my_post_vp through ViewPagerHelper.bind, and no starting tab is set, so the pager opens
 * on the first.
 */
package com.st.shengtuo.ui.activity

import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import com.calvivio.zimingfinance.adapter.viewpager_adapter.TagVpAdapter
import com.st.shengtuo.R
import com.st.shengtuo.ext.getNavigator
import com.st.shengtuo.ui.base.BaseActivity
import com.st.shengtuo.ui.fragment.MyPostFragment
import kotlinx.android.synthetic.main.activity_my_post.*
import net.lucode.hackware.magicindicator.ViewPagerHelper

class MyPostActivity : BaseActivity() {

    override fun getLayoutId() = R.layout.activity_my_post

    override fun initData() {
        super.initData()
        setTitle(getString(R.string.my_post))
        val titles = arrayOf(
            getString(R.string.pending_review),
            getString(R.string.not_pass),
            getString(R.string.published),
            getString(R.string.draft_box)
        )
        my_post_indicator.setNavigator(getNavigator(this, titles, my_post_vp, 20f))
        ViewPagerHelper.bind(my_post_indicator, my_post_vp)

        val fragments = arrayListOf<Fragment>()
        // The index passed to each fragment is its position in titles, so reordering titles
        // changes which fragment shows under which tab.
        titles.forEachIndexed { i, _ ->
            fragments.add(MyPostFragment.newInstance(i))
        }
        my_post_vp.adapter = TagVpAdapter(supportFragmentManager, fragments.toTypedArray(), titles)
    }

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, MyPostActivity::class.java)
            context.startActivity(intent)
        }
    }
}
