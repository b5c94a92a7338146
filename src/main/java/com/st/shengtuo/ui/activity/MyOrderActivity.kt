/*
 * Hosts the user's orders as four tabs, titled from the all, wait_payment, wait_delivery and
 * take_delivery strings. Each tab is a MyOrderContentFragment created with its tab index.
 * ViewPagerHelper.bind makes the indicator follow the pager's scrolling, and start passes the tab
 * to open through the "currentItem" extra.
 */
package com.st.shengtuo.ui.activity

import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import com.calvivio.zimingfinance.adapter.viewpager_adapter.TagVpAdapter
import com.st.shengtuo.R
import com.st.shengtuo.ext.getNavigator
import com.st.shengtuo.ui.base.BaseActivity
import com.st.shengtuo.ui.fragment.MyOrderContentFragment
import kotlinx.android.synthetic.main.activity_my_order.*
import net.lucode.hackware.magicindicator.ViewPagerHelper

class MyOrderActivity : BaseActivity() {

    override fun getLayoutId() = R.layout.activity_my_order

    override fun initData() {
        super.initData()
        hideTitleBar()
        // Without the extra, the page opens on index 1, which is the second tab, not the first.
        val currentItem = intent.getIntExtra("currentItem", 1)
        val titles = arrayOf(
            getString(R.string.all),
            getString(R.string.wait_payment),
            getString(R.string.wait_delivery),
            getString(R.string.take_delivery)
        )
        order_indicator.setNavigator(getNavigator(this, titles, order_vp, 20f))
        ViewPagerHelper.bind(order_indicator, order_vp)

        val fragments = arrayListOf<Fragment>()
        // Fragment i matches titles[i], so adding a title also adds a tab with the next index.
        titles.forEachIndexed { i, _ ->
            fragments.add(MyOrderContentFragment.newInstance(i))
        }
        order_vp.adapter = TagVpAdapter(supportFragmentManager, fragments.toTypedArray(), titles)
        order_vp.currentItem = currentItem

        iv_back.setOnClickListener { finish() }
        tv_clear.setOnClickListener { OrderSearchActivity.start(this) }
    }

    companion object {
        fun start(context: Context, currentItem: Int) {
            val intent = Intent(context, MyOrderActivity::class.java)
            intent.putExtra("currentItem", currentItem)
            context.startActivity(intent)
        }
    }
}
