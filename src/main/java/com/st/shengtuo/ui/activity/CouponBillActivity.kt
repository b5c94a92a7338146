/*
 * Builds the bill screen, with four tabs (all, recharge, expenses, exchange) shared by a tab
 * indicator and a swipeable pager. initData sets the indicator's navigator from the titles and
 * binds the indicator to the pager. It then creates one BillContentFragment per title and hands
 * both arrays to the pager adapter.
 */
package com.st.shengtuo.ui.activity

import androidx.fragment.app.Fragment
import com.calvivio.zimingfinance.adapter.viewpager_adapter.TagVpAdapter
import com.st.shengtuo.R
import com.st.shengtuo.ext.getNavigator
import com.st.shengtuo.ui.base.BaseActivity
import com.st.shengtuo.ui.fragment.BillContentFragment
import com.st.shengtuo.widget.ConsecutiveViewPager
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper

/**
 * @function 账单页面
 */
class CouponBillActivity:BaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_coupon_bill
    }

    override fun initData() {
        super.initData()
        setTitle(getString(R.string.bill))
        val titles = arrayOf(
            getString(R.string.all), getString(R.string.recharge_record),
            getString(R.string.expenses_record), getString(R.string.exchange_record))
        findViewById<MagicIndicator>(R.id.bill_indicator).navigator =
            getNavigator(this, titles, findViewById(R.id.bill_vp), 20f)
        ViewPagerHelper.bind(findViewById<MagicIndicator>(R.id.bill_indicator), findViewById<ConsecutiveViewPager>(R.id.bill_vp))

        //viewpager中生成内容的fragment
        val fragments: ArrayList<Fragment> = ArrayList()
        // Each fragment is created with its title's position, from 0 for "all" to 3 for exchange
        // records. This keeps the fragments array the same length and order as titles.
        titles.forEachIndexed { index, s ->  fragments.add(BillContentFragment.newInstance (index)) }
        //viewpager配置adapter
        findViewById<ConsecutiveViewPager>(R.id.bill_vp).adapter= TagVpAdapter(supportFragmentManager, fragments.toTypedArray(), titles)
    }
}
